package com.xp.browser.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Small bitmap chores: decoding bytes, saving a bitmap as a PNG file and freeing one.
 */
public class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    private static BitmapLoader instance;

    public static synchronized BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /** The picture in the bytes, or null when there is none. */
    public Bitmap bytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes the bitmap as a PNG to the path (its folder is made when missing), replacing the file.
     * Returns the file, or null when there is no bitmap or writing fails.
     */
    public static File saveToFile(Bitmap bitmap, String path) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (Exception e) {
            LogUtils.error(TAG, "save " + path + " failed: " + e);
            file.delete();
            return null;
        }
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
