package com.news.sdk.net.bean;

/**
 * A past search as the search page lists it: the keyword and its time.
 */
public class SearchHistoryItem {
    private String keyword;
    private long time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
