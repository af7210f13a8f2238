/*
 * Drives the inherited edge indicator from a ViewPager by shifting raw pager positions down by one
 * before updating currentPage, selectedPage and the scroll offset, then redrawing. onPageSelected
 * and onPageScrolled share the same mapping, and both forward the mapped position to any
 * registered pageChangeListener.
 */
package com.zensato.indicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.xp.browser.utils.LogUtils;

public class AutoScrollIndicator extends EdgeIndicatorView {

    public AutoScrollIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.debug("AutoScrollIndicator", "onPageSelected, position:" + position);
        // Worked mapping with getAdapterCount() of 3: positions 0 and 1 give 0, 2 gives 1, 3 gives
        // 2, and 4 gives 0.
        if (position > getAdapterCount()) {
            position = 0;
        } else if (position <= 1) {
            position = 0;
        } else {
            position -= 1;
        }

        // During a drag that is not snapping, selection is left to onPageScrolled, which moves
        // currentPage instead. The listener still hears the new page either way.
        if (snapping || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            selectedPage = position;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.debug("AutoScrollIndicator", "onPageScrolled, position:" + position);
        int newPosition = position;
        int newOffsetPixels = positionOffsetPixels;
        if (position > getAdapterCount()) {
            newPosition = 0;
        } else if (position <= 1) {
            newPosition = 0;
        } else {
            newPosition -= 1;
        }

        currentPage = newPosition;
        // At the last indicator index, or at raw position 0, the offset is forced to 0, so
        // updateHighlightLeft gets no partial slide at either end.
        if (newPosition == getAdapterCount() - 1 || position == 0) {
            newOffsetPixels = 0;
        }
        scrollOffsetPixels = newOffsetPixels;
        updateHighlightLeft();
        invalidate();
        if (pageChangeListener != null) {
            // Passes the mapped position but the raw positionOffsetPixels, not the possibly zeroed
            // newOffsetPixels.
            pageChangeListener.onPageScrolled(newPosition, positionOffset, positionOffsetPixels);
        }
    }
}
