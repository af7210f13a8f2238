/*
 * Maps scenery items to rows of the scenery table and back, including their report links and an
 * optional stored picture. queryAll reads the rows by ascending sort. insertAll empties the table
 * before writing, so a new list takes the place of the old one instead of adding to it.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.ItemModel;

import java.util.List;

/**
 * Scenery items (tb_scenery): the pictures behind the home page's search box with their links;
 * the server's list replaces the stored one.
 */
public class SceneryDao extends ResolverDao<ItemModel> {
    private static SceneryDao instance;

    private SceneryDao(Context context) {
        super(context, BrowserContract.SCENERY_URI);
    }

    public static synchronized SceneryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SceneryDao(context);
        }
        return instance;
    }

    /**
     * Each item is written as a new row, never matched to a stored one.
     */
    @Override
    public int getAction(ItemModel item) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(ItemModel item) {
        ContentValues values = new ContentValues();
        // The item's own id goes into the data-id column, separate from the table's row id.
        values.put(BrowserContract.COLUMN_DATA_ID, item.getId());
        values.put(BrowserContract.COLUMN_SORT, item.getSort());
        values.put(BrowserContract.COLUMN_TITLE, item.getTitle());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        values.put(BrowserContract.COLUMN_ICON_URL, item.getIconUrl());
        values.put(BrowserContract.COLUMN_TEXT_COLOR, item.getTextColor());
        values.put(BrowserContract.COLUMN_THEME, item.getTheme());
        values.put(BrowserContract.COLUMN_OPEN_TYPE, item.getOpenType());
        // The show and click report links are stored as the text the item holds, and fromCursor
        // reads them back unchanged.
        values.put(BrowserContract.COLUMN_AD_REPORT_SHOW, item.getShowReportLinks());
        values.put(BrowserContract.COLUMN_AD_REPORT_CLICK, item.getClickReportLinks());
        // An item without a loaded bitmap is written without the icon column and reads back with a
        // null bitmap.
        if (item.getBitmap() != null) {
            values.put(BrowserContract.COLUMN_ICON, toBytes(item.getBitmap()));
        }
        return values;
    }

    @Override
    public ItemModel fromCursor(Cursor c) {
        ItemModel item = new ItemModel();
        item.setId(getInt(c, BrowserContract.COLUMN_DATA_ID));
        item.setSort(getInt(c, BrowserContract.COLUMN_SORT));
        item.setTitle(getString(c, BrowserContract.COLUMN_TITLE));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setIconUrl(getString(c, BrowserContract.COLUMN_ICON_URL));
        item.setTextColor(getString(c, BrowserContract.COLUMN_TEXT_COLOR));
        // Theme and open type read as 0 when the column is NULL.
        item.setTheme(getInt(c, BrowserContract.COLUMN_THEME));
        item.setOpenType(getInt(c, BrowserContract.COLUMN_OPEN_TYPE));
        item.setShowReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_SHOW));
        item.setClickReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_CLICK));
        item.setBitmap(getBitmap(c, BrowserContract.COLUMN_ICON));
        return item;
    }

    public List<ItemModel> queryAll() {
        return queryList(null, null, BrowserContract.COLUMN_SORT + BrowserContract.SORT_ASC);
    }

    /** Replaces the stored items with the given list. */
    @Override
    public void insertAll(List<ItemModel> items) {
        // The delete has to come first, or the rows of the earlier list would stay beside the new
        // ones.
        deleteAll();
        super.insertAll(items);
    }
}
