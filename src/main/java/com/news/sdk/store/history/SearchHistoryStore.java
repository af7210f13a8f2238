package com.news.sdk.store.history;

import com.news.sdk.db.manager.NewsSearchHistoryManager;
import com.news.sdk.net.bean.SearchHistoryBean;
import com.news.sdk.net.bean.SearchHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Past searches as the search page lists them, kept through NewsSearchHistoryManager.
 */
public class SearchHistoryStore {
    private static SearchHistoryStore sInstance = new SearchHistoryStore();

    public static SearchHistoryStore getInstance() {
        return sInstance;
    }

    /**
     * Searches whose keyword contains the query (all of them for a null or empty query), newest
     * first.
     */
    public List<SearchHistoryItem> query(String query) {
        List<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();
        for (SearchHistoryBean bean : NewsSearchHistoryManager.getInstance().selectByFilter(query)) {
            SearchHistoryItem item = new SearchHistoryItem();
            item.setKeyword(bean.getTitle());
            item.setTime(bean.getInsertTime());
            items.add(item);
        }
        return items;
    }

    public void save(SearchHistoryItem item) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setTitle(item.getKeyword());
        bean.setInsertTime(item.getTime());
        NewsSearchHistoryManager.getInstance().insert(bean);
    }

    public void clear() {
        NewsSearchHistoryManager.getInstance().clean();
    }
}
