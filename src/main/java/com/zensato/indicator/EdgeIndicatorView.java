package com.zensato.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator drawn along the bottom edge of the view: the width is split into one segment per
 * page and the current page's segment is highlighted, following the pager while it scrolls (or
 * jumping to the selected page when snapping).
 */
public class EdgeIndicatorView extends View implements ViewPager.OnPageChangeListener {

    /** The listener the pager's events are passed on to. */
    protected ViewPager.OnPageChangeListener pageChangeListener;
    /** The page the pager is at (the left one while scrolling). */
    protected int currentPage;
    /** The selected page, drawn when snapping. */
    protected int selectedPage;
    /** How far, in pixels, the pager has scrolled past page currentPage. */
    protected int scrollOffsetPixels;
    /** The pager's scroll state, ViewPager.SCROLL_STATE_*. */
    protected int scrollState;
    /** Snap: the highlight jumps to the selected page instead of following the scroll. */
    protected boolean snapping;

    private ViewPager viewPager;
    private int adapterCount = -1;
    private float highlightLeft;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EdgeIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trackPaint.setColor(0x33FFFFFF);
        highlightPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = selectedPage = pager.getCurrentItem();
            scrollOffsetPixels = 0;
        }
        updateHighlightLeft();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSnap(boolean snap) {
        snapping = snap;
        updateHighlightLeft();
        invalidate();
    }

    /**
     * Sets the number of pages shown, for a pager whose adapter holds more pages than it shows (a
     * looping pager with a copy at each end); -1 goes back to the adapter's count.
     */
    public void setAdapterCount(int count) {
        adapterCount = count;
        updateHighlightLeft();
        invalidate();
    }

    /**
     * The number of pages: the count set by setAdapterCount, else the pager adapter's count; 0
     * without a pager or adapter.
     */
    public int getAdapterCount() {
        if (adapterCount >= 0) {
            return adapterCount;
        }
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    /**
     * Recomputes where the highlight starts from the page (currentPage or, snapping, selectedPage)
     * and the offset scrollOffsetPixels.
     */
    protected void updateHighlightLeft() {
        int count = getAdapterCount();
        if (count <= 0) {
            highlightLeft = 0;
            return;
        }
        float segment = getWidth() / (float) count;
        float page = snapping ? selectedPage : currentPage;
        if (!snapping && viewPager != null && viewPager.getWidth() > 0) {
            page += scrollOffsetPixels / (float) viewPager.getWidth();
        }
        highlightLeft = page * segment;
    }

    @Override
    protected void onSizeChanged(int w, int hh, int oldw, int oldh) {
        super.onSizeChanged(w, hh, oldw, oldh);
        updateHighlightLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getAdapterCount();
        if (count <= 0) {
            return;
        }
        // Fields may have been set without updateHighlightLeft(), e.g. by a subclass's onPageSelected.
        updateHighlightLeft();
        float segment = getWidth() / (float) count;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(0, top, getWidth(), bottom, trackPaint);
        canvas.drawRect(highlightLeft, top, highlightLeft + segment, bottom, highlightPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        scrollOffsetPixels = positionOffsetPixels;
        updateHighlightLeft();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled moves the highlight; when snapping, or when the
        // page is set without a scroll, it goes to the selected page here.
        if (snapping || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            selectedPage = position;
            updateHighlightLeft();
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
