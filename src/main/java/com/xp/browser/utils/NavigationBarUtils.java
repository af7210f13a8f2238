package com.xp.browser.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.xp.browser.BrowserApplication;

/**
 * The system navigation bar's height and the screen's size and density.
 */
public class NavigationBarUtils {
    private static NavigationBarUtils instance;

    public static synchronized NavigationBarUtils getInstance() {
        if (instance == null) {
            instance = new NavigationBarUtils();
        }
        return instance;
    }

    /**
     * The navigation bar's height in pixels, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private DisplayMetrics metrics() {
        return BrowserApplication.getInstance().getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics().widthPixels;
    }

    public int getHeight() {
        return metrics().heightPixels;
    }

    public float getDensity() {
        return metrics().density;
    }
}
