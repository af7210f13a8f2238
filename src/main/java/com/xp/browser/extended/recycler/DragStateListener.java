package com.xp.browser.extended.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a drag starts (enter true, with the dragged cell) and ends (enter false).
 */
public interface DragStateListener {
    void onDragStateChanged(boolean enter, RecyclerView.ViewHolder viewHolder);
}
