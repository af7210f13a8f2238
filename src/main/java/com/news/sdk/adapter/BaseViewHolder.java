package com.news.sdk.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.ads.contentad.ContentAdData;

/**
 * A news list row. initHolder finds the row's views for its view type, bindHolder fills them and
 * changeTheme recolours them.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected View mView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
    }

    public abstract BaseViewHolder initHolder(Context context, View view, int viewType);

    public abstract void bindHolder(ContentAdData item);

    public abstract void changeTheme();

    public View getView() {
        return mView;
    }
}
