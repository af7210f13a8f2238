/*
 * Maps CategoryModel items to rows of the recommend-urlset table and back, with three URLs per
 * item: the real one under the plain URL column, plus the shown and final ones. Each item is
 * stored as a new row, and queryItems reads the rows back by ascending row id.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.CategoryModel;

import java.util.List;

/**
 * Recommended sites from the server (tb_recommend_urlset); a new list replaces the stored one.
 */
public class SearchEngineDao extends ResolverDao<CategoryModel> {
    private static SearchEngineDao instance;

    private SearchEngineDao(Context context) {
        super(context, BrowserContract.RECOMMEND_URLSET_URI);
    }

    public static synchronized SearchEngineDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchEngineDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(CategoryModel model) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(CategoryModel m) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, m.getName());
        // The real URL goes into the plain URL column; fromCursor reads it back through
        // setRealUrl.
        values.put(BrowserContract.COLUMN_URL, m.getRealUrl());
        values.put(BrowserContract.COLUMN_SHOW_URL, m.getShowUrl());
        values.put(BrowserContract.COLUMN_FINAL_URL, m.getFinalUrl());
        values.put(BrowserContract.COLUMN_ICON_URL, m.getIconUrl());
        return values;
    }

    @Override
    public CategoryModel fromCursor(Cursor c) {
        CategoryModel m = new CategoryModel();
        // The id read back is the table's row id, since toContentValues writes no id of the model.
        m.setId(getInt(c, BrowserContract.COLUMN_ID));
        m.setName(getString(c, BrowserContract.COLUMN_TITLE));
        m.setRealUrl(getString(c, BrowserContract.COLUMN_URL));
        m.setShowUrl(getString(c, BrowserContract.COLUMN_SHOW_URL));
        m.setFinalUrl(getString(c, BrowserContract.COLUMN_FINAL_URL));
        m.setIconUrl(getString(c, BrowserContract.COLUMN_ICON_URL));
        return m;
    }

    /** The recommended sites in the order the server gave them. */
    public List<CategoryModel> queryItems() {
        return queryList(null, null, BrowserContract.COLUMN_ID + BrowserContract.SORT_ASC);
    }
}
