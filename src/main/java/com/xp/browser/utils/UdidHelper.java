/*
 * getUdid returns the id stored under "open_udid" in the private "udid" preferences file. On the
 * first call it creates a new id and saves it.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once per installation and kept in preferences (the "openUdid" request
 * parameter).
 */
public final class UdidHelper {
    private static final String PREFS = "udid";
    private static final String KEY_UDID = "open_udid";

    private UdidHelper() {
    }

    /**
     * The method is synchronized so that two concurrent first calls cannot each create and store a
     * different id.
     */
    public static synchronized String getUdid(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        if (udid == null) {
            // The result is a random UUID with its dashes removed: 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
