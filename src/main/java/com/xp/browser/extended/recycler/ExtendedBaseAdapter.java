package com.xp.browser.extended.recycler;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over a list of items with an optional header view in front: adapter
 * position 0 is the header when there is one, so item i sits at adapter position i + 1. Taps and
 * long presses on the item cells go to the ItemClickListener with the item's own index.
 */
public abstract class ExtendedBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Told about taps and long presses on item cells. */
    public interface ItemClickListener<T> {
        void onItemClick(int position, T item);

        void onItemLongClick(int position);
    }

    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;

    /** the items; dataList names the same list */
    protected ArrayList<T> mDatas = new ArrayList<>();
    public ArrayList<T> dataList = mDatas;
    protected View headerView;
    protected ItemClickListener<T> itemClickListener;

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<T> data) {
        mDatas = data == null ? new ArrayList<T>() : data;
        dataList = mDatas;
    }

    /** The item index of an adapter position (the header shifts the items by one). */
    protected int getRealPosition(int adapterPosition) {
        return headerView == null ? adapterPosition : adapterPosition - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + (headerView == null ? 0 : 1);
    }

    /** In a grid the header takes a whole row, so the items start in the first column. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_HEADER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** Binds an item cell. */
    public abstract void bindItem(RecyclerView.ViewHolder holder, int realPosition, T item);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        final int realPosition = getRealPosition(position);
        if (realPosition < 0 || realPosition >= mDatas.size()) {
            return;
        }
        final T item = mDatas.get(realPosition);
        bindItem(holder, realPosition, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(realPosition, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(realPosition);
                }
                return true;
            }
        });
    }
}
