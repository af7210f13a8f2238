package novel.ui.common;

import android.view.View;

/**
 * Small view chores shared by the novel screens.
 */
public class UiHelper {

    /**
     * Shows the view when the condition holds, else removes it from the layout.
     */
    public static void showIf(View view, boolean condition) {
        if (view != null) view.setVisibility(condition ? View.VISIBLE : View.GONE);
    }
}
