package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;

/**
 * A FrameLayout that follows the day/night theme: subclasses repaint in applyTheme and read the
 * mode and colours from here.
 */
public class LYFrameLayout extends FrameLayout implements ThemeListener {
    protected Context mContext;

    public LYFrameLayout(Context context) {
        super(context);
        mContext = context;
    }

    public LYFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    protected boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    protected int getColorRes(int colorResId) {
        return mContext.getResources().getColor(colorResId);
    }
}
