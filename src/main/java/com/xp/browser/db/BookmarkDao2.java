/*
 * Maps offline-page records to and from rows of the offline table through ResolverDao. A record
 * whose id passes getAction's test is rewritten in place by update, matched on its id; any other
 * record is inserted. queryAll lists the rows by the last-modify column, newest first.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.HistoryItem2;

import java.util.List;

/**
 * Pages saved for offline reading (tb_offline): where the page came from, the local file it was
 * saved to and that file's size.
 */
public class BookmarkDao2 extends ResolverDao<HistoryItem2> {
    private static BookmarkDao2 instance;

    private BookmarkDao2(Context context) {
        super(context, BrowserContract.OFFLINE_URI);
    }

    public static synchronized BookmarkDao2 getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkDao2(context);
        }
        return instance;
    }

    @Override
    public int getAction(HistoryItem2 item) {
        // Both checks must hold, so an id of 0 or below always means a new row and nothing
        // existing is matched or overwritten.
        return isValidId(item.getId()) && item.getId() > 0 ? ACTION_UPDATE : ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(HistoryItem2 item) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_NAME, item.getTitle());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        values.put(BrowserContract.COLUMN_LOCAL_PATH, item.getLocalPath());
        values.put(BrowserContract.COLUMN_LOCAL_FILE_SIZE, item.getFileSize());
        putTimeAndIcon(values, item.getTime(), item.getIcon());
        return values;
    }

    @Override
    public HistoryItem2 fromCursor(Cursor c) {
        HistoryItem2 item = new HistoryItem2();
        item.setId(getInt(c, BrowserContract.COLUMN_ID));
        item.setTitle(getString(c, BrowserContract.COLUMN_NAME));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setLocalPath(getString(c, BrowserContract.COLUMN_LOCAL_PATH));
        // The file size is read back with getString, so it comes out as text.
        item.setFileSize(getString(c, BrowserContract.COLUMN_LOCAL_FILE_SIZE));
        item.setTime(getLong(c, BrowserContract.COLUMN_LAST_MODIFY_TIME));
        item.setIcon(getBitmap(c, BrowserContract.COLUMN_ICON));
        return item;
    }

    /** The saved pages, newest first. */
    public List<HistoryItem2> queryAll() {
        return queryList(null, null, BrowserContract.COLUMN_LAST_MODIFY_TIME + BrowserContract.SORT_DESC);
    }

    @Override
    public int update(HistoryItem2 item) {
        // Rows are matched by id only, so an item whose id is not in the table updates nothing.
        return update(item, BrowserContract.COLUMN_ID + "=?", args(item.getId()));
    }

    @Override
    public int delete(HistoryItem2 item) {
        // A null item does not throw; it returns -1 without touching the table.
        return item == null ? -1 : delete(BrowserContract.COLUMN_ID + "=?", args(item.getId()));
    }
}
