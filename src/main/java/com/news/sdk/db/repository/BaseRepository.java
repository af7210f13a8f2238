/*
 * Subclasses map rows to objects in queryResult and objects to columns in getContentValues, then
 * call the shared insert, query, update and delete here. All of these open the database through
 * one DBHelper per application context. Each write runs in its own transaction, which is committed
 * only when the statement returns and is rolled back by endTransaction otherwise.
 */
package com.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.news.sdk.db.DBHelper;
import com.news.sdk.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite access shared by the news SDK's repositories, all on qidianzixun.db. Writes run in a
 * transaction; runtime errors are logged and show only as the returned 0 or empty list.
 */
public abstract class BaseRepository<T> {
    private static final String TAG = "BaseRepository";

    /**
     * Keyed by the context the constructor stores, normally the application context, so
     * repositories made from different activities find the same helper.
     */
    private static final Map<Context, DBHelper> HELPERS = new HashMap<Context, DBHelper>();

    protected final Context mContext;

    public BaseRepository(Context context) {
        // Falls back to the given context when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * One helper per application context, so every repository shares one connection.
     */
    protected DBHelper getHelper() {
        // Synchronized so two threads cannot each create a helper for the same context.
        synchronized (HELPERS) {
            DBHelper helper = HELPERS.get(mContext);
            if (helper == null) {
                helper = new DBHelper(mContext);
                HELPERS.put(mContext, helper);
            }
            return helper;
        }
    }

    protected boolean hasColumn(int index) {
        // Cursor.getColumnIndex returns -1 for a column the result does not have.
        return index != -1;
    }

    public abstract List<T> queryResult(Cursor cursor);

    public abstract ContentValues getContentValues(T item);

    /**
     * Row id of the new row, or 0 after a caught error.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long id = 0;
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert itself returns -1 when the row cannot be inserted, so callers
            // can see -1 as well as 0.
            id = db.insert(table, nullColumnHack, values);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e(TAG, "insert error: " + e);
        } finally {
            // Without setTransactionSuccessful, reached only when the statement did not throw,
            // this rolls the write back.
            db.endTransaction();
        }
        return id;
    }

    /**
     * A null limit adds no LIMIT clause. Empty list when the query throws.
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> query(String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy, Integer limit) {
        List<E> items = new ArrayList<E>();
        Cursor cursor = null;
        try {
            cursor = getHelper().getReadableDatabase().query(table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit == null ? null : String.valueOf(limit));
            // The caller picks the element type. items is replaced only after queryResult returns,
            // so a throw there still yields the empty list.
            items = (List<E>) queryResult(cursor);
        } catch (RuntimeException e) {
            Log.e(TAG, "query error: " + e);
        } finally {
            if (cursor != null) {
                // Closed on every path, including after an error.
                cursor.close();
            }
        }
        return items;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            count = db.update(table, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e(TAG, "update error: " + e);
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /**
     * A null whereClause deletes every row.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int count = 0;
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            count = db.delete(table, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e(TAG, "delete error: " + e);
        } finally {
            db.endTransaction();
        }
        return count;
    }
}
