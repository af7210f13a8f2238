/*
 * Holds one table URI and turns each subclass's row mapping into read and write helpers over the
 * content resolver; subclasses add their own order, keys and replace-all behaviour on top. Each
 * helper here catches failures and returns a fixed value: an empty list from queryList, 0 from
 * count, null from insert, and -1 from update and delete. That way -1 tells a failed write apart
 * from one that matched no rows.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared plumbing of the table DAOs: one table URI of BrowserProvider, rows read with
 * fromCursor, written with toContentValues, and selections passed with arguments.
 */
abstract class ResolverDao<T> extends AbstractDao<T> {
    protected final Uri tableUri;

    ResolverDao(Context context, Uri tableUri) {
        super(context);
        this.tableUri = tableUri;
    }

    /** Rows matching the selection in the given order; an empty list when there are none. */
    protected List<T> queryList(String selection, String[] args, String sortOrder) {
        // Rows for which fromCursor returns null are left out of the list.
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(tableUri, null, selection, args, sortOrder);
            while (cursor != null && cursor.moveToNext()) {
                T item = fromCursor(cursor);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // a missing table or provider reads as no rows
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /** The first matching row, or null. */
    protected T queryFirst(String selection, String[] args) {
        // Runs with no sort order, so which row counts as first is up to the provider.
        List<T> list = queryList(selection, args, null);
        return list.isEmpty() ? null : list.get(0);
    }

    protected int count(String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Only the row id is fetched, since the row count is all that is used; any failure
            // counts as 0.
            cursor = resolver.query(tableUri, new String[]{BrowserContract.COLUMN_ID}, selection, args, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    @Override
    public Uri insert(T t) {
        ContentValues values = toContentValues(t);
        // When a subclass maps an item to null values, nothing is written and null comes back.
        if (values == null) {
            return null;
        }
        try {
            return resolver.insert(tableUri, values);
        } catch (Exception e) {
            return null;
        }
    }

    protected int update(T t, String selection, String[] args) {
        ContentValues values = toContentValues(t);
        if (values == null) {
            return -1;
        }
        try {
            return resolver.update(tableUri, values, selection, args);
        } catch (Exception e) {
            return -1;
        }
    }

    protected int delete(String selection, String[] args) {
        try {
            return resolver.delete(tableUri, selection, args);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Removes every row of the table. */
    public int deleteAll() {
        // With no selection every row matches.
        return delete(null, null);
    }

    @Override
    public List<T> getAll() {
        // No sort order is given; subclasses that need one override this.
        return queryList(null, null, null);
    }

    protected static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns a null value into the text "null", so a null key matches only
            // rows holding that text.
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    protected static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A column the cursor lacks, or a NULL value, reads as null here, as 0 in getInt and
        // getLong, and as null in getBitmap.
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    protected static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }

    protected static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0L : c.getLong(index);
    }

    protected static Bitmap getBitmap(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        if (index < 0 || c.isNull(index)) {
            return null;
        }
        byte[] bytes = c.getBlob(index);
        // decodeByteArray gives null for bytes that are not an image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A visited or saved page's time (its own, or now when it has none) and its icon when it has
     * one.
     */
    protected static void putTimeAndIcon(ContentValues values, long time, Bitmap icon) {
        // Example: a time of 0 stores the current time in milliseconds, while a time of 1000 is
        // stored as 1000.
        values.put(BrowserContract.COLUMN_LAST_MODIFY_TIME, time > 0 ? time : System.currentTimeMillis());
        // Without an icon the column is left out of the values, not set to NULL.
        if (icon != null) {
            values.put(BrowserContract.COLUMN_ICON, toBytes(icon));
        }
    }

    protected static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and getBitmap can decode the bytes
        // again.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
