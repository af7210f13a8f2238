package com.xp.browser.activity;

import android.graphics.Bitmap;

/**
 * Read-only view of a history entry; BookmarkPage.getItems returns HistoryBean objects through
 * this type.
 */
public interface HistoryItem {
    int getType();
    int getId();
    int getCount();
    String getTitle();
    String getUrl();
    Bitmap getIcon();
}
