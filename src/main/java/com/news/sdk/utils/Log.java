/*
 * Forwards to android.util.Log; DEBUG gates verbose, debug and info, while errors are always
 * written, and null messages print as "null".
 */
package com.news.sdk.utils;

/**
 * The SDK's log calls, forwarded to android.util.Log under one switch.
 */
public class Log {
    /**
     * Public and mutable, so any caller can silence the gated levels at run time.
     */
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
