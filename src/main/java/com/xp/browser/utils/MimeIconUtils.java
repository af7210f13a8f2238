/*
 * Maps a download to a drawable resource id. getIconResId reduces a path to its lower-cased
 * extension, answers the apk icon at once for "apk" and otherwise asks the platform MimeTypeMap
 * for a MIME type. It then hands that type to getIconType, which tests it in a fixed order and
 * falls back to the "other" icon.
 */
package com.xp.browser.utils;

import android.webkit.MimeTypeMap;

import com.xp.browser.R;

import java.io.File;
import java.util.Locale;

/**
 * The icon of a download, by its MIME type or by its file's extension.
 */
public class MimeIconUtils {

    public static int getIconResId(String filePath) {
        String name = filePath == null ? "" : new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // For "a/b/Photo.JPG" the extension is "jpg". A null path, a name without a dot or a name
        // ending in a dot gives "".
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        if ("apk".equals(extension)) {
            return R.drawable.download_type_apk;
        }
        return getIconType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
    }

    public static int getIconType(String mimeType) {
        if (mimeType == null) {
            return R.drawable.download_type_other;
        }
        if (mimeType.equals("application/vnd.android.package-archive")) {
            return R.drawable.download_type_apk;
        }
        if (mimeType.startsWith("image/")) {
            return R.drawable.download_type_image;
        }
        if (mimeType.startsWith("audio/")) {
            return R.drawable.download_type_audio;
        }
        if (mimeType.startsWith("video/")) {
            return R.drawable.download_type_video;
        }
        // Reached only after the media prefixes, so "application/pdf" lands here by substring,
        // while any "video/..." type never gets this far.
        if (mimeType.startsWith("text/") || mimeType.contains("pdf") || mimeType.contains("word")
                || mimeType.contains("document")) {
            return R.drawable.download_type_document;
        }
        return R.drawable.download_type_other;
    }
}
