/*
 * Builds the current search engine: the one stored in HotSiteDao2 if there is one, otherwise the
 * default engine.
 */
package com.xp.browser.search;

import com.xp.browser.db.HotSiteDao2;
import com.xp.browser.model.data.RecordModel;

/**
 *
 * 搜索引擎工厂
 *
 */
public class SearchEngineFactory {

    public static SearchEngine create(HotSiteDao2 hotSiteDao) {
        RecordModel data = hotSiteDao.getSearchEngine();
        return data != null ? new SavedSearchEngine(data) : new BaiduSearchEngine();
    }

}
