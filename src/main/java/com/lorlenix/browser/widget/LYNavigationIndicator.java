/*
 * Draws the base circle page indicator but ignores touch, so touching it never changes the page.
 */
package com.lorlenix.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 设置不能滑动
 */
public class LYNavigationIndicator extends CirclePageIndicator {

	public LYNavigationIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LYNavigationIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LYNavigationIndicator(Context context) {
		super(context);
	}

	/**
	 * Returning false without calling super skips the base class's touch handling entirely and
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//不能滑动
		return false;
	}


}
