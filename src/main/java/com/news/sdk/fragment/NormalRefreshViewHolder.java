/*
 * Supplies one TextView, built on first request and then reused, as the header of the library's
 * normal refresh view holder, and lets the list switch its text between the pull prompt and the
 * failure prompt.
 */
package com.news.sdk.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

/**
 * The news lists' refresh header: a status line that asks to pull, or, after a failed load,
 * says the load failed.
 */
public class NormalRefreshViewHolder extends BGANormalRefreshViewHolder {
    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_ERROR = "加载失败，下拉重试";

    private final Context mContext;
    private TextView mHeaderView;

    public NormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
        mContext = context;
    }

    @Override
    public View getRefreshHeaderView() {
        // The header is created once, so setHasError changes the same view the refresh layout
        // shows, even when setHasError is called before the layout has asked for the header.
        if (mHeaderView == null) {
            mHeaderView = new TextView(mContext);
            mHeaderView.setGravity(Gravity.CENTER);
            mHeaderView.setText(TEXT_PULL);
        }
        return mHeaderView;
    }

    public void setHasError(boolean hasError) {
        ((TextView) getRefreshHeaderView()).setText(hasError ? TEXT_ERROR : TEXT_PULL);
    }
}
