package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.HotSiteItem;

import java.util.List;

/**
 * The home page's hot sites (tb_hotsite), in their sort order. The server's list replaces the
 * stored one (insertAll); a site's loaded icon is kept with it (update).
 */
public class HotSiteDao extends ResolverDao<HotSiteItem> {
    private static HotSiteDao instance;

    private HotSiteDao(Context context) {
        super(context, BrowserContract.HOTSITE_URI);
    }

    public static synchronized HotSiteDao getInstance(Context context) {
        if (instance == null) {
            instance = new HotSiteDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(HotSiteItem item) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(HotSiteItem item) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_DATA_ID, item.getId());
        values.put(BrowserContract.COLUMN_SORT, item.getSort());
        values.put(BrowserContract.COLUMN_OPEN_TYPE, item.getOpenType());
        values.put(BrowserContract.COLUMN_NAME, item.getName());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        values.put(BrowserContract.COLUMN_ICON_URL, item.getIconUrl());
        values.put(BrowserContract.COLUMN_TEXT_COLOR, item.getTextColorString());
        if (item.getIconBitmap() != null) {
            values.put(BrowserContract.COLUMN_ICON, toBytes(item.getIconBitmap()));
        }
        return values;
    }

    @Override
    public HotSiteItem fromCursor(Cursor c) {
        HotSiteItem item = new HotSiteItem();
        item.setId(getInt(c, BrowserContract.COLUMN_DATA_ID));
        item.setSort(getInt(c, BrowserContract.COLUMN_SORT));
        item.setOpenType(getInt(c, BrowserContract.COLUMN_OPEN_TYPE));
        item.setName(getString(c, BrowserContract.COLUMN_NAME));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setIcon(getString(c, BrowserContract.COLUMN_ICON_URL));
        item.setTextColor(getString(c, BrowserContract.COLUMN_TEXT_COLOR));
        item.setIconBitmap(getBitmap(c, BrowserContract.COLUMN_ICON));
        return item;
    }

    /** The hot sites in ascending sort order. */
    @Override
    public List<HotSiteItem> getAll() {
        return queryList(null, null, BrowserContract.COLUMN_SORT + BrowserContract.SORT_ASC);
    }

    /** Replaces the stored hot sites with the given list. */
    @Override
    public void insertAll(List<HotSiteItem> items) {
        deleteAll();
        super.insertAll(items);
    }

    /** Keeps a site's fields (e.g. its loaded icon) under its URL. */
    @Override
    public int update(HotSiteItem item) {
        return update(item, BrowserContract.COLUMN_URL + "=?", args(item.getUrl()));
    }
}
