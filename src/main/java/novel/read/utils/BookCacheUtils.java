/*
 * Maps a book id and a chapter title to that chapter's file in the book cache and tells whether it
 * exists; the title is put into the path as it is.
 */
package novel.read.utils;

import java.io.File;

/**
 * Where a book's downloaded chapters live: BOOK_CACHE_PATH/bookId/title.nb.
 */
public final class BookCacheUtils {
    public static final String SUFFIX = ".nb";

    private BookCacheUtils() {
    }

    public static File getChapterFile(String bookId, String title) {
        return new File(ReadConfig.BOOK_CACHE_PATH + bookId + File.separator + title + SUFFIX);
    }

    public static boolean isChapterCached(String bookId, String title) {
        // isFile, so a directory of that name doesn't count as a cached chapter.
        return getChapterFile(bookId, title).isFile();
    }
}
