/*
 * Default search engine with a fixed URL template, id -1 and a fixed name; SearchEngineFactory
 * uses it when no engine is stored.
 */
package com.xp.browser.search;

/**
 *
 *  Baidu
 *
 */
public class BaiduSearchEngine extends SearchEngine {

    public static final String DEFAULT_NAME = "百度";
    public static final String DEFAULT_URL_TEMPLATE =
            "https://m.baidu.com/s?from=YOUR_PARTNER_ID&word=" + SEARCH_TERMS_PLACEHOLDER;

    @Override
    protected String getUrlTemplate() {
        return DEFAULT_URL_TEMPLATE;
    }

    @Override
    protected int getEngineId() {
        return -1;
    }

    @Override
    protected String getEngineName() {
        return DEFAULT_NAME;
    }
}
