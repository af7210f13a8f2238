/*
 * Maps each incoming URI to a table name with a UriMatcher whose codes are positions in TABLES,
 * then runs the query, insert, update or delete on the SQLite database from BrowserDbHelper.
 * Writes that change something call notifyChange on the table URI. query registers its cursor on
 * the URI it was asked for, so a cursor from a table URI hears about that table's later writes.
 */
package com.xp.browser.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.xp.browser.utils.LogUtils;

/**
 * Serves the browser's tables (lybrowser.db, BrowserDbHelper) under BrowserContract.AUTHORITY,
 * one path per table as BrowserContract's URIs name them. Observers of a table are told of every
 * change to it.
 */
public class BrowserProvider extends ContentProvider {
    private static final String TAG = "BrowserProvider";

    /** The system browser's bookmarks, which the settings can import (sync). */
    public static final class BookmarksColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://browser/bookmarks");

        private BookmarksColumns() {
        }
    }

    /** The system browser's history, which the settings can import (sync). */
    public static final class HistoryColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://browser/history");

        private HistoryColumns() {
        }
    }

    /**
     * Only these exact paths match; a URI with a row id appended, such as the one insert returns,
     * has no entry, and tableOf rejects it.
     */
    private static final String[] TABLES = {
            BrowserContract.TABLE_BOOKMARK, BrowserContract.TABLE_HISTORY, BrowserContract.TABLE_ONLINE_APP,
            BrowserContract.TABLE_RECOMMEND_URLSET, BrowserContract.TABLE_SEARCH_HISTORY,
            BrowserContract.TABLE_SEARCH_ENGINE, BrowserContract.TABLE_BANNER, BrowserContract.TABLE_HOTSITE,
            BrowserContract.TABLE_WEBSITE, BrowserContract.TABLE_SEARCH_HOTWORD, BrowserContract.TABLE_OFFLINE,
            BrowserContract.TABLE_SPLASH_AD, BrowserContract.TABLE_SCENERY};

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(BrowserContract.AUTHORITY, TABLES[i], i);
        }
    }

    private BrowserDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
        // getWritableDatabase call.
        dbHelper = new BrowserDbHelper(getContext());
        return true;
    }

    private static String tableOf(Uri uri) {
        int match = MATCHER.match(uri);
        // UriMatcher.NO_MATCH is -1, so any URI outside the list ends here with
        // IllegalArgumentException before the database is touched.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLES[match];
    }

    @Override
    public String getType(Uri uri) {
        // Every matched path is a whole table, so each type is a directory type:
        // vnd.android.cursor.dir/ followed by the table name.
        return "vnd.android.cursor.dir/" + tableOf(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        long rowId = dbHelper.getWritableDatabase().insert(table, null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be added; then no observer is
        // notified and the caller gets null.
        if (rowId <= 0) {
            LogUtils.debug(TAG, "insert into " + table + " failed");
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        // Observers are told on the table URI, not the row URI, so those watching the whole table
        // are woken.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        int count = dbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
        // A delete or update that matched no row wakes no observers.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        int count = dbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
