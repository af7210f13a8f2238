package com.hp.news.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The list divider of the news SDK.
 */
public class NewsItemDivider extends com.news.sdk.utils.NewsItemDivider {

    public NewsItemDivider(Context context, int orientation, Drawable divider) {
        super(context, orientation, divider);
    }
}
