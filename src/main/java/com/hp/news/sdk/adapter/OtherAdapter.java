/*
 * Keeps ChannelGridAdapter's add, hide-last and mark-then-remove behaviour unchanged, supplying
 * only its own item layout.
 */
package com.hp.news.sdk.adapter;

import android.content.Context;

import com.hp.news.R;
import com.hp.news.sdk.net.bean.ChannelItem;

import java.util.ArrayList;

/**
 * The channels the user has not chosen.
 */
public class OtherAdapter extends ChannelGridAdapter {

    public OtherAdapter(Context context, ArrayList<ChannelItem> list) {
        super(context, list, R.layout.channel_manager_other_gridview_item);
    }
}
