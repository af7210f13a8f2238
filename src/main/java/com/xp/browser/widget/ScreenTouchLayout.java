/*
 * Lets touch handlers observe every event that reaches this layout, before normal dispatch. Each
 * event goes first to a dispatcher set by setScreenTouchHandler, then to one created on the first
 * setScreenTouchListener call and shared by every listener registered later. Neither dispatcher
 * changes what normal dispatch returns.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xp.browser.widget.TouchDispatcher.ScreenTouchCallback;

public class ScreenTouchLayout extends RelativeLayout{
    private TouchDispatcher touchHandler;
    private TouchDispatcher touchListenerHelper;

    public ScreenTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenTouchLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(touchHandler!=null) touchHandler.handleTouchEvent(this, ev);
        if(touchListenerHelper!=null) touchListenerHelper.handleTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
    public void setScreenTouchHandler(TouchDispatcher touchHandler){
        this.touchHandler=touchHandler;
    }
    public void setScreenTouchListener(ScreenTouchCallback touchListener){
        if(touchListenerHelper==null) touchListenerHelper=new TouchDispatcher();
        touchListenerHelper.registerListener(touchListener);
    }

}
