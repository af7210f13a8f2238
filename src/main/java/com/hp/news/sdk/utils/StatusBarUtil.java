/*
 * Paints the status bar in the given colour and sets or clears only the light-status-bar bit of
 * the decor view's flags, so the decor's other flags are kept.
 */
package com.hp.news.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a news page; on a light colour the status icons turn dark.
 */
public class StatusBarUtil {

    public static void setWindowStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (isLight(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static boolean isLight(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        // Brightness 0.299R + 0.587G + 0.114B, scaled by 1000 and compared with 186; white gives
        // 255000 (light), grey 128 gives 128000 (dark). Alpha is ignored.
        return r * 299 + g * 587 + b * 114 > 186000;
    }
}
