/*
 * A lazily created, process-wide factory that inflates the row layout for a news view type and
 * builds the matching NewsViewHolder. It stores the holder as the view's tag so the holder can be
 * read back from the view later. The ad type and the big-picture type share one layout, and any
 * unknown type falls back to the small single-picture layout.
 */
package com.news.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.news.sdk.R;
import com.news.sdk.bean.NewsItem;
import com.qq.e.ads.contentad.ContentAdData;

public class NewsViewManager {

    private static NewsViewManager sInstance;
    private Context mContext;
    private LayoutInflater mInflater;

    private NewsViewManager(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The first caller's context is kept for every later call, and the context passed afterwards
     * is ignored.
     */
    public static NewsViewManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewsViewManager(context);
        }
        return sInstance;
    }

    public View createView(int type) {
        View view;
        switch (type) {
            case NewsItem.NEWS_TYPE_AD_BIG_PIC:
                // Inflated without a parent, so the layout root's own layout_ attributes from XML
                // are not applied here.
                view = mInflater.inflate(R.layout.news_item_picture_one_big, null);
                break;
            case NewsItem.NEWS_TYPE_PIC_THREE:
                view = mInflater.inflate(R.layout.news_item_picture_three, null);
                break;
            case NewsItem.NEWS_TYPE_PIC_ONE_BIG:
                view = mInflater.inflate(R.layout.news_item_picture_one_big, null);
                break;
            case NewsItem.NEWS_TYPE_PIC_ONE_SMALL:
                view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
                break;
            default:view = mInflater.inflate(R.layout.news_item_picture_one_small, null);
        }
        return view;
    }

    public BaseViewHolder createHolder(View view, int type) {
        NewsViewHolder holder = new NewsViewHolder(view);
        // The holder is initialised with the same type as the view, so it looks up the views that
        // layout actually contains.
        holder.initHolder(mContext, view, type);
        view.setTag(holder);
        return holder;
    }

    public BaseViewHolder getHolderTag(ContentAdData newsItem, View convertView) {
        // Reads back the holder that createHolder stored as the view's tag.
        NewsViewHolder holder = (NewsViewHolder) convertView.getTag();
        return holder;
    }

    /**
     * 若是是夜间模(mó)式
     */
    private boolean isNightModOn() {
        return false;
    }
}
