package com.xp.browser.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.xp.browser.controller.MainController;

/**
 * Colours the status bar of the browser activity.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * Light status bar: dark icons on a light bar (API 23 and up).
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * With apply true, paints the browser activity's status bar in the given colour resource;
     * with false, makes it transparent again so the page shows beneath it.
     */
    public static void applyStatusBarColor(boolean apply, int colorResId) {
        Activity activity = MainController.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (apply) {
            window.setStatusBarColor(activity.getResources().getColor(colorResId));
        } else {
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        }
    }
}
