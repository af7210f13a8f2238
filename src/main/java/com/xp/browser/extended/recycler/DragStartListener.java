package com.xp.browser.extended.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked to start dragging a grid cell.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
