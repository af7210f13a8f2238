package novel.utils;

import android.content.res.Resources;

public final class WindowHeightHelper {

    private WindowHeightHelper() {
    }

    /**
     * The screen height left to the app: the display height without the status bar.
     */
    public static int getUsableScreenHeight() {
        Resources resources = Resources.getSystem();
        int height = resources.getDisplayMetrics().heightPixels;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height -= resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }
}
