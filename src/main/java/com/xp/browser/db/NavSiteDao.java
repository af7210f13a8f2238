/*
 * Maps HomeSiteModel to rows of the website table and back. getAll reads the rows by ascending
 * sort. insertAll empties the table before writing, so a list from the presets or from the server
 * takes the place of the stored one instead of adding to it.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.HomeSiteModel;

import java.util.List;

/**
 * The site list under the home page's hot sites (tb_website), in sort order. Presets
 * (NavSiteConfig) fill it on first start; the server's list replaces it.
 */
public class NavSiteDao extends ResolverDao<HomeSiteModel> {
    private static NavSiteDao instance;

    private NavSiteDao(Context context) {
        super(context, BrowserContract.WEBSITE_URI);
    }

    public static synchronized NavSiteDao getInstance(Context context) {
        if (instance == null) {
            instance = new NavSiteDao(context);
        }
        return instance;
    }

    /**
     * Every site counts as a new row, never as an update of a stored one.
     */
    @Override
    public int getAction(HomeSiteModel model) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(HomeSiteModel m) {
        ContentValues values = new ContentValues();
        // The site's own id goes into the data-id column, apart from the table's row id;
        // fromCursor reads it back from the same column.
        values.put(BrowserContract.COLUMN_DATA_ID, m.getId());
        values.put(BrowserContract.COLUMN_SORT, m.getSort());
        values.put(BrowserContract.COLUMN_NAME, m.getName());
        values.put(BrowserContract.COLUMN_URL, m.getUrl());
        // The icon is kept only as its URL, with no bitmap stored.
        values.put(BrowserContract.COLUMN_ICON_URL, m.getIcon());
        values.put(BrowserContract.COLUMN_TEXT_COLOR, m.getTextColor());
        return values;
    }

    @Override
    public HomeSiteModel fromCursor(Cursor c) {
        HomeSiteModel m = new HomeSiteModel();
        m.setId(getInt(c, BrowserContract.COLUMN_DATA_ID));
        m.setSort(getInt(c, BrowserContract.COLUMN_SORT));
        m.setName(getString(c, BrowserContract.COLUMN_NAME));
        m.setUrl(getString(c, BrowserContract.COLUMN_URL));
        m.setIcon(getString(c, BrowserContract.COLUMN_ICON_URL));
        m.setTextColor(getString(c, BrowserContract.COLUMN_TEXT_COLOR));
        return m;
    }

    @Override
    public List<HomeSiteModel> getAll() {
        return queryList(null, null, BrowserContract.COLUMN_SORT + BrowserContract.SORT_ASC);
    }

    /** Replaces the stored sites with the given list. */
    @Override
    public void insertAll(List<HomeSiteModel> sites) {
        // Emptying first keeps the rows of an earlier list from staying beside the new ones.
        deleteAll();
        super.insertAll(sites);
    }
}
