/*
 * Supplies the search callback; each call returns a new SuggestHandler.
 */
package com.xp.browser.search;

/**
 *
 * 搜索回调工厂
 *
 */
public class SearchHandlerFactory {

    public static SearchCallback create() {
        return new SuggestHandler();
    }
}
