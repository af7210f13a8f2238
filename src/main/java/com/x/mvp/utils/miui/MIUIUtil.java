/*
 * Detects Xiaomi devices by the build manufacturer and builds an explicit intent for the security
 * center's auto-start page, which the caller then starts.
 */
package com.x.mvp.utils.miui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

/**
 * Xiaomi (MIUI) specifics.
 */
public final class MIUIUtil {

    private MIUIUtil() {
    }

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Opens MIUI's security center on its auto-start permission page.
     */
    public static Intent getAutoStartPermissionIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        // NEW_TASK allows the intent to be started from a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
