package novel.read.model.local;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import novel.read.utils.BookCacheUtils;

/**
 * Downloaded chapter texts, one file per chapter under the book's folder, named by the chapter's
 * title (see BookCacheUtils.getChapterFile): the file the reader opens.
 */
public class ChapterCache {
    private static volatile ChapterCache instance;

    public static ChapterCache getInstance() {
        if (instance == null) {
            synchronized (ChapterCache.class) {
                if (instance == null) {
                    instance = new ChapterCache();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the chapter's text; a null text keeps nothing.
     */
    public synchronized void saveChapter(String bookId, String title, String body) {
        if (body == null) return;
        File file = BookCacheUtils.getChapterFile(bookId, title);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            file.delete();
        }
    }

    /**
     * The kept text of the chapter, null when it was not downloaded.
     */
    public synchronized String getCachedChapter(String bookId, String title) {
        File file = BookCacheUtils.getChapterFile(bookId, title);
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
