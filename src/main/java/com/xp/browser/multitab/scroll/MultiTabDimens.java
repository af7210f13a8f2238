/*
 * Converts dimension resources and the live content view's size into pixel sizes for the multi-tab
 * thumbnails. getScaleRatio divides the thumbnail width by the content view's width.
 * getCaptureHeight scales the content height by that same ratio, and getContentHeight then
 * subtracts the scaled top area and toolbar from it. The results depend on the content view being
 * laid out, because its width and height are read again on every call.
 */
package com.xp.browser.multitab.scroll;

import android.view.View;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.utils.StatusBarUtil2;

import novel.utils.ScreenUtils;

public class MultiTabDimens {
    //多页面浏览
    //多页面浏览窗口的宽度
    public static int getImageWidth() {
        return getDimen(R.dimen.multi_tab_image_width);
    }

    //多页面浏览窗口，底部 底部工具栏的高度
    public static int getToolbarHeight() {
        return getDimen(R.dimen.toolbar_height);
    }


    public static int getDimen(int resid) {
        // getDimension yields float pixels, and the cast truncates, so 47.6 px becomes 47.
        return (int) BrowserApplication.getInstance().getResources().getDimension(resid);
    }


    public static int getCaptureHeight() {
        int height;
        View content = MainController.getInstance().getController().getContentView();
        if (content.getHeight() == 0) {
            System.out.println("errror");
        }
        System.out.println("capturewindow mirror height:" + content.getHeight());
        int width = content.getWidth();
        float d = getImageWidth();
        getToolbarHeight();
        content.getHeight();
        StatusBarUtil2.getStatusBarHeight(BrowserApplication.getInstance());

        // 按缩略图宽度等比缩放内容高度
        height = (int) (d / width * content.getHeight());
        // With a thumbnail width of 300 and a 1080 x 1920 content view, height is 300 / 1080 *
        // 1920 = 533.3, truncated to 533.
        return height;
    }

    public static int getContentHeight() {
        float scaledRatio = getScaleRatio();
        // 内容高度 = 总高度-顶部标题栏的高度（顶部状态栏+标题栏）-底部工具栏的高度
        int topHeight = (int)
                ((ScreenUtils.getStatusBarHeight(BrowserApplication.getInstance()) + BrowserApplication
                        .getInstance().getResources().getDimension(R.dimen.top_view_height))
                        * scaledRatio);
        int toolbarHeight = (int) (scaledRatio * BrowserApplication.getInstance().getResources().getDimension
                (R.dimen.toolbar_height));

        int captureHeight = getCaptureHeight();
        // A zero capture height, as from a content view with no height yet, returns 0 instead of a
        // negative height.
        if (captureHeight == 0) {
            System.out.println("errror");
            return 0;
        }
        // For example, a ratio of 0.278 with a 72 px status bar and a 144 px top view gives
        // topHeight 60, and a 144 px toolbar gives 40, so the result is 533 - 60 - 40 = 433.
        return captureHeight - topHeight - toolbarHeight;
    }

    /**
     * Unscaled, untruncated counterpart of topHeight in getContentHeight: status bar height plus
     * top view height, in pixels.
     */
    public static float getTopOffset(){
        return ScreenUtils.getStatusBarHeight(BrowserApplication.getInstance()) + BrowserApplication
                .getInstance().getResources().getDimension(R.dimen.top_view_height);
    }

    public static float getToolbarPixels(){
        return BrowserApplication.getInstance().getResources().getDimension
                (R.dimen.toolbar_height);
    }

    /**
     * The 1.0f factors force float division, so 300 / 1080 gives 0.278 rather than the integer 0.
     */
    public static float getScaleRatio(){
        return (getImageWidth() * 1.0f) / (MainController.getInstance().getController().getContentView().getWidth() * 1.0f);
    }
}
