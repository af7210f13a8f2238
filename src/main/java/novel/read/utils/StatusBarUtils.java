package novel.read.utils;

import android.content.res.Resources;

public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * The status bar's height in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
