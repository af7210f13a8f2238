package com.news.sdk.net.bean;

/**
 * A row of tb_search_history: the searched title and when it was searched.
 */
public class SearchHistoryBean {
    private String title;
    private long insertTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
