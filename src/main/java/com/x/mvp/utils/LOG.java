/*
 * Sends error-level messages to logcat and drops them entirely in release builds.
 */
package com.x.mvp.utils;

import android.util.Log;

import com.x.mvp.BuildConfig;

/**
 * Debug-only logging under one tag.
 */
public final class LOG {
    private static final String TAG = "mvp";

    private LOG() {
    }

    public static void e(String message) {
        if (BuildConfig.DEBUG) {
            // String.valueOf logs a null message as the text "null".
            Log.e(TAG, String.valueOf(message));
        }
    }
}
