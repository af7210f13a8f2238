/*
 * Maps banner items to and from rows at the banner URI through ResolverDao, as one instance shared
 * by the whole process. toContentValues writes the same four columns that fromCursor reads back:
 * id, statistics URL, URL and image.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.BannerItem;

/**
 * Banners from the server (tb_banner); the server's "no banners" state empties the table.
 */
public class WebsiteDao extends ResolverDao<BannerItem> {
    /**
     * Created lazily by getInstance and then kept for every later call.
     */
    private static WebsiteDao instance;

    private WebsiteDao(Context context) {
        super(context, BrowserContract.BANNER_URI);
    }

    /**
     * Synchronized so that two first calls at the same moment cannot build two instances; the
     * context from the first call is the one kept, and later contexts are ignored.
     */
    public static synchronized WebsiteDao getInstance(Context context) {
        if (instance == null) {
            instance = new WebsiteDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(BannerItem item) {
        // Every item is reported as ACTION_NEW, whatever it holds.
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(BannerItem item) {
        ContentValues values = new ContentValues();
        // These columns must stay in step with fromCursor, so a new banner field needs a put here
        // and a read there.
        values.put(BrowserContract.COLUMN_DATA_ID, item.getId());
        values.put(BrowserContract.COLUMN_STATISTICS_URL, item.getStatisticsUrl());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        values.put(BrowserContract.COLUMN_IMAGE_URL, item.getImage());
        return values;
    }

    @Override
    public BannerItem fromCursor(Cursor c) {
        BannerItem item = new BannerItem();
        item.setId(getInt(c, BrowserContract.COLUMN_DATA_ID));
        item.setStatisticsUrl(getString(c, BrowserContract.COLUMN_STATISTICS_URL));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setImage(getString(c, BrowserContract.COLUMN_IMAGE_URL));
        return item;
    }
}
