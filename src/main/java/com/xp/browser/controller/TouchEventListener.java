package com.xp.browser.controller;

import android.view.MotionEvent;

/**
 * Sees every touch the browser activity dispatches (MainController.dispatchTouchEvent), before
 * the views do.
 */
public interface TouchEventListener {
    void handleTouch(MotionEvent event);
}
