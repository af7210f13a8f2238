package com.news.sdk.bean;

/**
 * The ad ids the news config request returns: the GDT app id, the news feed position id and the
 * splash position id.
 */
public class NewsConfigBean {
    private String appId;
    private String newsId;
    private String splashId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }
}
