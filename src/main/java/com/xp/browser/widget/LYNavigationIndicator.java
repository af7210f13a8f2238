/*
 * Draws one dot per page of the attached ViewPager's adapter, plus a filled dot for the current
 * position, driven by the pager's page-change callbacks. setViewPager registers the indicator as a
 * listener and reads the current page. onPageScrolled and onPageSelected update currentPage and
 * pageOffset, which onDraw turns into the filled dot's x position. Each callback is also forwarded
 * to the optional listener set with setOnPageChangeListener.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The row of dots under the home pager, one per page, the current page's dot filled. With snap
 * the filled dot jumps from page to page; without it, it follows the swipe. It takes no touches.
 */
public class LYNavigationIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean snap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int currentPage;
    private float pageOffset;

    public LYNavigationIndicator(Context context) {
        this(context, null);
    }

    public LYNavigationIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        // The default radius is 3dp; with density 2.0 it is 6 pixels.
        radius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // Setting the same pager again returns early, so the indicator is never added twice to its
        // listener list.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    /** Told about the pager's page changes after the indicator. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height holds one dot's diameter plus its stroke and vertical padding, plus one pixel.
        // For example, radius 6 and stroke 2 with no padding give 6*2+2+0+0+1 = 15. Width is only
        // the suggested minimum unless the spec gives more.
        int height = (int) (radius * 2 + strokePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // With no pager, no adapter or zero pages, nothing is drawn.
        if (count == 0) {
            return;
        }
        // Centers are three radii apart and the row is centered horizontally. With radius 6, 4
        // pages and a 200px width: spacing 18, total 54, startX 73, giving centers 73, 91, 109 and
        // 127.
        float spacing = radius * 3;
        float total = spacing * (count - 1);
        float startX = (getWidth() - total) / 2f;
        float cy = getPaddingTop() + radius + strokePaint.getStrokeWidth() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * spacing;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            // The outline is drawn only when a stroke width was set, because a zero width would
            // still draw a hairline.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
        // Without snap, the filled dot sits between dots while swiping. Page 1 at offset 0.25 is
        // drawn at startX + 1.25 * spacing.
        float filled = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(startX + filled * spacing, cy, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With snap, currentPage changes only in onPageSelected; pageOffset is still stored, but
        // onDraw ignores it.
        if (!snap) {
            currentPage = position;
        }
        pageOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (snap) {
            currentPage = position;
            invalidate();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
