package com.xp.browser.model.data;

/**
 * A hot search word (ServerApi.HOTWORDS, HotWordsParser), a row of tb_search_hotword (SplashAdDao).
 * The parser fills it through setKeyword; the views read the same text as the word or the title.
 */
public class HotWord {
    private int id;
    private String word;
    private String url;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(String keyword) {
        this.word = keyword;
    }

    public String getTitle() {
        return word;
    }
}
