package com.xp.browser.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.Toast;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;

/**
 * Short toasts, and reads of the app's own resources (strings, colours, dimensions) for code that
 * has no context at hand.
 */
public final class ToastUtils2 {
    private ToastUtils2() {
    }

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static String getString(int resId) {
        return BrowserApplication.getInstance().getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return BrowserApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * A dimension in whole pixels, truncated.
     */
    public static int getDimen(int resId) {
        return (int) BrowserApplication.getInstance().getResources().getDimension(resId);
    }

    /**
     * The icon shown for a site that has no icon of its own.
     */
    public static Drawable getDefaultDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.onlineapp_default_icon);
    }

    /**
     * Whether external storage is mounted and writable.
     */
    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
