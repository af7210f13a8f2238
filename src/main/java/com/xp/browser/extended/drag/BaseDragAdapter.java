package com.xp.browser.extended.drag;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.extended.recycler.DragStartListener;
import com.xp.browser.extended.recycler.ExtendedBaseAdapter;

/**
 * A grid adapter whose cells can be dragged to a new place (ItemTouchCallback) or onto the
 * header to put them on the desktop. It keeps the edit mode and the state of the drag under way.
 */
public abstract class BaseDragAdapter<T> extends ExtendedBaseAdapter<T> {

    /** The view holder of an item cell. */
    public static class ExtendedViewHolder extends RecyclerView.ViewHolder {
        public ExtendedViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected RecyclerView mRecyclerView;
    protected DragStartListener mDragStartListener;

    private boolean editMode;
    private boolean dragging;
    private int deleteVisibility = View.GONE;
    private RecyclerView.ViewHolder dragViewHolder;
    private T dragItem;
    private int dragPosition = -1;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /** Whether the cells' delete buttons are shown (View.VISIBLE) or not. */
    public void setDeleteVisibility(int visibility) {
        this.deleteVisibility = visibility;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * The cell being dragged; its item and place are remembered for the drop. Null clears them.
     */
    public void setDragViewHolder(RecyclerView.ViewHolder holder) {
        this.dragViewHolder = holder;
        if (holder == null) {
            dragItem = null;
            dragPosition = -1;
            return;
        }
        int realPosition = getRealPosition(holder.getAdapterPosition());
        if (realPosition >= 0 && realPosition < mDatas.size()) {
            dragPosition = realPosition;
            dragItem = mDatas.get(realPosition);
        }
    }

    public T getDragItem() {
        return dragItem;
    }

    /** The item index the dragged cell had when the drag started. */
    public int getDragPosition() {
        return dragPosition < 0 ? 0 : Math.min(dragPosition, mDatas.size());
    }

    /**
     * Whether the dragged cell was let go over the header, which stands for the desktop.
     */
    public boolean isDropToDesktop() {
        if (dragViewHolder == null || headerView == null || headerView.getVisibility() != View.VISIBLE) {
            return false;
        }
        return dragViewHolder.itemView.getTop() + dragViewHolder.itemView.getTranslationY()
                < headerView.getBottom();
    }

    /** Moves a cell; true when it moved. */
    public abstract boolean onItemMove(int fromPosition, int toPosition);

    /** A cell was swiped away. */
    public abstract void onItemDismiss(int realPosition);
}
