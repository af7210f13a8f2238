/*
 * Looks up the channel in the app manifest's meta-data once per process and caches it in a static
 * field, so later calls skip the package manager.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel the app was built for: the manifest's UMENG_CHANNEL meta-data, or
 * "default" when it names none.
 */
public final class ChannelUtils2 {
    public static final String META_CHANNEL = "UMENG_CHANNEL";
    public static final String DEFAULT_CHANNEL = "default";

    private static String channel;

    private ChannelUtils2() {
    }

    public static synchronized String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String value = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    Object raw = meta.get(META_CHANNEL);
                    // Meta-data values can arrive as numbers, so a channel 123 read as an Integer
                    // becomes "123".
                    value = raw == null ? null : String.valueOf(raw);
                }
            } catch (PackageManager.NameNotFoundException e) {
                value = null;
            }
        }
        // A missing key, a null context or a failed lookup falls back to the default, which is
        // then cached too.
        channel = TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
        return channel;
    }
}
