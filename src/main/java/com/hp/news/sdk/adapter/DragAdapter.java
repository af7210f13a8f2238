package com.hp.news.sdk.adapter;

import android.content.Context;

import com.hp.news.R;
import com.hp.news.sdk.net.bean.ChannelItem;

import java.util.ArrayList;

/**
 * The user's channels, in tab order. DragGrid reorders them by drag; any add, removal or move
 * counts as a change the editor saves.
 */
public class DragAdapter extends ChannelGridAdapter {

    public DragAdapter(Context context, ArrayList<ChannelItem> list) {
        super(context, list, R.layout.channel_manager_gridview_item);
    }

    /**
     * Moves the channel at from to position to, shifting the ones between.
     */
    public void exchange(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mList.size() || to >= mList.size()) {
            return;
        }
        mList.add(to, mList.remove(from));
        mListChanged = true;
        notifyDataSetChanged();
    }

    public boolean isListChanged() {
        return mListChanged;
    }
}
