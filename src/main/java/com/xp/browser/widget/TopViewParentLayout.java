/*
 * Opens the main menu on each touch-down inside this layout, then dispatches the event normally,
 * so children still receive the touch. An action of 0 is MotionEvent.ACTION_DOWN; moves and
 * releases only pass through.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xp.browser.controller.MainController;

/**
 * 顶部父布局
 */
public class TopViewParentLayout extends RelativeLayout {

    public TopViewParentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopViewParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopViewParentLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(0 == ev.getAction()){
            MainController.getInstance().showMenu();
        }
        return super.dispatchTouchEvent(ev);
    }

}
