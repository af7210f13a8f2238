/*
 * Base for search engines: subclasses supply the template, id and name, and the final methods
 * expose them. getSearchUrl puts the encoded term into the template.
 */
package com.xp.browser.search;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 搜索引擎模型
 *
 */
public abstract class SearchEngine {

    protected static final String SEARCH_TERMS_PLACEHOLDER = "{searchTerms}";

    protected abstract String getUrlTemplate();

    protected abstract int getEngineId();

    protected abstract String getEngineName();

    public final String getSearchUrl(String term) {
        return fillTemplate(getUrlTemplate(), term);
    }

    public final int getId() {
        return getEngineId();
    }

    public final String getName() {
        return getEngineName();
    }

    /**
     * Returns null for an empty template or an encoding error, and term must not be null. Example:
     * the term "a b" becomes "a+b" at every placeholder.
     */
    protected final String fillTemplate(String template, String term) {
        if (TextUtils.isEmpty(template)) {
            return null;
        }
        try {
            return template.replace(SEARCH_TERMS_PLACEHOLDER, URLEncoder.encode(term, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

}
