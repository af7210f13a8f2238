package com.hp.news.sdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.hp.news.sdk.activity.BaseActivity;

/**
 * Swipe-back: a fast, mostly horizontal fling to the right of at least a quarter of the screen
 * width closes the page, as the back key does.
 */
public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_VELOCITY = 500;
    private final BaseActivity mActivity;

    public BackGestureListener(BaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        int width = mActivity.getResources().getDisplayMetrics().widthPixels;
        if (dx > width / 4f && Math.abs(dx) > 2 * Math.abs(dy) && velocityX > MIN_VELOCITY) {
            mActivity.onBackPressed();
            return true;
        }
        return false;
    }
}
