/*
 * Holds one banner's int id, image URL, target URL and statistics URL as plain fields with getters
 * and setters, with no checks.
 */
package com.xp.browser.model.data;

/**
 * A banner from ServerApi's banner list (BannerParser), a row of tb_banner (WebsiteDao).
 */
public class BannerItem {
    /**
     * id defaults to 0 until set, while the three strings default to null.
     */
    private int id;
    private String image;
    private String url;
    private String statisticsUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }
}
