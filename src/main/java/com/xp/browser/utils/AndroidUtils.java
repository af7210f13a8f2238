package com.xp.browser.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;

import java.util.List;

/**
 * Device and process facts the browser UI branches on.
 */
public final class AndroidUtils {
    /** layout class of a phone: one bar at the top, the tool bar at the bottom */
    public static final int LAYOUT_PHONE = 1;
    /** layout class of a tablet: the open tabs are listed as tab items */
    public static final int LAYOUT_TABLET = 2;

    private AndroidUtils() {
    }

    /**
     * The layout class the UI is built for: LAYOUT_PHONE (1) or LAYOUT_TABLET (2), from the
     * isTablet resource. PhoneUi shows the tool bar at start only for 1; TabController2 fills the
     * tab items only for 2.
     */
    public static int getCoreCount(Context context) {
        Context c = context != null ? context : BrowserApplication.getInstance();
        return c.getResources().getBoolean(R.bool.isTablet) ? LAYOUT_TABLET : LAYOUT_PHONE;
    }

    /**
     * The name of the process this code runs in, e.g. "com.xp.browser" for the main process and
     * "com.xp.browser:remote" for the remote one; null when it cannot be found.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return BrowserApplication.readProcessName();
    }

    /**
     * The screen's size in pixels as "width*height", e.g. "1080*1920".
     */
    public static String getScreenSize() {
        DisplayMetrics dm = BrowserApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
