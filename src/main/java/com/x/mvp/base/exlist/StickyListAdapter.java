/*
 * Adapter that serves rows and sticky section headers from a SectionedDataSource, passing section
 * lookups through to it. A recycled view is rebound only when the holder tagged on it has a layout
 * resource equal to the type the data source reports for that position; otherwise a new holder is
 * created and bound.
 */
package com.x.mvp.base.exlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public class StickyListAdapter extends BaseAdapter
        implements SectionIndexer,
        com.x.mvp.widget.stickyexpandable.StickyHeadersAdapter {

    /**
     * Null until setDataSource; every list call dereferences it, so it must be set before the list
     * queries the adapter.
     */
    SectionedDataSource dataSource;
    private LayoutInflater inflater;


    public StickyListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // A section type of 0 means there are no headers to show.
        if (dataSource.getSectionType(0) == 0) {
            return new View(inflater.getContext());
        }
        if (view == null) {
            ItemHolder holder = dataSource.createSectionHolder(i, inflater);
            holder.bind(dataSource.getSection(i));
            return holder.getRootView();
        } else {
            ItemHolder holder = (ItemHolder) view.getTag();
            // Section types are compared with layout resource ids, so the data source must return
            // the header layout id as the section type for reuse to happen.
            if (holder.getLayoutRes() == dataSource.getSectionType(i)) {
                holder.bind(dataSource.getSection(i));
                return view;
            } else {
                holder = dataSource.createSectionHolder(i, inflater);
                holder.bind(dataSource.getSection(i));
                return holder.getRootView();
            }
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Header ids are the section index of the position, whereas getItemId below returns the
        // plain position.
        return dataSource.getSectionForPosition(i);
    }

    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    @Override
    public Object getItem(int i) {
        return dataSource.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so a row's id changes when rows before it are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            ItemHolder holder = dataSource.createItemHolder(i, inflater);
            holder.bind(dataSource.getItem(i));
            return holder.getRootView();
        } else {
            ItemHolder holder = (ItemHolder) view.getTag();
            // A recycled view from a different layout is not rebound; a fresh holder of the right
            // layout replaces it.
            if (holder.getLayoutRes() == dataSource.getItemType(i)) {
                holder.bind(dataSource.getItem(i));
                return view;
            } else {
                holder = dataSource.createItemHolder(i, inflater);
                holder.bind(dataSource.getItem(i));
                return holder.getRootView();
            }
        }
    }

    @Override
    public Object[] getSections() {
        return dataSource.getSections();
    }

    @Override
    public int getPositionForSection(int i) {
        return dataSource.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return dataSource.getSectionForPosition(i);
    }

    public void setDataSource(SectionedDataSource dataSource) {
        this.dataSource = dataSource;
        // When a pull-to-refresh list class has bound this adapter, this notification also runs
        // its observer, hiding load-more progress and clearing loading.
        notifyDataSetChanged();
    }
}
