package novel.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import novel.AppConfig;

/**
 * Files of the reader: where they live, their sizes as text, deleting them and guessing the charset
 * of a local txt book.
 */
public final class FileSizeFormatter {

    private FileSizeFormatter() {
    }

    /**
     * The app's storage root: its external files folder when there is one, else its internal one.
     */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getPath();
    }

    /**
     * The folder of a book's downloaded chapters.
     */
    public static File getBookDir(String bookId) {
        return new File(AppConfig.getBookDir() + bookId);
    }

    /**
     * The file of one downloaded chapter of a book.
     */
    public static File getChapterFile(String bookId, int chapter) {
        return new File(getBookDir(bookId), chapter + ".txt");
    }

    /**
     * Deletes the file, or the folder with all it holds; a missing file is no error.
     */
    public static void deleteFile(File file) throws IOException {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    /**
     * The size as text: "0B", "512B", "1.50KB", "2.00MB", "1.00GB".
     */
    public static String formatFileSize(long size) {
        if (size <= 0) return "0B";
        DecimalFormat format = new DecimalFormat("#0.00");
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return format.format(size / 1024.0) + "KB";
        if (size < 1024L * 1024 * 1024) return format.format(size / (1024.0 * 1024)) + "MB";
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * The charset of a text file from its byte order mark or its bytes: "UTF-8", "UTF-16LE",
     * "UTF-16BE", else "GBK".
     */
    public static String getCharset(String path) {
        byte[] head = new byte[4096];
        int read;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            read = in.read(head);
        } catch (IOException e) {
            return "GBK";
        }
        if (read >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) return "UTF-8";
        if (read >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) return "UTF-16LE";
        if (read >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) return "UTF-16BE";
        return isUtf8(head, Math.max(read, 0)) ? "UTF-8" : "GBK";
    }

    private static boolean isUtf8(byte[] bytes, int length) {
        int i = 0;
        while (i < length) {
            int b = bytes[i] & 0xFF;
            int follow = b < 0x80 ? 0 : (b >> 5) == 0x6 ? 1 : (b >> 4) == 0xE ? 2 : (b >> 3) == 0x1E ? 3 : -1;
            if (follow < 0) return false;
            if (i + follow >= length) return true; // cut off at the end of the sample
            for (int k = 1; k <= follow; k++) {
                if ((bytes[i + k] & 0xC0) != 0x80) return false;
            }
            i += follow + 1;
        }
        return true;
    }
}
