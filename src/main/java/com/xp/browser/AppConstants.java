/*
 * Compile-time build flags, a polling interval, the API host, the reported version and the default
 * search engine entry, whose URL keeps a {searchTerms} placeholder for the query.
 */
package com.xp.browser;

public final class AppConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.lorlenix.browser";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    /**
     * 600000 ms, that is ten minutes.
     */
    public static final int INTERVAL_MS = 600000;
    public static final String VERSION_NAME = "6.0";
    public static final String API_HOST = "http://api.appservice.example";
    public static final String DEFAULT_SEARCH_NAME = "百度";
    public static final String DEFAULT_SEARCH_URL = "https://m.baidu.com/s?from=YOUR_BAIDU_FROM_ID&word={searchTerms}";
    public static final boolean ENABLED = true;

}
