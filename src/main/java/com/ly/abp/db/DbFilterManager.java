package com.ly.abp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ly.abplib.AbpAPI;
import com.ly.abplib.ResourceRegister;
import com.ly.abplib.filter.BaseFilter;
import com.ly.abplib.log.LogConfig;
import com.ly.abplib.parser.Parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app's rules into the engine: the rule lists easylistchina_easylist.txt and
 * easylist.txt, the public suffix list, and the rules kept in the database that AbpConfig
 * unpacks from abp201905090931.zip (table filter, one rule text a row). Rules from the server
 * sync are added to that table.
 */
public class DbFilterManager extends ResourceRegister {
    /**
     * The database AbpConfig unpacks from the bundled zip.
     */
    private static final String DB_NAME = "abp201905090931.db";
    private static final String TABLE_FILTER = "filter";
    private static final String COLUMN_TEXT = "text";

    private static DbFilterManager instance;
    private final Context context;
    private SQLiteOpenHelper dbHelper;

    private DbFilterManager(Context context) {
        this.context = context;
    }

    public static synchronized DbFilterManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new DbFilterManager(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Opens the unpacked database; creates an empty one when there is none.
     */
    @Override
    public void initDbHelper() {
        dbHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FILTER + " (" + COLUMN_TEXT + " TEXT PRIMARY KEY)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Copies the bundled suffix and rule lists to the paths AbpAPI names when they are not there
     * yet, then loads the suffix list, both rule lists and the database's rules.
     */
    @Override
    public void initResource() {
        copyAssetIfMissing("publicSuffixList.properties", AbpAPI.domainFile);
        copyAssetIfMissing("easylistchina_easylist.txt", AbpAPI.easylistchina_easylist);
        copyAssetIfMissing("easylist.txt", AbpAPI.easylist);
        try {
            loadPublicSuffixList(AbpAPI.domainFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            AbpAPI api = AbpAPI.getInstance();
            api.initRule();
            try {
                new Parser(api.matcherUtil, api.elemHide).parse(AbpAPI.easylist);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        addFilters(readStoredFilters());
    }

    /**
     * Adds the rules to the engine and keeps those that took effect in the database. Lookups
     * wait until both are done.
     */
    public void saveFilters(List<String> texts) {
        synchronized (lock) {
            List<BaseFilter> added = addFilters(texts);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (BaseFilter filter : added) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_TEXT, filter.getText());
                    db.insertWithOnConflict(TABLE_FILTER, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private List<String> readStoredFilters() {
        List<String> texts = new ArrayList<String>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_FILTER, new String[]{COLUMN_TEXT},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return texts;
    }

    private void copyAssetIfMissing(String assetName, String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(assetName);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            LogConfig.logInfo("no bundled " + assetName + ": " + e);
        }
    }

    /**
     * Closes the database; the next getInstance makes a new manager.
     */
    @Override
    public void releaseResource() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        synchronized (DbFilterManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
