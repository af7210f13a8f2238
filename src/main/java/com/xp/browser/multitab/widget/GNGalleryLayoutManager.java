/*
 * Extends the gallery layout manager with two hooks for its owner. After each horizontal scroll it
 * reports the part of the requested distance that the base class did not consume, and it forwards
 * item-selection events through an inner listener to an optional external one. Both listeners are
 * plain fields set by their setters, and each is checked for null before it is called.
 */
package com.xp.browser.multitab.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GNGalleryLayoutManager extends GalleryLayoutManager {
    private OnScrollDeltaListener scrollListener;
    private OnItemSelectedListener itemSelectListener;

    public GNGalleryLayoutManager() {
        super(0);
    }
    
    public void setScrollListener(OnScrollDeltaListener listener) {
        this.scrollListener = listener;
    }
    
    public void setItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectListener = listener;
        
        // The inner listener is registered with the base class only once this setter runs;
        // clearing the external listener later leaves the inner one registered, forwarding
        // nothing.
        setItemSelectionListener(innerSelectListener);
    }
    
    // 把请求的滚动距离与实际滚动距离之差通知给监听器
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = super.scrollHorizontallyBy(dx, recycler, state);
        // For example, dx 50 with 20 px consumed gives a diff of 30; a fully consumed scroll gives
        // 0, and no event is sent.
        int diff = dx - scrollRange;

        if (diff != 0 && scrollListener != null) {
            scrollListener.onScrollDelta(diff);
        }
        return scrollRange;
    }

    private GalleryLayoutManager.ItemSelectionListener innerSelectListener = new GalleryLayoutManager.ItemSelectionListener() {
        @Override
        public void onItemSelected(RecyclerView recyclerView, View item, int position, boolean isSelected) {
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(recyclerView, item, position, isSelected);
            }
        }
    };
    
    public interface OnScrollDeltaListener {
        void onScrollDelta(int delta);
    }
    
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position, boolean isSelected);
    }
}
