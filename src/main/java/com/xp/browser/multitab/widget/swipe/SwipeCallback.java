/*
 * Turns a vertical swipe on a tab card into a removal. getMovementFlags allows swipes up and down
 * and no drag, and onSwiped hands the card's adapter position to the listener.
 */
package com.xp.browser.multitab.widget.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A tab card swiped up (or down) leaves the switcher: the listener removes that tab.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {
    private final SwipeListener listener;

    public SwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    /**
     * Forwards the move to the listener, whose return value tells ItemTouchHelper whether the move
     * was accepted.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }
}
