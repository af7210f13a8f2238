package com.news.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel code, read from the host manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtil {
    private static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /**
     * Empty when the context is null or the manifest names no channel.
     */
    public static String getChannelCode(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(KEY_CHANNEL);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
