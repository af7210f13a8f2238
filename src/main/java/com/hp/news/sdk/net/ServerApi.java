package com.hp.news.sdk.net;

/**
 * The feed server's request paths. Each starts with '/' and carries no host; RequestParams puts
 * the host in front (the user host for the account paths, the tracker host for ADRECORD).
 */
public enum ServerApi {
    CHANNELLIST("/api/ucnews/chlist"),
    NEWSLIST("/api/ucnews/list"),
    CLICKREPORT("/api/ucnews/click"),
    APPUP("/api/ucnews/appup"),
    ADRECORD("/api/adrecord"),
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
