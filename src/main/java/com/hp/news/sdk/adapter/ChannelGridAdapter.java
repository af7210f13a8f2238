package com.hp.news.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hp.news.R;
import com.hp.news.sdk.net.bean.ChannelItem;

import java.util.List;

/**
 * A grid of channel names of the channel editor. A channel moving in is added at the end while
 * hidden (setVisible(false)) and shown once its fly-over ends; a channel moving out is marked with
 * setRemove and taken out by remove() at the end of the fly-over.
 */
abstract class ChannelGridAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mLayout;
    protected final List<ChannelItem> mList;
    private boolean mLastVisible = true;
    private int mRemovePosition = -1;
    protected boolean mListChanged = false;

    ChannelGridAdapter(Context context, List<ChannelItem> list, int layout) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mLayout, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.text_item);
        name.setText(getItem(position).getName());
        convertView.setVisibility(!mLastVisible && position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void addItem(ChannelItem channel) {
        mList.add(channel);
        mListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * Whether the last channel (the one just added) is shown.
     */
    public void setVisible(boolean visible) {
        mLastVisible = visible;
    }

    public void setRemove(int position) {
        mRemovePosition = position;
        notifyDataSetChanged();
    }

    /**
     * Takes out the channel marked by setRemove; nothing without a mark.
     */
    public void remove() {
        if (mRemovePosition >= 0 && mRemovePosition < mList.size()) {
            mList.remove(mRemovePosition);
            mListChanged = true;
        }
        mRemovePosition = -1;
        notifyDataSetChanged();
    }

    public List<ChannelItem> getChannnelLst() {
        return mList;
    }
}
