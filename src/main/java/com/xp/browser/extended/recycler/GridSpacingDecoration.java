/*
 * Gives each grid cell left, right and top offsets so every gap between cells is the same,
 * splitting the spacing by column number. The span count comes from a GridLayoutManager and is 1
 * for any other layout manager. Views with no adapter position get no offsets.
 */
package com.xp.browser.extended.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid (8dp); with includeEdge the grid's outer edges get the
 * same gap.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private static final int SPACING_DP = 8;

    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingDecoration(Context context, boolean includeEdge) {
        // Converts 8dp to pixels and rounds; density 2.0 gives 16.5, which becomes 16 px.
        this.spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With 16 px spacing and 3 columns, the columns get left/right offsets of 16/5, 11/10
            // and 6/16, so each inner gap is 5+11 = 16 or 10+6 = 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top offset, while every row gets a bottom offset, so the
            // vertical gaps also equal the spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same 16 px over 3 columns gives left/right offsets of 0/11, 5/6
            // and 10/0, so the outer edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row after the first gets a top offset, so space appears only between rows.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
