/*
 * Stores and reads visited pages keyed by URL. save, update and delete match rows on the URL, and
 * the list queries return them newest first by last-visit time. sync pulls in the system browser's
 * history rows whose URLs are not stored yet. Times and favicons go through putTimeAndIcon, so a
 * page without a time is stamped with the current time.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.model.data.HistoryItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Browsing history (tb_history): one row per page URL with its title, favicon and last visit.
 */
public class RecommendUrlSetDao extends ResolverDao<HistoryItem> {
    /**
     * Last-visit time descending, shared by the list queries.
     */
    private static final String ORDER = BrowserContract.COLUMN_LAST_MODIFY_TIME + BrowserContract.SORT_DESC;
    private static RecommendUrlSetDao instance;

    private RecommendUrlSetDao(Context context) {
        super(context, BrowserContract.HISTORY_URI);
    }

    public static synchronized RecommendUrlSetDao getInstance(Context context) {
        if (instance == null) {
            instance = new RecommendUrlSetDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(HistoryItem item) {
        // A URL already present turns the save into an update; this count query runs on every
        // save.
        return count(BrowserContract.COLUMN_URL + "=?", args(item.getUrl())) > 0 ? ACTION_UPDATE : ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(HistoryItem item) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, item.getTitle());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        // A time of 0 or less is replaced by the current time, and a missing favicon leaves the
        // icon column out of the values.
        putTimeAndIcon(values, item.getTime(), item.getIcon());
        return values;
    }

    @Override
    public HistoryItem fromCursor(Cursor c) {
        HistoryItem item = new HistoryItem();
        // The id comes from the table's own row id, not from a data-id column.
        item.setId(getInt(c, BrowserContract.COLUMN_ID));
        item.setTitle(getString(c, BrowserContract.COLUMN_TITLE));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setTime(getLong(c, BrowserContract.COLUMN_LAST_MODIFY_TIME));
        item.setIcon(getBitmap(c, BrowserContract.COLUMN_ICON));
        return item;
    }

    /**
     * Records a visit: a URL already in the history is updated, a new one added.
     */
    @Override
    public void save(HistoryItem item) {
        // A visit without a URL is dropped before anything is written.
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        super.save(item);
    }

    @Override
    public int update(HistoryItem item) {
        // Every row with the item's URL is updated, not just one.
        return update(item, BrowserContract.COLUMN_URL + "=?", args(item.getUrl()));
    }

    /**
     * History entries whose title or URL contains the words, newest first; every entry for null
     * or empty words.
     */
    public List<HistoryItem> query(String words) {
        if (TextUtils.isEmpty(words)) {
            return queryList(null, null, ORDER);
        }
        // For the words "news" the pattern is "%news%", matching any title or URL that contains
        // them; the words are bound as an argument, not spliced into the SQL.
        String like = "%" + words + "%";
        return queryList(BrowserContract.COLUMN_TITLE + " LIKE ? OR " + BrowserContract.COLUMN_URL + " LIKE ?",
                args(like, like), ORDER);
    }

    /**
     * The history in three groups, as the history list shows them: today, yesterday, earlier.
     */
    public List<List<HistoryItem>> queryGroupedItems() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Midnight at the start of today in the device's time zone; one day back gives the start
        // of yesterday, with Calendar rolling over month and year ends.
        long today = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long yesterday = calendar.getTimeInMillis();

        List<HistoryItem> todayItems = new ArrayList<>();
        List<HistoryItem> yesterdayItems = new ArrayList<>();
        List<HistoryItem> earlierItems = new ArrayList<>();
        for (HistoryItem item : query(null)) {
            // Example: at 15:30, a visit at 09:00 today goes to today, one at 23:00 the evening
            // before goes to yesterday, and anything before the previous midnight goes to earlier;
            // each group keeps the newest-first order of query.
            if (item.getTime() >= today) {
                todayItems.add(item);
            } else if (item.getTime() >= yesterday) {
                yesterdayItems.add(item);
            } else {
                earlierItems.add(item);
            }
        }
        // The result always holds three groups in this order, empty ones included, so callers can
        // index them by position.
        List<List<HistoryItem>> groups = new ArrayList<>();
        groups.add(todayItems);
        groups.add(yesterdayItems);
        groups.add(earlierItems);
        return groups;
    }

    @Override
    public int delete(HistoryItem item) {
        // A null item returns -1 without a query; otherwise all rows with its URL go, and the
        // number removed is returned.
        return item == null ? -1 : delete(BrowserContract.COLUMN_URL + "=?", args(item.getUrl()));
    }

    public void deleteItems(List<HistoryItem> items) {
        if (items != null) {
            deleteAll(items);
        }
    }

    /** Removes every row under the URI (the history table's URI empties the history). */
    public boolean delete(Uri uri) {
        return deleteByUri(uri);
    }

    /**
     * Copies the system browser's history that is not here yet. Throws when it cannot be read.
     */
    public void sync() {
        // Columns 0, 1 and 2 read below follow this projection's order: title, URL, date.
        Cursor cursor = resolver.query(BrowserProvider.HistoryColumns.CONTENT_URI,
                new String[]{"title", "url", "date"}, null, null, null);
        if (cursor == null) {
            throw new IllegalStateException("system history unavailable");
        }
        try {
            while (cursor.moveToNext()) {
                String url = cursor.getString(1);
                // Skips rows without a URL and URLs already stored, so repeated syncs add no
                // duplicates.
                if (TextUtils.isEmpty(url) || count(BrowserContract.COLUMN_URL + "=?", args(url)) > 0) {
                    continue;
                }
                HistoryItem item = new HistoryItem();
                item.setTitle(cursor.getString(0));
                item.setUrl(url);
                item.setTime(cursor.getLong(2));
                // Inserted directly, since the check above has already ruled out an update; a date
                // of 0 is stamped with the current time.
                insert(item);
            }
        } finally {
            // The system cursor is closed even when a read or an insert throws.
            cursor.close();
        }
    }
}
