/*
 * A process-wide singleton that shows views in a PopupWindow anchored to the activity's decor
 * view, and also inserts or moves views between containers. showPopup builds the window and an
 * invisible FrameLayout container when needed. removeFromPopup dismisses the window once the
 * container is empty, and clearAll empties and dismisses it. Every public operation synchronizes
 * on the instance, and a popup appears only for titles listed in allowedUrls.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;

import java.util.ArrayList;

/**
 * 管理放在 PopupWindow 中显示的视图
 */

public class PopupViewManager {

    /**
     * 允许在 Popup 中显示的标识
     */
    public ArrayList<String> allowedUrls;

    public PopupWindow popupWindow;
    public ViewGroup popupContainer;

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private volatile static PopupViewManager INSTANCE;

    private PopupViewManager() {}

    public static PopupViewManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PopupViewManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PopupViewManager();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void addViewToFront(final View view, ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        // Index 0 makes the view the first child, so later siblings draw over it.
        viewGroup.addView(view, 0, layoutParams);
    }

    public synchronized void moveViewTo(View view, ViewGroup to, ViewGroup.LayoutParams layoutParams) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            // Progress on the stream observable is reset to 0 only when the view is taken from an
            // existing parent, not when it is first attached.
            ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).setLastProcess(0f);
            to.addView(view, layoutParams);
        } else {
            to.addView(view, layoutParams);
        }

    }

    public synchronized void showPopup(final View view, String title, int width, int height) {
        if (allowedUrls == null) {
            return;
        }
        if (!allowedUrls.contains(title)) {
            return;
        }
        // A new window and container are built when none exists or the previous window is not
        // showing. The view's context must be an Activity for the cast below.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new PopupWindow(view.getContext());
            popupContainer = new FrameLayout(view.getContext());
            popupContainer.setVisibility(View.INVISIBLE);
            popupWindow.setContentView(popupContainer);
            Activity activity = (Activity) view.getContext();
            popupWindow.showAsDropDown(activity.getWindow().getDecorView());
        }
        // A view that already has a parent is not added again, which avoids the framework's
        // exception for adding a child that is already attached.
        if (view.getParent() == null) {
            popupContainer.addView(view, new ViewGroup.LayoutParams(width, height));
        }
    }

    public synchronized void removeFromPopup(View view) {
        if (popupContainer == null) {
            return;
        }
        popupContainer.removeView(view);
        if (popupWindow != null) {
            // Clearing the reference makes the next showPopup build a fresh window.
            if (popupContainer.getChildCount() == 0) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public synchronized void clearAll() {
        if (popupContainer != null) {
            popupContainer.removeAllViews();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
