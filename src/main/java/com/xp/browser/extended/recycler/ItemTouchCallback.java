package com.xp.browser.extended.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.extended.drag.BaseDragAdapter;

/**
 * Lets the cells of a drag grid be moved in all four directions once a drag was started (by a
 * long press in edit mode). The header stays where it is; the "add" cell is out of the grid while
 * editing (OnlineAppTabCell.enterEditMode), so every shortcut can move. The drag state listener
 * hears when a drag starts and ends.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final BaseDragAdapter<?> adapter;
    private DragStateListener dragStateListener;

    public ItemTouchCallback(BaseDragAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setDragStateListener(DragStateListener listener) {
        this.dragStateListener = listener;
    }

    private boolean isFixed(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        return position <= 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isFixed(viewHolder)) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return adapter.isEditMode();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (isFixed(target)) {
            return false;
        }
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition() - 1);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragStateListener != null) {
            dragStateListener.onDragStateChanged(true, viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (dragStateListener != null) {
            dragStateListener.onDragStateChanged(false, viewHolder);
        }
    }
}
