package com.x.mvp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the app was built for, from the manifest meta-data "CHANNEL".
 */
public final class ChannelUtils {
    public static final String CHANNEL_KEY = "CHANNEL";

    private ChannelUtils() {
    }

    /**
     * The channel code, "" when the manifest names none.
     */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no channel
        }
        return "";
    }
}
