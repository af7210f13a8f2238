/*
 * Reserves spacing around the cells of a RecyclerView grid and paints the divider drawable into
 * that space. getItemOffsets gives each cell a right gap and a row gap of dividerHeight pixels.
 * The row gap is at the bottom, or at the top when the layout is reversed. isEndColumn and
 * isBottomRow drop the right gap in the last row and the row gap in the last column. onDraw then
 * paints a horizontal strip (below, or above when reversed) and a right-hand strip beside every
 * attached child. Both passes share the size fixed in the constructor and the GridConfig helper,
 * whose leading and trailing span values shift positions and exempt items.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格的分割线
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Its getLeadingSpan, getTrailingSpan and isFullSpan results feed the position arithmetic in
     * isEndColumn and isBottomRow and the branch choice in getItemOffsets.
     */
    protected GridConfig helper = new GridConfig();
    private String tag = getClass().getSimpleName();

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Painted into every strip; it is the constructor's drawable, or the theme's
     * android.R.attr.listDivider when that argument is null.
     */
    private Drawable divider;
    /**
     * Thickness of every gap reserved in getItemOffsets and of the horizontal strips;
     * drawDividersRight also uses it as the width of the vertical strips.
     */
    private int dividerHeight;
    private int dividerWidth;
    /**
     * Half of dividerWidth rounded down, or dividerWidth itself when that is 0 or 1; it is read
     * only through getHalfSpacing.
     */
    private int halfSpacing;
    private boolean skipLast;

    public GridDividerDecoration(Context context) {
        this(context, -1);
    }

    public GridDividerDecoration(Context context, int dividerHeight) {
        this(context, dividerHeight, (Drawable) null);
    }

    public GridDividerDecoration(Context context, int dividerHeight, @DrawableRes int dividerColor) {
        this(context, dividerHeight, ContextCompat.getDrawable(context, dividerColor));
    }

    /**
     * A negative dividerHeight, such as the -1 from the shorter constructors, takes height and
     * width from the drawable's intrinsic size. Any other value is used for both, so 0 reserves
     * and draws nothing.
     */
    public GridDividerDecoration(Context context, int dividerHeight, Drawable drawable) {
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
        // Worked values: a width of 5 gives 2, 4 gives 2, 1 gives 1, and 0 gives 0.
        if (this.dividerWidth>1){
            this.halfSpacing =this.dividerWidth/2;
        }else{
            this.halfSpacing =this.dividerWidth;
        }
        a.recycle();
    }

    public void setSkipLast(boolean skipLast) {
        this.skipLast = skipLast;
    }

    private int getDividerHeight() {
        return dividerHeight;
    }

    private int getDividerWidth() {
        return dividerWidth;
    }

    public int getHalfSpacing() {
        return halfSpacing;
    }

    /**
     * Runs before the children are drawn, so strips sit beneath item views and show only where
     * getItemOffsets left room; reversed layouts move the horizontal strip above each child to
     * match the top gap.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        if (parent.getLayoutManager() == null) {
            return;
        }

        // The layout manager must be a LinearLayoutManager, a subclass such as
        // GridLayoutManager, or a StaggeredGridLayoutManager. Others fail the cast.
        boolean reverseLayout = isReverseLayout(parent);
        if (reverseLayout) {
            drawDividersAbove(c, parent);
            drawDividersRight(c, parent);

        } else {
            drawDividersBelow(c, parent);
            drawDividersRight(c, parent);

        }
    }


    /**
     * Returns -1 for any manager that is not a grid or staggered grid; isEndColumn and isBottomRow
     * test the manager type before using the value, so they return false then.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * The staggered grid is tested first because StaggeredGridLayoutManager is not a
     * LinearLayoutManager; every other manager goes through the cast.
     */
    private boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Each strip extends dividerWidth past the child's right margin so it also fills the corner
     * square beside the vertical strip. Example: a top of 200, a topMargin of 0 and a
     * dividerHeight of 4 give bounds 196 to 200.
     */
    public void drawDividersAbove(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin +
                    getDividerWidth();
            final int top = child.getTop() - params.topMargin - getDividerHeight();
            final int bottom = child.getTop() - params.topMargin;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawDividersAbove below the bottom margin: a bottom of 300, a margin of 0 and a
     * height of 4 give 300 to 304.
     */
    public void drawDividersBelow(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int left = child.getLeft() - params.leftMargin;
            final int right = child.getRight() + params.rightMargin +
                    getDividerWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + getDividerHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Runs from the child's top margin to its bottom margin, starting right of the right margin.
     */
    public void drawDividersRight(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();

            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + getDividerHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Positions are first shifted down by helper.getLeadingSpan. For a GridLayoutManager or a
     * vertical staggered grid, every spanCount-th shifted position ends a row: with spanCount 3,
     * positions 2, 5 and 8 qualify. For a horizontal staggered grid, only positions at or beyond
     * childCount - childCount % spanCount qualify. With childCount 10 and spanCount 3 that bound
     * is 9; with childCount 9 it is 9, which no position reaches.
     */
    private boolean isEndColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        int adjustPosition = pos - helper.getLeadingSpan(parent.getAdapter());
        boolean reachEnd = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((adjustPosition + 1) % spanCount == 0) {
                reachEnd = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if ((adjustPosition + 1) % spanCount == 0) {
                    reachEnd = true;
                }
            } else {
                if (adjustPosition >= childCount - childCount % spanCount) {
                    reachEnd = true;
                }
            }
        }
        return reachEnd;
    }

    /**
     * For a GridLayoutManager, the last row holds childCount % spanCount items, or a full
     * spanCount when that is 0. With childCount 10 and spanCount 3, only shifted position 9
     * qualifies; with childCount 9, positions 6 to 8 qualify. Vertical staggered grids use the
     * remainder bound without the full-row fallback. Horizontal staggered grids use the
     * every-spanCount-th test instead.
     */
    private boolean isBottomRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        int adjustPosition = pos - helper.getLeadingSpan(parent.getAdapter());
        boolean reachBottom = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int exceptItem = childCount % spanCount;
            int span = exceptItem == 0 ? spanCount : exceptItem;
            if (adjustPosition >= childCount - span) {
                reachBottom = true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                if (adjustPosition >= childCount - childCount % spanCount) {
                    reachBottom = true;
                }
            } else {
                if ((adjustPosition + 1) % spanCount == 0) {
                    reachBottom = true;
                }
            }
        }
        return reachBottom;
    }

    /**
     * The first matching branch wins. The final item when a trailing span exists, and the cell
     * that is both last column and last row, get nothing. Leading-span, full-span and last-column
     * cells get only the row gap. Last-row cells get only the right gap, and all others get both.
     * The combined test must precede the single ones, or the corner cell would receive a row gap.
     */
    @Override
    public void getItemOffsets(
            Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        super.getItemOffsets(outRect, view, parent, state);
        final int childPos = parent.getChildAdapterPosition(view);
        final int spanCount = getSpanCount(parent);
        // This is the adapter's total item count, not the attached child count; the last-row bound
        // needs the total.
        final int childCount = parent.getAdapter().getItemCount();
        final RecyclerView.Adapter adapter = parent.getAdapter();
        boolean reverseLayout = isReverseLayout(parent);
        if (reverseLayout) {
            if (helper.getTrailingSpan(adapter) > 0 && childPos == parent.getAdapter().getItemCount() - 1) {
                // 最后一个item
                outRect.set(0, 0, 0, 0);
            } else if (isEndColumn(parent, childPos, spanCount, childCount - getHeaderCount(parent))
                    && isBottomRow(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一列 && 最后一行
                outRect.set(0, 0, 0, 0);
            } else if (childPos < helper.getLeadingSpan(parent.getAdapter())) {
                // 第一行
                outRect.set(0, getDividerHeight(), 0, 0);
            } else if (helper.getTrailingSpan(parent.getAdapter()) > 0 && helper.isFullSpan(childPos, adapter)) {
                outRect.set(0, getDividerHeight(), 0, 0);
            } else if (isEndColumn(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一列
                outRect.set(0, getDividerHeight(), 0, 0);
            } else if (isBottomRow(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一行
                outRect.set(0, 0, getDividerHeight(), 0);
            } else {
                outRect.set(0, getDividerHeight(), getDividerHeight(), 0);
            }

        } else {
            if (helper.getTrailingSpan(adapter) > 0 && childPos == parent.getAdapter().getItemCount() - 1) {
                // 最后一个item
                outRect.set(0, 0, 0, 0);
            } else if (isEndColumn(parent, childPos, spanCount, childCount - getHeaderCount(parent))
                    && isBottomRow(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一列 && 最后一行
                outRect.set(0, 0, 0, 0);
            } else if (childPos < helper.getLeadingSpan(parent.getAdapter())) {
                // 第一行
                outRect.set(0, 0, 0, getDividerHeight());
            } else if (helper.getTrailingSpan(parent.getAdapter()) > 0 && helper.isFullSpan(childPos, adapter)) {
                outRect.set(0, 0, 0, getDividerHeight());
            } else if (isEndColumn(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一列
                outRect.set(0, 0, 0, getDividerHeight());
            } else if (isBottomRow(parent, childPos, spanCount, childCount - getHeaderCount(parent))) {
                // 最后一行
                outRect.set(0, 0, getDividerHeight(), 0);
            } else {
                outRect.set(0, 0, getDividerHeight(), getDividerHeight());
            }
        }
    }

    /**
     * Returns 0, so isEndColumn and isBottomRow receive the full adapter item count.
     */
    private int getHeaderCount(RecyclerView parent) {
        int headerView = 0;
        return headerView;
    }
}
