package com.xp.browser.search;

import android.content.Context;

import java.util.Map;

/**
 *
 * 搜索统计
 *
 */
public interface SearchStatistics {

    /**
     * Event ids passed to reportEvent as its event argument.
     */
    String SEARCH_PAGE = "search_page";

    String CLICK_SEARCH_RESULT = "click_search_result";

    String CLICK_SEARCH_QUIT = "click_search_quit";

    /**
     * Reports an event.
     *
     * @param event  the event id of which we want to report
     * @param params some optional parameters.
     */
    void reportEvent(Context context, final String event, Map<String, String> params);
}
