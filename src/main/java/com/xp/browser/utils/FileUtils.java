package com.xp.browser.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the external storage: a folder given relative to its root, as UpgradeDownloader uses
 * it for the update package.
 */
public class FileUtils {
    private static final String TAG = "FileUtils";

    private final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * Writes the stream to dir/fileName under the storage root, making the folder when missing.
     * Returns the file, or null when the stream is null or writing fails (a partial file is
     * removed).
     */
    public File writeFile(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        File folder = new File(storageRoot, dir);
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.error(TAG, "cannot make " + folder);
            return null;
        }
        File file = new File(folder, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtils.error(TAG, "write " + file + " failed: " + e);
            file.delete();
            return null;
        }
    }
}
