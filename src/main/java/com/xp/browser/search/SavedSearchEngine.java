/*
 * Search engine whose template, id and name come from a stored RecordModel. With null data, the id
 * falls back to 0 and the name to the default engine's name.
 */
package com.xp.browser.search;

import com.xp.browser.model.data.RecordModel;

/**
 *
 * 从数据库中得到的搜索引擎
 *
 */
public class SavedSearchEngine extends SearchEngine {

    private RecordModel engineData;

    public SavedSearchEngine(RecordModel data) {
        engineData = data;
    }

    @Override
    protected String getUrlTemplate() {
        return engineData.getUrl();
    }

    @Override
    protected int getEngineId() {
        return engineData == null ? 0 : engineData.getId();
    }

    @Override
    protected String getEngineName() {
        return engineData == null ? BaiduSearchEngine.DEFAULT_NAME : engineData.getName();
    }
}
