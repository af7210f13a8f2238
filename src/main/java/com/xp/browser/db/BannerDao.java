/*
 * Stores search-history entries through ResolverDao against the search-history table URI, keyed by
 * their text rather than by id. insert first asks getAction whether a row with the same text
 * exists. If one does, update rewrites that row and stamps a fresh insert time; otherwise
 * ResolverDao adds a new row. queryAll reads the rows back ordered by that time.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.model.data.SearchHistoryData;

import java.util.List;

/**
 * What was searched for or typed into the address bar (tb_search_history), newest first. The
 * same text searched again moves to the top instead of being stored twice.
 */
public class BannerDao extends ResolverDao<SearchHistoryData> {
    private static BannerDao instance;

    private BannerDao(Context context) {
        super(context, BrowserContract.SEARCH_HISTORY_URI);
    }

    public static synchronized BannerDao getInstance(Context context) {
        if (instance == null) {
            instance = new BannerDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(SearchHistoryData data) {
        // The text is stored in the title column, so a match on title is what makes a search a
        // repeat; one or more matching rows means update.
        return count(BrowserContract.COLUMN_TITLE + "=?", args(data.getContent())) > 0
                ? ACTION_UPDATE : ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(SearchHistoryData data) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, data.getContent());
        // A time of zero or less counts as unset and is replaced by now, which is what lifts a
        // repeated search to the top.
        values.put(BrowserContract.COLUMN_INSERT_TIME,
                data.getTime() > 0 ? data.getTime() : System.currentTimeMillis());
        return values;
    }

    @Override
    public SearchHistoryData fromCursor(Cursor c) {
        SearchHistoryData data = new SearchHistoryData();
        data.setId(getInt(c, BrowserContract.COLUMN_ID));
        data.setUrl(getString(c, BrowserContract.COLUMN_TITLE));
        data.setTime(getLong(c, BrowserContract.COLUMN_INSERT_TIME));
        return data;
    }

    /** Records a search; empty text is not stored. */
    @Override
    public Uri insert(SearchHistoryData data) {
        if (data == null || TextUtils.isEmpty(data.getContent())) {
            return null;
        }
        if (getAction(data) == ACTION_UPDATE) {
            update(data);
            // On a repeat the table URI is returned, not a row URI, so callers only learn that
            // something was stored.
            return tableUri;
        }
        return super.insert(data);
    }

    @Override
    public int update(SearchHistoryData data) {
        return update(data, BrowserContract.COLUMN_TITLE + "=?", args(data.getContent()));
    }

    /** The search history, newest first. */
    public List<SearchHistoryData> queryAll() {
        return queryList(null, null, BrowserContract.COLUMN_INSERT_TIME + BrowserContract.SORT_DESC);
    }

    /** Empties the search history. */
    public void clear() {
        deleteAll();
    }

    public void clearAll() {
        clear();
    }
}
