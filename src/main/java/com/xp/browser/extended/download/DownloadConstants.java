/*
 * Shared constants for the download classes: status and reason codes, the notification intent
 * action and extra keys, keys for the start/pause/retry icon maps, storage path prefixes, and the
 * separators used when deriving file names and extensions from URLs.
 */
package com.xp.browser.extended.download;

public class DownloadConstants {
    /**
     * Passed as the reason to pauseDownload by both the notification receiver and stopAll.
     */
    public static final int ERROR_CODE_CANCEL = 20001;
    /**
     * buildFileName replaces any longer name with a millisecond timestamp plus ".jpg". A 13-digit
     * timestamp makes that name exactly this length.
     */
    public static final int MAX_NAME_LENGTH = 17;
    public static final int TYPE_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_PAUSED = 2;
    public static final String EXTENSION_REGEX = "\\.+.*";
    public static final String EMPTY_STRING = "";
    public static final int DEFAULT_INT = 0;
    public static final boolean DEFAULT_FLAG = false;
    public static final String DATE_FORMAT_SHORT = "MM.dd";
    public static final String DATE_FORMAT_FULL = "yyyy.MM.dd";
    public static final String DOWNLOAD_RECEIVER_ACTION = "com.lorlenix.browser.download" +
            ".DownloadNotifiClickReveiver";
    public static final String EXTRA_DOWNLOAD_ID = "download_id";
    public static final String EXTRA_DOWNLOAD_STATUS = "download_status";
    public static final String EXTRA_DOWNLOAD_REASON = "download_reason";
    public static final String IMAGE_START_KEY = "image_start";
    public static final String IMAGE_PAUSE_KEY = "image_pause";
    public static final String IMAGE_RETRY_KEY = "image_retry";
    /**
     * Returned by getImageResId for successful tasks instead of a drawable id.
     */
    public static final int ERROR_NOT_FOUND = -2;
    public static final int PROGRESS_MAX = 100;
    public static final int INVALID_ID = -1;
    public static final int REASON_NETWORK_PAUSE = 20002;
    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String EXTRA_IS_IMAGE = "isImage";
    public static final String QUERY_SEPARATOR = "?";
    public static final String PATH_SEPARATOR = "/";
    public static final String JPG_EXTENSION = ".jpg";
    public static final String INTERNAL_STORAGE_PATH = "/storage/sdcard0";
    public static final String EXTERNAL_STORAGE_PATH = "/storage/sdcard1";
    public static final String DOT = ".";
}
