/*
 * Watches touches on the attached LYWebView to record where a single-finger gesture starts, using
 * twice the system touch slop. The listener ignores events in fullscreen and on navigation tabs.
 * It saves the down point and clears tracking on up, cancel or a second pointer. It returns false
 * on every path, so the web view still gets each event. setWebView moves the listener from the old
 * view to the new one.
 */
package com.xp.browser.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

/**
 * a manager to show&hide topbar while scrolling action
 */
public class TopBarShowManager {
    private final static String TAG = "BrowserTopBarShowManager";
    private final static int ACTION_THRESHOLD = 1;

    private Context context;
    private LYWebView webView;
    private int touchSlop;

    private float downX;
    private float downY;
    private boolean isTracking;
    private boolean isScrolling;

    private static float SCROLL_RATIO = 0.9f;

    private Ui topBarController;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (BrowserSettings2.isFullScreen()) {
                return false;
            }

            if (MainController.getInstance().isNavigationTab()) {
                return false;
            }
            // Multi-touch ends tracking, but the action switch below still runs for the same
            // event.
            if (event.getPointerCount() > 1) {
                resetTracking();
            }
            // getAction() includes pointer-index bits, so secondary pointer down and up events
            // fall to the default branch.
            switch (event.getAction())

            {
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetTracking();
                    break;

                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                default:
                    LogUtils.debug(TAG, "onclick default case ");
                    return false;
            }

            return false;
        }
    };

    public TopBarShowManager(Context context) {
        this.context = context;
        initFromContext(context);
    }

    private void initFromContext(Context context) {
        // For example, if the platform reports 16 px, the slop here is 32 px.
        this.touchSlop = 2 * ViewConfiguration.get(this.context).getScaledTouchSlop();
        // The controller is taken once, at construction.
        topBarController = MainController.getInstance().getController();
    }

    public void setWebView(LYWebView webView) {
        // Passing the same view does nothing, so its listener is not reset.
        if (this.webView == webView) {
            return;
        }

        if (this.webView != null) {
            // Removes the listener from the old view so its touches stop reaching this manager.
            this.webView.setOnTouchListener(null);
        }

        this.webView = webView;
        if (this.webView != null) {
            this.webView.setOnTouchListener(touchListener);
        }
    }

    private void resetTracking() {
        if (isTracking) {
            isTracking = false;
        }
    }

    private void onTouchDown(MotionEvent event) {
        // A second DOWN during tracking keeps the first start point.
        if (isTracking) {
            return;
        }

        // Only a single-pointer down starts tracking, and it clears isScrolling for the new
        // gesture.
        if (event.getPointerCount() == 1) {
            downY = event.getY();
            downX = event.getX();
            isTracking = true;
            isScrolling = false;
        }
    }

    private void onTouchMove(MotionEvent event) {

    }
}
