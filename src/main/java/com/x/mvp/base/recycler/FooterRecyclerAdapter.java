/*
 * Adds one optional footer row after the base adapter's items. When a footer holder is set, the
 * item count grows by one, the last position reports FOOTER_VIEW_TYPE, creating that type returns
 * the stored holder, and binding skips it. Every other position, type and bind goes to the base
 * adapter, so data positions 0..n-1 keep their indices.
 */
package com.x.mvp.base.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class FooterRecyclerAdapter<D, V extends BaseViewHolder> extends BaseRecyclerAdapter {

    /**
     * Negative so it stays apart from the base adapter's view types; with 3 data items and a
     * footer, position 3 reports this value.
     */
    public static final int FOOTER_VIEW_TYPE = -2;
    private BaseViewHolder footer;

    public FooterRecyclerAdapter(RecyclerView recyclerView) {
        this(recyclerView, null);
    }

    public FooterRecyclerAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
    }

    // the footer, when set, takes the last position
    private boolean isHeaderPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    protected boolean hasFooter() {
        return getFooter() != null;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            // Returns the single stored holder instead of inflating one, so every footer request
            // gets the same instance.
            return getFooter();
        }
        return (BaseViewHolder) super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        if (hasFooter()) {
            return super.getItemCount() + 1;
        }
        return super.getItemCount();
    }
    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && isHeaderPosition(position)) {
            return FOOTER_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (hasFooter()) {
            // The footer position gets no binding; the holder keeps whatever content it was given
            // before setFooter.
            if (isHeaderPosition(i)) {
            }
            else super.onBindViewHolder(holder, i);
        }
        else {
            super.onBindViewHolder(holder, i);
        }
    }

    public void setFooter(BaseViewHolder footer) {
        this.footer = footer;
    }

    protected <F extends BaseViewHolder> F getFooter() {
        return (F) footer;
    }
}
