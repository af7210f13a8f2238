/*
 * Reserves a gap beside each item of a LinearLayoutManager list and paints the divider drawable
 * into it. Horizontal lists get dividerWidth on the right, or the left when reversed. Vertical
 * lists get dividerHeight below each item, or above when reversed, plus helper.getTopSpacing on
 * the other side. The last item gets nothing, and the item just before a footer gets a capped gap.
 * onDraw paints one strip per attached child on the matching side, across the list's padded width
 * or height. Both passes cast the layout manager to LinearLayoutManager.
 */
package novel.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 线性的分割线
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Replaceable through setHelper. getItemOffsets reads hasFooter, isEnabled, getSpacing and
     * getTopSpacing from it, and the vertical draw passes read isIncludeTopEdge.
     */
    protected GridConfig helper = new GridConfig();

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * These match LinearLayoutManager's orientation values, so they compare directly with
     * getOrientation().
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Drawable divider;
    private int dividerHeight;
    private int dividerWidth;

    private final String tag = getClass().getSimpleName();

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {

    }

    public LinearDividerDecoration(Context context) {
        this(context, -1);
    }

    public LinearDividerDecoration(Context context, int dividerHeight) {
        this(context, dividerHeight, (Drawable) null);
    }

    public LinearDividerDecoration(Context context, int dividerHeight, @DrawableRes int dividerColor) {
        this(context, dividerHeight, ContextCompat.getDrawable(context, dividerColor));
    }

    /**
     * Uses the same size rule as the grid decoration. A negative dividerHeight takes the
     * drawable's intrinsic height and width; any other value sets both. A null drawable falls back
     * to the theme's listDivider.
     */
    public LinearDividerDecoration(Context context, int dividerHeight, Drawable drawable) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        if (drawable == null) {
            this.divider = a.getDrawable(0);
        } else {
            this.divider = drawable;
        }

        if (dividerHeight < 0) {
            this.dividerHeight = this.divider.getIntrinsicHeight();
            this.dividerWidth = this.divider.getIntrinsicWidth();
        } else {
            this.dividerHeight = dividerHeight;
            this.dividerWidth = dividerHeight;
        }
        a.recycle();
    }

    private int getDividerHeight() {
        return dividerHeight;
    }

    private int getDividerWidth() {
        return dividerWidth;
    }

    public GridConfig getHelper() {
        return helper;
    }

    public void setHelper(GridConfig helper) {
        this.helper = helper;
    }

    /**
     * Paints only on the side where getItemOffsets reserved space. Because this runs beneath the
     * children, the strips appear in those gaps.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (parent.getLayoutManager() == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();
        boolean reverseLayout = layoutManager.getReverseLayout();
        if (orientation == HORIZONTAL) {
            if (reverseLayout) {
                drawDividersLeft(c, parent);
            } else {
                drawDividersRight(c, parent);
            }

        } else {
            if (reverseLayout) {
                drawDividersAbove(c, parent);
            } else {
                drawDividersBelow(c, parent);
            }
        }
    }

    /**
     * getChildAt(0) is the first attached child, which after scrolling need not be adapter
     * position 0. The strip spans the padded width, starting at that child's bottom margin, and
     * params must belong to that same child.
     */
    public void drawFirstItemBottom(Canvas c, RecyclerView parent, RecyclerView.LayoutParams params) {
        View child = parent.getChildAt(0);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + getDividerHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    /**
     * Example: a child top of 100, a topMargin of 8 and a dividerHeight of 2 give bounds 106 to
     * 108.
     */
    public void drawFirstItemTop(Canvas c, RecyclerView parent, RecyclerView.LayoutParams params) {
        View child = parent.getChildAt(0);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int bottom = child.getTop() + params.topMargin;
        // This strip's thickness is dividerHeight.
        final int top = bottom - getDividerHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
    }

    /**
     * Used for reversed vertical lists. Example: a child top of 50, a margin of 0 and a height of
     * 2 give a strip from 48 to 50, filling the top gap from getItemOffsets.
     */
    public void drawDividersAbove(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // When the helper includes the top edge, the first attached child also gets a strip on
            // its other side.
            if (i == 0 && helper.isIncludeTopEdge()) {
                drawFirstItemBottom(c, parent, params);
            }
            final int top = child.getTop() - params.topMargin - getDividerHeight();
            final int bottom = child.getTop() - params.topMargin;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Used for non-reversed vertical lists: each strip starts at a child's bottom margin and runs
     * dividerHeight down.
     */
    public void drawDividersBelow(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            if (i == 0 && helper.isIncludeTopEdge()) {
                drawFirstItemTop(c, parent, params);
            }
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + getDividerHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Used for reversed horizontal lists; every strip spans the list's padded height.
     */
    public void drawDividersLeft(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            // Vertical strips use dividerWidth as their thickness.
            final int left = child.getLeft() - params.leftMargin - getDividerWidth();
            final int right = child.getLeft() - params.leftMargin;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Used for non-reversed horizontal lists: each strip starts right of the child's right margin
     * and is dividerWidth wide, matching the right gap from getItemOffsets.
     */
    public void drawDividersRight(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + getDividerWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int orientation = layoutManager.getOrientation();
        boolean reverseLayout = layoutManager.getReverseLayout();

        if (orientation == HORIZONTAL) {

            final int childPos = parent.getChildAdapterPosition(view);
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // The last adapter item gets no gap at all.
            if (childPos == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);
            } else if (helper.hasFooter(adapter) && childPos == parent.getAdapter().getItemCount() - 2) {
                // 横向时保持默认偏移
            } else {
                if (reverseLayout) {
                    outRect.set(getDividerWidth(), 0, 0, 0);
                } else {
                    outRect.set(0, 0, getDividerWidth(), 0);
                }
            }

        } else {
            final int childPos = parent.getChildAdapterPosition(view);
            final RecyclerView.Adapter adapter = parent.getAdapter();
            if (childPos == parent.getAdapter().getItemCount() - 1) {
                outRect.set(0, 0, 0, 0);

            } else if (helper.hasFooter(adapter) && childPos == parent.getAdapter().getItemCount() - 2) {
                // Before a footer, the gap is the smaller of helper.getSpacing() and
                // dividerHeight, or 0 when the helper is not enabled. Example: a spacing of 10
                // with a dividerHeight of 2 gives 2, and a spacing of 1 gives 1.
                if (orientation == VERTICAL) {
                    int offset = 0;
                    if (helper.isEnabled()) {
                        if (helper.getSpacing() > getDividerHeight()) {
                            offset = getDividerHeight();
                        } else {
                            offset = helper.getSpacing();
                        }
                    }
                    if (reverseLayout) {
                        outRect.set(0, offset, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, offset);
                    }
                }
            } else {
                // The divider gap goes where onDraw paints: bottom normally, top when reversed.
                // helper.getTopSpacing(childPos) fills the opposite side.
                if (orientation == VERTICAL) {
                    if (reverseLayout) {
                        outRect.set(0, getDividerHeight(), 0, helper.getTopSpacing(childPos));
                    } else {
                        outRect.set(0, helper.getTopSpacing(childPos), 0, getDividerHeight());
                    }

                } else {
                    if (reverseLayout) {
                        outRect.set(getDividerWidth(), 0, 0, 0);
                    } else {
                        outRect.set(0, 0, getDividerWidth(), 0);
                    }
                }
            }
        }
    }
}
