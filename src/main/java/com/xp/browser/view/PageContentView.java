/*
 * Records the local and screen Y of the latest touch-down, truncated to int, and passes every
 * event on unchanged. The getters give each value once and then reset it to -1.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PageContentView extends LinearLayout {

    public PageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = (int) ev.getY();
            lastRawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public int lastY;
    public int lastRawY;

    /**
     * Returns the stored value and resets it to -1, so a second call before the next touch-down
     * gives -1. Reading the public field directly does not reset it.
     */
    public int getLastY() {
        int y = lastY;
        lastY = -1;
        return y;
    }

    public int getLastRawY() {
        int y = lastRawY;
        lastRawY = -1;
        return y;
    }
}
