package com.news.sdk.net;

/**
 * The news server's request paths. Each starts with '/' and carries no host; RequestParams puts
 * the host in front.
 */
public enum ServerApi {
    NEWSCONFIG("/api/news/config"),
    CHANNELLIST("/api/news/chlist"),
    SEARCH("/api/news/search"),
    APPUP("/api/news/appup"),
    TOURIST("/api/user/tourist"),
    THIRDPARTYLOGIN("/api/user/thirdpartylogin"),
    SYNAPPOTHERUSER("/api/user/synappotheruser"),
    REFRESHTOKEN("/api/user/refreshtoken");

    private final String url;

    ServerApi(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
