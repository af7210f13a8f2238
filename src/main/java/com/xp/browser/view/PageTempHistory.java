/*
 * Mutable holder for a page URL and its title, both null until set; toString prints them under the
 * labels mUrl and mTitle.
 */
package com.xp.browser.view;

/**
 * Encapsulation for URL and corresponding title of web page
 */

public class PageTempHistory {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String mUrl) {
        this.url = mUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    @Override
    public String toString() {
        return "PageTempHistory{" +
                "mUrl='" + url + '\'' +
                ", mTitle='" + title + '\'' +
                '}';
    }
}
