/*
 * Plays a day/night transition inside a dialog and switches the app theme when the transition
 * finishes. Construction inflates the layout, shows a sun or moon image chosen from the current
 * mode, and starts the animation at once. The icon moves from a dimension-based offset back to its
 * laid-out position while fading in, both over 2000 ms. At the end, if the dialog is still
 * showing, ThemeManager flips the mode, notifies listeners, and the dialog is dismissed.
 */
package com.xp.browser.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.BrowserSettings2;

public class NightModeAnimationView extends FrameLayout {

    private static final String TRANSLATION_Y_PROPERTY = "translationY";
    private static final String ALPHA_PROPERTY = "alpha";
    /**
     * In milliseconds; both animators share it, so the slide and the fade end together.
     */
    private static final int DURATION = 2000;

    private Context context;
    private Dialog dialog;
    private ImageView moonView;
    private LinearLayout animatorBg;
    private ThemeManager nightModeManager;

    public NightModeAnimationView(Context context, Dialog dialog,
            ThemeManager nightModeManager) {
        super(context);
        this.context = context;
        this.dialog = dialog;
        this.nightModeManager = nightModeManager;
        init();
    }

    private void init() {
        initViews();
        startAnimation();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.night_mode_animation_view_layout,
                this);
        animatorBg = (LinearLayout) findViewById(R.id.animator_bg);
        moonView = (ImageView) findViewById(R.id.night_mode_moon);
        updateBackground();
    }

    /**
     * The images show the mode before the switch: the moon on the night background in night mode,
     * otherwise the sun on the day background.
     */
    private void updateBackground() {
        int bgRes;
        int moonRes;
        if (nightModeManager.isNightMode()) {
            bgRes = R.drawable.gn_night_mode_bg;
            moonRes = R.drawable.gn_night_mode_moon;
        } else {
            bgRes = R.drawable.gn_day_mode_bg;
            moonRes = R.drawable.gn_day_mode_sun;
        }
        animatorBg.setBackgroundResource(bgRes);
        moonView.setImageResource(moonRes);
    }

    private void startAnimation() {
        ObjectAnimator offsetAnimator = getOffsetAnimator();
        ObjectAnimator alaphaAnimator = getAlaphaAnimator();
        AnimatorSet animatorSet = new AnimatorSet();
        // with() runs the slide and the fade at the same time, and the single listener sees them
        // as one animation.
        animatorSet.play(offsetAnimator).with(alaphaAnimator);
        animatorSet.addListener(animatorListener);
        animatorSet.start();

    }

    private ObjectAnimator getOffsetAnimator() {
        // translationY runs from offsetY to 0. If the dimension resolves to 100 px, the icon
        // starts 100 px below its layout position and ends there.
        float offsetY = getMoonViewOffsetValue();
        ObjectAnimator animator = ObjectAnimator.ofFloat(moonView, TRANSLATION_Y_PROPERTY,
                new float[] { offsetY, 0.0f });
        animator.setDuration(DURATION);
        return animator;
    }

    private ObjectAnimator getAlaphaAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(moonView, ALPHA_PROPERTY,
                new float[] { 0.0f, 1.0f });
        animator.setDuration(DURATION);
        return animator;
    }

    /**
     * getDimension returns the value converted to pixels for the current screen density.
     */
    private float getMoonViewOffsetValue() {
        return context.getResources().getDimension(R.dimen.moon_view_translation_y);
    }

    /**
     * 恢复屏幕方向
     */
    private void restoreOrientation() {
        // context must be an Activity here, or the cast throws ClassCastException.
        int lockScreen = BrowserSettings2.getLockScreen();
        ((Activity) context).setRequestedOrientation(lockScreen);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            moonView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // If the dialog was dismissed before the animation ends, the theme is not switched.
            if (dialog.isShowing()) {
                nightModeManager.switchThemeMode();
                nightModeManager.notifyThemeChanged();
                dialog.dismiss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

}
