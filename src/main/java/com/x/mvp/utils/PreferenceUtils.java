package com.x.mvp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in a named SharedPreferences file.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * The stored value, null when there is none or no context.
     */
    public static String read(Context context, String fileName, String key) {
        if (context == null) return null;
        return prefs(context, fileName).getString(key, null);
    }

    public static void write(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
