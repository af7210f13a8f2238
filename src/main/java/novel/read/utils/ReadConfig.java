package novel.read.utils;

import java.io.File;

import novel.AppConfig;

/**
 * Where the reader keeps downloaded books: CACHE_PATH is the folder of the app's cached books,
 * BOOK_CACHE_PATH the same folder with a separator, for appending a book id.
 */
public final class ReadConfig {
    public static final String CACHE_PATH = AppConfig.getBookDir();
    public static final String BOOK_CACHE_PATH = CACHE_PATH.endsWith(File.separator) ? CACHE_PATH : CACHE_PATH + File.separator;

    private ReadConfig() {
    }
}
