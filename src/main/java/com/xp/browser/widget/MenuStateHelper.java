/*
 * Drives one ViewPropertyAnimator on the menu view's translationY, with animating and animator
 * describing the run in progress. show and hide both cancel any earlier run first, so at most one
 * animation is live. A hide that ends normally resets the translation and calls the parent's
 * dismiss, while a cancelled run has its end listener removed so that neither step happens.
 */
package com.xp.browser.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slide animations of the menu shown in a {@link MenuParentLayout}: {@link #show()} slides the
 * menu view in from below, {@link #hide()} slides it out and then dismisses the layout.
 * {@link #cancel()} stops a running animation and puts the view back in place.
 */
public class MenuStateHelper {

    private static final long DURATION_MS = 200;

    private final MenuParentLayout parent;
    private View menuView;
    private ViewPropertyAnimator animator;
    private boolean animating;

    public MenuStateHelper(MenuParentLayout parent) {
        this.parent = parent;
    }

    public void setMenuView(View view) {
        cancel();
        menuView = view;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void show() {
        if (menuView == null) {
            return;
        }
        cancel();
        float distance = distance();
        menuView.setTranslationY(distance);
        animate(0f, false);
    }

    public void hide() {
        if (menuView == null) {
            parent.dismiss();
            return;
        }
        cancel();
        animate(distance(), true);
    }

    public void cancel() {
        if (animator != null) {
            // The listener is removed before cancelling, because cancelling an animator also
            // reports its end. Without this, a cancelled hide would still dismiss the parent.
            animator.setListener(null);
            animator.cancel();
            animator = null;
        }
        animating = false;
        if (menuView != null) {
            menuView.setTranslationY(0f);
        }
    }

    private float distance() {
        int height = menuView.getHeight();
        // Before the first layout the height is 0, so a third of the screen height is used
        // instead. On a 1920px screen the menu then starts 640px below its place.
        if (height <= 0) {
            height = parent.getResources().getDisplayMetrics().heightPixels / 3;
        }
        return height;
    }

    private void animate(float toY, final boolean dismissAtEnd) {
        animating = true;
        animator = menuView.animate().translationY(toY).setDuration(DURATION_MS);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                animator = null;
                if (dismissAtEnd) {
                    if (menuView != null) {
                        menuView.setTranslationY(0f);
                    }
                    parent.dismiss();
                }
            }
        });
        animator.start();
    }
}
