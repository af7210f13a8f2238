package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.RecordModel;
import com.xp.browser.utils.BrowserSettings3;

import java.util.List;

/**
 * The search engines (tb_search_engine) in their sort order; the one chosen in the settings is
 * the one searches use.
 */
public class HotSiteDao2 extends ResolverDao<RecordModel> {
    private static HotSiteDao2 instance;

    private HotSiteDao2(Context context) {
        super(context, BrowserContract.SEARCH_ENGINE_URI);
    }

    public static synchronized HotSiteDao2 getInstance(Context context) {
        if (instance == null) {
            instance = new HotSiteDao2(context);
        }
        return instance;
    }

    @Override
    public int getAction(RecordModel model) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(RecordModel m) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, m.getName());
        values.put(BrowserContract.COLUMN_URL, m.getUrl());
        values.put(BrowserContract.COLUMN_ICON_URL, m.getIconUrl());
        values.put(BrowserContract.COLUMN_TYPE, m.getType());
        values.put(BrowserContract.COLUMN_SORT, m.getSort());
        return values;
    }

    @Override
    public RecordModel fromCursor(Cursor c) {
        RecordModel m = new RecordModel();
        m.setId(getInt(c, BrowserContract.COLUMN_ID));
        m.setName(getString(c, BrowserContract.COLUMN_TITLE));
        m.setUrl(getString(c, BrowserContract.COLUMN_URL));
        m.setIconUrl(getString(c, BrowserContract.COLUMN_ICON_URL));
        m.setType(getInt(c, BrowserContract.COLUMN_TYPE));
        m.setSort(getInt(c, BrowserContract.COLUMN_SORT));
        return m;
    }

    public List<RecordModel> queryAll() {
        return queryList(null, null, BrowserContract.COLUMN_SORT + BrowserContract.SORT_ASC + ", "
                + BrowserContract.COLUMN_ID + BrowserContract.SORT_ASC);
    }

    /** Stores the server's engines after the ones already stored. */
    public void saveList(List<RecordModel> engines) {
        if (engines != null) {
            insertAll(engines);
        }
    }

    /**
     * The engine chosen in the settings (by its place in the list), or null when none is stored;
     * an index past the end falls back to the first engine.
     */
    public RecordModel getSearchEngine() {
        List<RecordModel> engines = queryAll();
        if (engines.isEmpty()) {
            return null;
        }
        int index = BrowserSettings3.getSearchEngineIndex();
        return index >= 0 && index < engines.size() ? engines.get(index) : engines.get(0);
    }
}
