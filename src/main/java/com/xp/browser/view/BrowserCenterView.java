/*
 * A LinearLayout whose touch hooks return whatever the superclass decides, so touch handling is
 * that of a plain LinearLayout. Each constructor calls init, which has an empty body.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BrowserCenterView extends LinearLayout{

    private int touchState = 0;


    public BrowserCenterView(Context context) {
        super(context);
        init();
    }

    public BrowserCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrowserCenterView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The interception decision is passed through unchanged.
        return super.onInterceptTouchEvent(motionEvent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);
    }

    private void handleTouch(MotionEvent motionEvent) {

    }


}
