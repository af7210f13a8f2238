package com.x.mvp.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views to the screen at run time.
 */
public final class PhoneScJudge {

    private PhoneScJudge() {
    }

    /**
     * Gives the view the width and height (pixels, or a LayoutParams constant such as
     * MATCH_PARENT), keeping its other layout params.
     */
    public static void SetViewWH(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
