package com.xp.browser.utils;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xp.browser.BrowserActivity;

/**
 * Window setup of the browser activity.
 */
public final class WindowUtils {
    private WindowUtils() {
    }

    /**
     * Lets the browser's layout reach under a transparent status bar with dark icons; the top
     * bars add the status bar height as padding themselves.
     */
    public static void applyStatusBar(BrowserActivity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
