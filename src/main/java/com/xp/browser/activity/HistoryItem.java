package com.xp.browser.activity;

import android.graphics.Bitmap;

/**
 * Read-only view of a bookmark or history entry; BookmarkPage.getItems returns history entries
 * (model.data.HistoryItem) through this type, BookmarkListPanel.getItems bookmarks (BookMarkBean).
 */
public interface HistoryItem {
    int getType();
    int getId();
    int getCount();
    String getTitle();
    String getUrl();
    Bitmap getIcon();
}
