/*
 * A LinearLayout that records where the latest touch-down landed, both relative to this view and
 * on screen, and then passes every event on unchanged. Only ACTION_DOWN is recorded, so the values
 * mark where a gesture began, and callers poll the getters afterwards.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class PageContentView extends LinearLayout {
    public int lastY;
    public int lastRawY;

    public PageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = (int) ev.getY();
            lastRawY = (int) ev.getRawY();
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // Each getter returns the recorded value once and then resets it to -1.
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
