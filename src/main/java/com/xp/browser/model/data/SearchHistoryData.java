package com.xp.browser.model.data;

/**
 * What the user searched for or typed into the address bar, a row of tb_search_history (BannerDao).
 * The text is stored as its URL field and read back as the content.
 */
public class SearchHistoryData {
    private int id;
    private String url;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The searched words; stored as the entry's URL field.
     */
    public void setKeyword(String keyword) {
        this.url = keyword;
    }

    public String getContent() {
        return url;
    }
}
