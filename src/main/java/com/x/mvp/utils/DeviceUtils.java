/*
 * Fills a DeviceInfo with the device's build fields and this app's package name and version. The
 * version code and the version name each query the package manager on their own, so either one can
 * fall back, to 0 or to "", without affecting the other.
 */
package com.x.mvp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.x.mvp.entity.common.DeviceInfo;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.sdkInt = Build.VERSION.SDK_INT;
        info.packageName = context.getPackageName();
        info.versionCode = getVersionCode(context);
        info.versionName = getVersionName(context);
        return info;
    }

    /**
     * The installed version code of this app, 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    /**
     * The installed version name of this app, "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null && packageInfo.versionName != null ? packageInfo.versionName : "";
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra package data. NameNotFoundException, the only failure
            // caught here, becomes null, and both getters map null to their fallback values.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
