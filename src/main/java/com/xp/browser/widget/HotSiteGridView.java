/*
 * Grid of hot sites that measures to its full content height inside a scrolling parent. It passes
 * every touch to a PopupMenuHelper before normal dispatch. Each constructor creates the helper,
 * and getPopupMenuHepler returns it.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class HotSiteGridView extends GridView {
	private PopupMenuHelper popupMenuHepler;

	public HotSiteGridView(Context context) {
		super(context);
		initPopupMenuHelper();
	}

	public HotSiteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPopupMenuHelper();
	}

	public HotSiteGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPopupMenuHelper();
	}

	private void initPopupMenuHelper() {
		popupMenuHepler = new PopupMenuHelper(this);
	}

	/**
	 *  GridView嵌套滚动冲突Hack方法，一般用于ListView嵌套GridView当中
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height of Integer.MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec.
		// The grid therefore takes the height of all its rows instead of scrolling on its own.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The helper sees each event before the grid does, including events the grid later
		// consumes.
		popupMenuHepler.handleTouchEvent(this, event);

		return super.dispatchTouchEvent(event);
	}

	public PopupMenuHelper getPopupMenuHepler() {
		return popupMenuHepler;
	}
}
