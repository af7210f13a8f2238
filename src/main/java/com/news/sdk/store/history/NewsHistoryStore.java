package com.news.sdk.store.history;

import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsReadHistoryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The read history as the history page pages through it.
 */
public class NewsHistoryStore {
    private static NewsHistoryStore sInstance = new NewsHistoryStore();

    public static NewsHistoryStore getInstance() {
        return sInstance;
    }

    /**
     * The next page after the first offset entries, newest first; empty at the end. Always an
     * ArrayList, which the history page relies on.
     */
    public List<NewsItem> getHistory(int offset) {
        return new ArrayList<NewsItem>(NewsReadHistoryManager.getInstance().selectByFilter(offset));
    }

    /**
     * Records an opened news item.
     */
    public void add(NewsItem item) {
        NewsReadHistoryManager.getInstance().insert(item);
    }
}
