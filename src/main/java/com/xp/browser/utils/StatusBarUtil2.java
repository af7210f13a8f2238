package com.xp.browser.utils;

import android.content.Context;

/**
 * Height of the system status bar.
 */
public final class StatusBarUtil2 {
    /** used when the system does not name its status bar height */
    private static final int DEFAULT_HEIGHT_DP = 24;

    private StatusBarUtil2() {
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
