package com.hp.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed's "loading" panel, the same as the news SDK's.
 */
public class LoadingView extends com.news.sdk.view.LoadingView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
