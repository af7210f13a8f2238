/*
 * Works by adding or clearing View.SYSTEM_UI_FLAG bits on the window's decor view while keeping
 * the other bits, so the calls pair up: hideStatusBar with showStatusBar, and hideNavigationBar
 * with restoreNavigationBar (showNavigationBar leaves the layout bit set). transparentStatusBar
 * also sets a window flag and the status bar colour.
 */
package novel.read.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the status and navigation bars of the reading screen.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    /**
     * Read, modify, write, so bits set by earlier calls, such as the layout flags from
     * transparentStatusBar, stay on.
     */
    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }

    /**
     * Lets the content reach under a see-through status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        // LAYOUT_STABLE keeps the insets the same whether the bar is shown or hidden.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void showStatusBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStatusBar(Activity activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showNavigationBar(Activity activity) {
        // Leaves LAYOUT_HIDE_NAVIGATION set, so the content still lays out under the bar;
        // restoreNavigationBar clears that bit as well.
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideNavigationBar(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe reveal the bar for a moment without clearing these flags.
        // LAYOUT_HIDE_NAVIGATION lays the content where the bar was, so the page does not resize.
        addFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Shows the navigation bar again without laying the content under it.
     */
    public static void restoreNavigationBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
