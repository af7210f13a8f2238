/*
 * Wraps a StickyHeadersAdapter in a private adapter that flattens it into one ListView sequence,
 * inserting a header row wherever the header id changes. The wrapper keeps an index table built
 * from the delegate and rebuilds it whenever the delegate reports a change. Each position is
 * routed either to the delegate's header view or to its item view. Header rows are disabled and
 * use their own extra view type.
 */
package com.x.mvp.widget.stickyexpandable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of sectioned items: each section's header view is shown above its first item.
 */
public class ExpandableStickyListHeadersListView extends ListView {

    public ExpandableStickyListHeadersListView(Context context) {
        super(context);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableStickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(StickyHeadersAdapter adapter) {
        // Every call wraps the adapter anew, and null clears the list.
        super.setAdapter(adapter == null ? null : new SectionedAdapter(adapter));
    }

    /**
     * Lays headers and items out in one list; an entry is a header when its value is negative
     * (-1 - the position of the section's first item).
     */
    private static class SectionedAdapter extends BaseAdapter {
        private final StickyHeadersAdapter delegate;
        /**
         * Entries are positions in the combined list. For header ids A, A, B the table is [-1, 0,
         * 1, -3, 2].
         */
        private final List<Integer> entries = new ArrayList<>();
        private final DataSetObserver delegateObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                build();
                notifyDataSetInvalidated();
            }
        };
        private int observerCount;

        SectionedAdapter(StickyHeadersAdapter delegate) {
            this.delegate = delegate;
            build();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // The wrapper listens to the delegate only while the list listens to the wrapper. The
            // first registration subscribes and rebuilds, because changes made while unsubscribed
            // were not seen.
            if (observerCount++ == 0) {
                delegate.registerDataSetObserver(delegateObserver);
                build();
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            // When the last observer leaves, the wrapper unsubscribes, so the delegate no longer
            // references it.
            if (--observerCount == 0) {
                delegate.unregisterDataSetObserver(delegateObserver);
            }
        }

        private void build() {
            entries.clear();
            for (int i = 0; i < delegate.getCount(); i++) {
                // Each id is compared only with the previous item's id, so a section that recurs
                // later gets a second header.
                if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1)) {
                    // Subtracting from -1 keeps item 0 encodable: item 0's header is -1, and -1 -
                    // entry recovers i.
                    entries.add(-1 - i);
                }
                entries.add(i);
            }
        }

        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            int entry = entries.get(position);
            return entry < 0 ? null : delegate.getItem(entry);
        }

        @Override
        public long getItemId(int position) {
            int entry = entries.get(position);
            return entry < 0 ? delegate.getHeaderId(-1 - entry) : delegate.getItemId(entry);
        }

        @Override
        public int getViewTypeCount() {
            // One type beyond the delegate's range is reserved for headers.
            return delegate.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int entry = entries.get(position);
            if (entry < 0) return delegate.getViewTypeCount();
            int type = delegate.getItemViewType(entry);
            // Any negative delegate type is passed on as the ignore marker, so those views are not
            // recycled.
            return type < 0 ? IGNORE_ITEM_VIEW_TYPE : type;
        }

        @Override
        public boolean isEnabled(int position) {
            int entry = entries.get(position);
            // Header rows are never clickable.
            return entry >= 0 && delegate.isEnabled(entry);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int entry = entries.get(position);
            // Headers receive convertViews only from other headers, because getItemViewType gives
            // them their own type.
            return entry < 0 ? delegate.getHeaderView(-1 - entry, convertView, parent)
                    : delegate.getView(entry, convertView, parent);
        }
    }
}
