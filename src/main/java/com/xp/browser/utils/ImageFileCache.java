package com.xp.browser.utils;

import com.xp.browser.BrowserApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Files kept for the app: the start-page (splash) ad pictures in the cache folder "splash", one
 * file per picture URL, plus two helpers on files and assets.
 */
public class ImageFileCache {
    private static final String TAG = "ImageFileCache";
    private static final String SPLASH_DIR = "splash";

    private ImageFileCache() {
    }

    private static File splashDir() {
        return new File(BrowserApplication.getInstance().getCacheDir(), SPLASH_DIR);
    }

    /**
     * Where the picture of a splash ad is kept: the folder is made when missing, the file name
     * comes from the URL.
     */
    public static String getSplashImagePath(String imageUrl) {
        File dir = splashDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Integer.toHexString(String.valueOf(imageUrl).hashCode()) + ".img").getAbsolutePath();
    }

    /**
     * Deletes every stored splash picture (a new ad set replaces them).
     */
    public static void clearSplashCache() {
        File[] files = splashDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * The file's MD5 as upper-case hex; "" when it cannot be read.
     */
    public static String computeFileMd5(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.error(TAG, "md5 of " + filePath + " failed: " + e);
            return "";
        }
    }

    /**
     * The text of an asset file (UTF-8); "" when it cannot be read.
     */
    public static String readAssetText(String name) {
        try (InputStream in = BrowserApplication.getInstance().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.error(TAG, "asset " + name + " unreadable: " + e);
            return "";
        }
    }
}
