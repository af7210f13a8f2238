package com.hp.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed list, the same vertical list as the news SDK's.
 */
public class NewNewsListView extends com.news.sdk.view.NewNewsListView {

    public NewNewsListView(Context context) {
        super(context);
    }

    public NewNewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
