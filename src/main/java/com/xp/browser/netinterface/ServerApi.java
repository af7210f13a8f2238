package com.xp.browser.netinterface;

/**
 * The app server's interfaces, each with its path (from ApiConstants); RequestParams.buildUrl puts
 * HttpUtils.getApiBaseUrl() in front.
 */
public enum ServerApi {
    ONLINEAPP(ApiConstants.ONLINE_APP_PATH),
    APPUP(ApiConstants.APP_UP_PATH),
    RECOMMONDURLSET(ApiConstants.RECOMMEND_URL_PATH),
    SEARCHENGINE(ApiConstants.SEARCH_ENGINE_PATH),
    HOTWORDS(ApiConstants.HOT_WORD_PATH),
    ASSOCIATEWORD(ApiConstants.ASSOCIATE_WORD_PATH),
    ASSOCIATEAPP(ApiConstants.ASSOCIATE_APP_PATH),
    BANNER(ApiConstants.BANNER_PATH),
    HOTSITE(ApiConstants.HOT_SITE_PATH),
    LYSPLASHAD(ApiConstants.SPLASH_AD_PATH),
    WEATHER(ApiConstants.WEATHER_PATH),
    SWITCH(ApiConstants.SWITCH_PATH),
    CHANNELLIST(ApiConstants.CHANNEL_LIST_PATH),
    WEBSITE(ApiConstants.HOME_SITE_PATH),
    SCENERY(ApiConstants.SCENERY_PATH),
    /** the hot-fix (patch) announcement */
    HOTFIX(ApiConstants.HOT_APP_UP_PATH),
    AUDITAPP(ApiConstants.AUDIT_APP_PATH),
    /** the daily device record */
    RECORDUDEVICE(ApiConstants.SAVE_USER_DAILY_RECORD_PATH),
    ADRECORD(ApiConstants.SAVE_AD_COUNT_RECORD_PATH),
    ACTIVE_PUSH(ApiConstants.PUSH_INFO_PATH),
    NEWS_OPEN_TRACK(ApiConstants.SAVE_INFO_FLOW_RECORD_PATH);

    private final String url;

    ServerApi(String url) {
        this.url = url;
    }

    /** The interface's path, e.g. "/api/browser/hotsite". */
    public String getUrl() {
        return url;
    }
}
