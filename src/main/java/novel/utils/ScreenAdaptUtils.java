/*
 * Converts sizes measured against a 750-unit-wide design into pixels for the current screen.
 * scaleSize is the core: the layout-params factories and setViewSize all run their values through
 * it. In landscape the ratio uses screen height instead of width, so the scale follows the shorter
 * side either way.
 */
package novel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScreenAdaptUtils {


    /**
     * This is the design width in design units; all scale factors are screen pixels divided by it.
     */
    protected static final int designWidth = 750;

    public static int scaleSize(Context context, int size) {
        Resources resource = context.getResources();
        int screenWidth = resource.getDisplayMetrics().widthPixels;
        Configuration configuration = resource.getConfiguration();
        // For example, a 1080 px wide portrait screen gives 1080 / 750 = 1.44, so a design size of
        // 100 becomes 144 px.
        float scaleConstant = screenWidth * 1.0f / designWidth;
        if (configuration != null && Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            scaleConstant = resource.getDisplayMetrics().heightPixels * 1.0f / designWidth;
        }
        // The cast truncates toward zero, so 101 × 1.44 = 145.44 becomes 145.
        return (int) (size * scaleConstant);
    }


    public static int scaleFont(Context context, int sp) {
        Resources resource = context.getResources();
        int screenWidth = resource.getDisplayMetrics().widthPixels;
        Configuration configuration = resource.getConfiguration();
        float scaleConstant = screenWidth * 1.0f / designWidth;
        if (configuration != null && Configuration.ORIENTATION_LANDSCAPE == configuration.orientation) {
            scaleConstant = resource.getDisplayMetrics().heightPixels * 1.0f / designWidth;
        }
        // Dividing by scaledDensity turns the scaled pixel value back into sp units. For example,
        // 28 at a 1.44 factor with scaledDensity 3 gives 13.44, which truncates to 13.
        return (int) (sp * scaleConstant / resource.getDisplayMetrics().scaledDensity);
    }


    /**
     * The returned params are WRAP_CONTENT in both dimensions and carry only a scaled top margin.
     */
    public static LinearLayout.LayoutParams topMarginParams(Context context, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = scaleSize(context, topMargin);
        return params;
    }


    /**
     * Each side is scaled and truncated on its own, so equal design margins always give equal
     * pixel margins.
     */
    public static LinearLayout.LayoutParams marginParams(Context context, int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = scaleSize(context, left);
        params.topMargin = scaleSize(context, top);
        params.rightMargin = scaleSize(context, right);
        params.bottomMargin = scaleSize(context, bottom);
        return params;
    }


    public static LinearLayout.LayoutParams leftMarginParams(Context context, int leftMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.leftMargin = scaleSize(context, leftMargin);
        return params;
    }


    public static LinearLayout.LayoutParams rightMarginParams(Context context, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = scaleSize(context, rightMargin);
        return params;
    }


    public static LinearLayout.LayoutParams bottomMarginParams(Context context, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.bottomMargin = scaleSize(context, bottomMargin);
        return params;
    }


    /**
     * Only MATCH_PARENT passes through unscaled; every other width or height, including
     * WRAP_CONTENT, goes through scaleSize. A null view is ignored.
     */
    public static void setViewSize(Context context, View view, int width, int height) {
        if (null == view) {
            return;
        }
        ViewGroup.LayoutParams params;
        // A view without params gets new LinearLayout params. Otherwise its existing params are
        // changed in place, which keeps their type and any margins.
        if (null == view.getLayoutParams()) {
            params = new LinearLayout.LayoutParams((width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : scaleSize(context, width)), (height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : scaleSize(context, height)));
        }else {
            params = view.getLayoutParams();
            params.width = (width == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : scaleSize(context, width));
            params.height = (height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : scaleSize(context, height));
        }
        // setLayoutParams is called even when the same object was changed, so that the view
        // requests a new layout.
        view.setLayoutParams(params);
    }


}
