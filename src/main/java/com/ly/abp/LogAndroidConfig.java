package com.ly.abp;

import android.util.Log;

import com.ly.abplib.log.LogConfig;

/**
 * Logs the WebView side of ad blocking to logcat, only while LogConfig.flag is set.
 */
public class LogAndroidConfig {
    private static final String TAG = "abp";

    public static void logInfo(String line) {
        if (LogConfig.flag) {
            Log.d(TAG, line);
        }
    }
}
