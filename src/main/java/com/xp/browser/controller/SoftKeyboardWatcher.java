package com.xp.browser.controller;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens (with its height) and closes, by watching how much of the
 * window the root view can still see: more than a quarter of the view's height hidden at the
 * bottom counts as a keyboard.
 */
public class SoftKeyboardWatcher {

    public interface SoftKeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private final View rootView;
    private SoftKeyboardCallback callback;
    private boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    check();
                }
            };

    public SoftKeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setSoftKeyboardCallback(SoftKeyboardCallback callback) {
        this.callback = callback;
    }

    private void check() {
        View root = rootView.getRootView();
        int total = root.getHeight();
        if (total <= 0) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = total - visible.bottom;
        boolean shown = hidden > total / 4;
        if (shown && !keyboardShown) {
            keyboardShown = true;
            if (callback != null) {
                callback.onKeyboardShown(hidden);
            }
        } else if (!shown && keyboardShown) {
            keyboardShown = false;
            if (callback != null) {
                callback.onKeyboardHidden();
            }
        }
    }
}
