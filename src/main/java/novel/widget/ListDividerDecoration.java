/*
 * Draws the theme's listDivider drawable after every child of a RecyclerView and reserves the same
 * amount of space through item offsets. The divider goes below each item in a vertical list and to
 * the right of each item in a horizontal one. Only LinearLayoutManager is accepted: with any other
 * layout manager, both drawing and offset queries throw IllegalArgumentException.
 */
package novel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItemDecoration";

    /**
     * A single attribute, so the divider drawable is read from index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public static final int VERTICAL = LinearLayout.VERTICAL;


    private Drawable divider;

    /**
     * 防止在Item上绘制，仅在Item间绘制
     *
     * @param context     上下文
     *
     */
    public ListDividerDecoration(Context context) {
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        // The TypedArray is returned to the pool once the drawable has been read.
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (getOrientation(parent) == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    private int getOrientation(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalArgumentException("only supply linearLayoutManager");
        }
    }

    /**
     * The divider spans the parent's padded width and starts at each child's bottom edge plus its
     * bottom margin, which is where getItemOffsets reserved the space. Every visible child gets
     * one, the last one included.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    /**
     * Mirrors drawVertical: the divider spans the padded height and sits right after each child's
     * right edge plus its right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }


    /**
     * The space reserved here must match the size drawn in drawVertical and drawHorizontal, or the
     * divider would overlap the items or leave a gap.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (getOrientation(parent) == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
