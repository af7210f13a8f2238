/*
 * Converts a view's vertical scroll offset into one measured from below the controller's header,
 * and falls back to the raw offset when the controller's top view is null.
 */
package com.xp.browser.multitab.scroll;

import android.view.View;

import com.xp.browser.controller.MainController;

public class ScrollHelper {
    public static int getVisibleScrollY(View v) {
        int scrollY = v.getScrollY();
        // For example, scrollY 500 with a 120 px header yields 380; the result is negative while
        // scrollY is still less than the header height.
        if (getCurrentView() == null) {
            return scrollY;
        }
        // 偏移量等于滑动的距离减去头部的高度
        return scrollY - getHeaderHeight();
    }

    private static View getCurrentView() {
        return MainController.getInstance().getController().getTopView().getView();
    }

    private static int getHeaderHeight() {
        return MainController.getInstance().getController().getHeaderHeight();
    }
}
