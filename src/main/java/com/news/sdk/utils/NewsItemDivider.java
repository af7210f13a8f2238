/*
 * A RecyclerView decoration that reserves space after each child in getItemOffsets and paints the
 * divider into that space in onDraw, both sized by thickness(). Any orientation value other than
 * VERTICAL is handled as horizontal. A null drawable reserves nothing and draws nothing.
 */
package com.news.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable under each row (orientation 1, vertical lists) or beside it
 * (orientation 0). The drawable's intrinsic size is the divider's thickness, at least 1 px.
 */
public class NewsItemDivider extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public NewsItemDivider(Context context, int orientation, Drawable divider) {
        mOrientation = orientation;
        mDivider = divider;
    }

    private int thickness() {
        if (mDivider == null) {
            return 0;
        }
        // A vertical list takes the drawable's height and a horizontal one its width; a drawable
        // with no intrinsic size, such as a ColorDrawable reporting -1, still gets 1 px.
        int size = mOrientation == VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = thickness();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                // The divider starts at the child's bottom edge, inside the space getItemOffsets
                // reserved, and spans the parent's width within its padding.
                int top = child.getBottom();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight();
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
