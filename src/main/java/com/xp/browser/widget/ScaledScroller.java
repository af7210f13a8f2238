/*
 * Scroller that multiplies the duration of every startScroll call by a settable factor (1.0 by
 * default) before passing it on to the base class.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 对Scroller增加缩放因子，按比例调整滚动时长
 */
public class ScaledScroller extends Scroller {

    private double mScaleFactor = 1.0;

    public ScaledScroller(Context context) {
        super(context);
    }

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The int cast truncates the scaled duration: 250 ms at factor 1.5 becomes 375 ms, and 251
        // ms at factor 0.5 becomes 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScaleFactor));
    }
}
