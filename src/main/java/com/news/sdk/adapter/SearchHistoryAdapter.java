/*
 * Feeds a ListView one row per SearchHistoryItem, showing only its keyword.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.news.sdk.R;
import com.news.sdk.net.bean.SearchHistoryItem;

import java.util.List;

/**
 * The past searches of the search page, one keyword per row. The list is kept as given, so the
 * page's clear() shows after notifyDataSetChanged.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<SearchHistoryItem> mItems;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItem> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public SearchHistoryItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a recycled view only gets its text replaced, and a new one is inflated
        // without attaching it to parent, which the list view does itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_history_listview_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.history_listview_item_title);
        title.setText(getItem(position).getKeyword());
        return convertView;
    }
}
