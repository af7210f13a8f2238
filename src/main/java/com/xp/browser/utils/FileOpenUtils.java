package com.xp.browser.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Intents that hand a downloaded file to the app that opens it. Files are passed as file:// URIs,
 * which BrowserApplication's VM policy allows.
 */
public class FileOpenUtils {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isImageFile(String path) {
        String extension = getExtension(path);
        for (String image : IMAGE_EXTENSIONS) {
            if (image.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * By the file's type: an installer for an .apk, an image viewer for images, otherwise any app
     * for its MIME type. Null when the file is not there.
     */
    public static Intent getOpenFileIntent(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        if ("apk".equals(getExtension(path))) {
            return getApkFileIntent(path);
        }
        return isImageFile(path) ? getImageIntent(path) : getFileIntent(path);
    }

    public static Intent getApkFileIntent(String path) {
        return viewIntent(Uri.fromFile(new File(path)), APK_MIME);
    }

    public static Intent getImageIntent(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        String mime = getMimeType(path);
        return viewIntent(Uri.fromFile(new File(path)), mime != null ? mime : "image/*");
    }

    public static Intent getFileIntent(String path) {
        if (!isFileExists(path)) {
            return null;
        }
        String mime = getMimeType(path);
        return viewIntent(Uri.fromFile(new File(path)), mime != null ? mime : "*/*");
    }

    /**
     * Opens the folder in a file manager, if one is installed (callers check resolveActivity).
     */
    public static Intent getFolderIntent(String folderPath) {
        return viewIntent(Uri.fromFile(new File(folderPath)), "resource/folder");
    }

    private static Intent viewIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        return intent;
    }

    private static String getMimeType(String path) {
        String extension = getExtension(path);
        return extension.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
