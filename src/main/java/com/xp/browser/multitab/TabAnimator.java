/*
 * Plays tab-switch animations on an overlay placed in the controller's full-screen frame. showTab
 * captures the center frame into a screenshot view and shrinks it to thumbnail width while the
 * overlay's top and bottom images fade out. switchWithBitmap shows a given thumbnail bitmap and
 * scales it toward the center frame's width. A static flag shared by every instance allows one
 * animation at a time and is cleared only in the end listener. One screenshot view is reused for
 * every run.
 */
package com.xp.browser.multitab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xp.browser.controller.ui.PhoneUi;
import com.xp.browser.multitab.scroll.MultiTabDimens;

public class TabAnimator {

    private static final int ANIM_DURATION = 300;
    /**
     * One LayoutParams object is shared by every addView of the overlay, so it must not be
     * modified.
     */
    private static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private ViewGroup container;
    private Context context;
    private AnimScreenView screenLayout;
    private AnimScreenView.ScreenshotImageView screenshotView;
    private PhoneUi tabController;
    /**
     * Static, so a running animation in any instance blocks new ones in all instances. A blocked
     * call returns without calling onStart or onEnd.
     */
    private static boolean sAnimating = false;

    public interface AnimationCallback {
        void onStart();
        void onEnd();
    }

    public TabAnimator(Context context, PhoneUi controller) {
        this.context = context;
        tabController = controller;
        container = tabController.getFullScreenFrame();
        screenLayout = new AnimScreenView(context);
    }

    public void showTab(final AnimationCallback callback) {
        if(sAnimating) {
            return;
        }
        sAnimating = true;
        if (callback != null) {
            callback.onStart();
        }
        if (screenLayout.rootView.getParent() == null) {
            container.addView(screenLayout.rootView, MATCH_PARENT_PARAMS);
        }

        // The screenshot view is reused, so it must first be removed from this parent. Adding it
        // while still attached would throw IllegalStateException.
        screenLayout.contentView.removeAllViews();

        AnimScreenView.ScreenshotImageView imageView = createScreenshotView();
        imageView.setBackgroundColor(0xFFFFFF);
        ViewGroup contentView = getContentView();
        imageView.captureView(contentView);
        System.out.println("capturewindow: getScaleImageLayoutParams " + contentView.getWidth() + " : " + contentView.getHeight());
        FrameLayout.LayoutParams lp = createCenteredParams(contentView.getWidth(), contentView.getHeight());
        screenLayout.contentView.addView(imageView, lp);
        imageView.setPadding(imageView.getPaddingLeft(), (int)MultiTabDimens.getTopOffset(),
                imageView.getPaddingRight(), (int)MultiTabDimens.getToolbarPixels());

        // Only the first argument is drawn. Its snapshot fills the overlay's bottom image, which
        // then fades out with the top image.
        screenLayout.updateBottomSnapshot(getTopContainer(), getBottomContainer());
        container.setVisibility(View.VISIBLE);
        container.bringToFront();

        animateShow(imageView, callback);
    }

    private FrameLayout.LayoutParams createCenteredParams(int imageWidth, int imageHeight) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * Scales the screenshot from 1 to the show scale and fades both overlay images from opaque to
     * clear over 300 ms. onAnimationEnd also runs after a cancel, so the flag is released either
     * way.
     */
    private void animateShow(View view, final AnimationCallback callback) {
        float scale = getShowScale();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, scale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, scale);
        ObjectAnimator scaleAll = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator bottomAlpha = ObjectAnimator.ofPropertyValuesHolder(screenLayout.bottomView, alpha);
        ObjectAnimator topAlpha = ObjectAnimator.ofPropertyValuesHolder(screenLayout.topView, alpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAll, bottomAlpha, topAlpha);
        animatorSet.setDuration(ANIM_DURATION);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                container.removeView(screenLayout.rootView);
                if (callback != null) {
                    callback.onEnd();
                }
                sAnimating = false;
            }
        });
        animatorSet.start();
    }

    /**
     * Thumbnail width divided by center frame width: 360 over 1080 gives 0.333. A frame width of 0
     * gives an infinite float, not an exception.
     */
    private float getShowScale() {
        View contentView = getContentView();
        float scale = (float) MultiTabDimens.getImageWidth() / contentView.getWidth();
        return scale;
    }

    /**
     * Unlike showTab, this path takes no bottom snapshot and neither shows the container nor
     * brings it to front. It sizes the view to thumbnail width and capture height, with padding
     * multiplied by the scale ratio.
     */
    public void switchWithBitmap(final AnimationCallback callback, Bitmap bitmap, boolean isNextTab) {
        if(sAnimating) {
            return;
        }
        sAnimating = true;
        if (callback != null) {
            callback.onStart();
        }

        screenLayout.contentView.removeAllViews();

        AnimScreenView.ScreenshotImageView imageView = createScreenshotView();
        imageView.showBitmap(bitmap);
        imageView.setBackgroundColor(0xFFFFFF);
        FrameLayout.LayoutParams lp = createCenteredParams(MultiTabDimens.getImageWidth(),
                MultiTabDimens.getCaptureHeight());
        screenLayout.contentView.addView(imageView, lp);
        imageView.setPadding(imageView.getPaddingLeft(),
                (int)(MultiTabDimens.getTopOffset() * MultiTabDimens.getScaleRatio()), imageView.getPaddingRight(),
                (int)(MultiTabDimens.getToolbarPixels() * MultiTabDimens.getScaleRatio()));

        if (screenLayout.rootView.getParent() == null) {
            container.addView(screenLayout.rootView, MATCH_PARENT_PARAMS);
        }
        screenLayout.contentView.setBackgroundColor(0xFFFFFF);
        animateScale(callback, imageView, isNextTab);
    }

    private void animateScale(final AnimationCallback callback, View view, boolean isNextTab) {
        float scale = getHideScale();
        // For the next tab the view grows from scale 0, otherwise from its thumbnail size at scale
        // 1, up to the hide scale. scaleFrom drives scaleX and scaleTo drives scaleY over the same
        // range.
        float from = isNextTab ? 0 : 1;
        PropertyValuesHolder scaleFrom = PropertyValuesHolder.ofFloat("scaleX", from, scale);
        PropertyValuesHolder scaleTo = PropertyValuesHolder.ofFloat("scaleY", from, scale);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleFrom, scaleTo);
        animator.setDuration(ANIM_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator anim) {
                container.removeView(screenLayout.rootView);
                // Removes every child of the full-screen frame, not only the overlay, so views
                // placed there by other code are dropped too.
                container.removeAllViews();
                if (callback != null) {
                    callback.onEnd();
                }
                sAnimating = false;
            }
        });
        animator.start();
    }

    /**
     * Inverse of getShowScale: 1080 over 360 gives 3, so a thumbnail-sized view ends at full frame
     * width.
     */
    private float getHideScale() {
        View contentView = tabController.getCenterViewFrame();
        int width = MultiTabDimens.getImageWidth();
        return (float) contentView.getWidth() / width;
    }

    private AnimScreenView.ScreenshotImageView createScreenshotView() {
        if (screenshotView == null) {
            screenshotView = new AnimScreenView.ScreenshotImageView(context);
        }
        return screenshotView;
    }

    private ViewGroup getContentView() {
        return tabController.getCenterViewFrame();
    }

    private ViewGroup getTopContainer() {
        return (ViewGroup) tabController.getNavigationView().getContentLayout();
    }

    private ViewGroup getBottomContainer() {
        return (ViewGroup) tabController.getTopView().getContainerView();
    }
}
