/*
 * Stores download tasks as rows in SQLite and rebuilds DownloadTask objects from them. insert
 * writes a new pending row and builds the task from the values it wrote instead of reading the row
 * back. loadAll rebuilds every task from its row, while update writes back only the fields a
 * transfer changes, so url, path, create, expire time and extras keep their inserted values.
 * Extras live in one text column as a JSON object of strings. The data methods are synchronized on
 * the helper, so calls from worker and UI threads do not interleave.
 */
package com.lorlenix.download.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The engine's records: database download_mgr_info.db, table download_info, one row per task.
 * BrowserSettings2.migrateRootPath opens the same file and rewrites local_rui.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "download_mgr_info.db";
    /**
     * Any increase of this number makes onUpgrade drop and recreate the table, losing every
     * record.
     */
    public static final int DB_VERSION = 2;
    public static final String TABLE = "download_info";

    private static final String ID = "_id";
    private static final String URL = "url";
    /**
     * Holds the file path given to insert; other code rewrites this column by its name, so the
     * spelling must stay.
     */
    private static final String LOCAL_URI = "local_rui";
    private static final String MIME_TYPE = "mime_type";
    private static final String STATUS = "status";
    private static final String REASON = "reason";
    private static final String TOTAL_SIZE = "total_size";
    private static final String DOWNLOADED_SIZE = "downloaded_size";
    private static final String CREATE_TIME = "create_time";
    private static final String COMPLETE_TIME = "complete_time";
    private static final String EXPIRE_TIME = "expire_time";
    private static final String ALLOW_MOBILE = "allow_mobile";
    private static final String EXTRAS = "extras";

    public DownloadDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses the id of a deleted row, so an id still held elsewhere cannot
        // match a newer task.
        db.execSQL("CREATE TABLE " + TABLE + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + URL + " TEXT, " + LOCAL_URI + " TEXT, " + MIME_TYPE + " TEXT, "
                + STATUS + " INTEGER, " + REASON + " INTEGER, " + TOTAL_SIZE + " INTEGER, "
                + DOWNLOADED_SIZE + " INTEGER, " + CREATE_TIME + " INTEGER, "
                + COMPLETE_TIME + " INTEGER, " + EXPIRE_TIME + " INTEGER, "
                + ALLOW_MOBILE + " INTEGER, " + EXTRAS + " TEXT)");
    }

    /**
     * Version 1 records cannot be read by this engine; they are dropped.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This runs for any older version, not only 1; the drop must come first because onCreate's
        // CREATE TABLE fails on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Writes a new pending record and returns it with its row id.
     */
    public synchronized DownloadTask insert(String url, String filePath, String mimeType,
                                            boolean allowByMobileNet, Map<String, String> extras) {
        // One timestamp serves both the row and the returned task, so the two agree.
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(URL, url);
        values.put(LOCAL_URI, filePath);
        values.put(MIME_TYPE, mimeType);
        values.put(STATUS, BaseTask.STATUS_PENDING);
        values.put(REASON, 0);
        // -1 marks the length as unknown until the server tells it.
        values.put(TOTAL_SIZE, -1L);
        values.put(DOWNLOADED_SIZE, 0L);
        values.put(CREATE_TIME, now);
        values.put(COMPLETE_TIME, 0L);
        values.put(EXPIRE_TIME, 0L);
        values.put(ALLOW_MOBILE, allowByMobileNet ? 1 : 0);
        // The map becomes one JSON object, e.g. k to v is stored as {"k":"v"}; parseExtras reads
        // it back.
        values.put(EXTRAS, new JSONObject(extras).toString());
        long id = getWritableDatabase().insert(TABLE, null, values);
        // SQLite insert returns -1 when the row could not be written; the caller then gets null
        // and no task exists.
        if (id < 0) {
            return null;
        }
        // Status, reason, sizes and the complete and expire times keep the BaseTask defaults,
        // which equal the values just written: pending, 0, -1, 0, 0, 0.
        DownloadTask task = new DownloadTask((int) id);
        task.url = url;
        task.filePath = filePath;
        task.mimeType = mimeType;
        task.createTime = now;
        task.allowByMobileNet = allowByMobileNet;
        // setExtras keeps its own unmodifiable copy, so later changes to the caller's map do not
        // reach the task.
        task.setExtras(extras);
        return task;
    }

    /**
     * All records, oldest first.
     */
    public synchronized List<DownloadTask> loadAll() {
        List<DownloadTask> tasks = new ArrayList<>();
        // Ordering by _id gives insert order, because AUTOINCREMENT ids only grow.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, ID + " ASC");
        try {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow fails at once if a column is missing rather than reading
                // some other column.
                DownloadTask task = new DownloadTask(cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
                task.url = cursor.getString(cursor.getColumnIndexOrThrow(URL));
                task.filePath = cursor.getString(cursor.getColumnIndexOrThrow(LOCAL_URI));
                task.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MIME_TYPE));
                task.status = cursor.getInt(cursor.getColumnIndexOrThrow(STATUS));
                task.reason = cursor.getInt(cursor.getColumnIndexOrThrow(REASON));
                task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow(TOTAL_SIZE));
                task.downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow(DOWNLOADED_SIZE));
                task.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(CREATE_TIME));
                task.completeTime = cursor.getLong(cursor.getColumnIndexOrThrow(COMPLETE_TIME));
                task.expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(EXPIRE_TIME));
                // Any non-zero value counts as allowed.
                task.allowByMobileNet = cursor.getInt(cursor.getColumnIndexOrThrow(ALLOW_MOBILE)) != 0;
                task.setExtras(parseExtras(cursor.getString(cursor.getColumnIndexOrThrow(EXTRAS))));
                tasks.add(task);
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return tasks;
    }

    /**
     * Saves the task's state (status, reason, sizes, times, mobile permission).
     */
    public synchronized void update(BaseTask task) {
        ContentValues values = new ContentValues();
        values.put(MIME_TYPE, task.mimeType);
        values.put(STATUS, task.status);
        values.put(REASON, task.reason);
        values.put(TOTAL_SIZE, task.totalSize);
        values.put(DOWNLOADED_SIZE, task.downloadedSize);
        values.put(COMPLETE_TIME, task.completeTime);
        values.put(ALLOW_MOBILE, task.allowByMobileNet ? 1 : 0);
        // Rows match by id; an id without a row changes nothing, and the returned count is not
        // checked.
        getWritableDatabase().update(TABLE, values, ID + "=?", new String[]{String.valueOf(task.getId())});
    }

    public synchronized void delete(int id) {
        // A missing id deletes nothing and raises no error.
        getWritableDatabase().delete(TABLE, ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Always returns a mutable map: empty for a null column or text that is not a JSON object.
     */
    private static Map<String, String> parseExtras(String json) {
        Map<String, String> extras = new HashMap<>();
        if (json == null) {
            return extras;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString stores every value as text, e.g. the number 5 becomes "5".
                extras.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // an unreadable extras column leaves the task without extras
        }
        return extras;
    }
}
