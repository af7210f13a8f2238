/*
 * Builds search-history SuggestBeans that carry only the history text as title, and matches a bean
 * to a SearchHistoryData by comparing that title with its content; one instance is created lazily.
 */
package com.xp.browser.utils;

import com.xp.browser.model.data.SearchHistoryData;
import com.xp.browser.model.data.SuggestBean;

public class SearchHistorySuggestHelper extends SuggestFactory<SearchHistoryData> {

    private static SearchHistorySuggestHelper instance = null;

    public static SearchHistorySuggestHelper getInstance() {
        if (instance == null) {
            instance = new SearchHistorySuggestHelper();
        }
        return instance;
    }


    @Override
    public SuggestBean createSuggestBean(SearchHistoryData combineData) {
        SuggestBean suggestBean = new SuggestBean();
        String content = combineData.getContent();
        suggestBean.setTitle(content);
        suggestBean.setType(SuggestBean.SuggestType.TYPE_SEARCH_HISTORY);
        return suggestBean;
    }

    @Override
    public boolean isMatch(SuggestBean suggestBean, SearchHistoryData combineData) {
        String oldUrl = suggestBean.getTitle();
        String url = combineData.getContent();
        // A null title never matches, even when the content is null too; matching is
        // case-sensitive.
        if (oldUrl == null) {
            return false;
        }
        return oldUrl.equals(url);
    }


}
