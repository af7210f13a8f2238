package com.xp.browser.model;

/**
 * A word the server suggests for what is typed in the address bar (ServerApi.ASSOCIATEWORD), with
 * the URL it opens.
 */
public class SearchRecommendation {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
