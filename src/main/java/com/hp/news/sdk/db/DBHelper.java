/*
 * Opens the local SQLite file ucnews.db at schema version 2 and creates four tables: channel list,
 * search history, news list and news history. onCreate and onUpgrade both record the database they
 * are handed, so getWritableDatabase can return it while table setup runs. Every CREATE uses IF
 * NOT EXISTS, so running the setup again leaves existing tables and rows untouched.
 */
package com.hp.news.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context context) {
        // Version 2 means a device holding a version 1 file goes through onUpgrade on first open.
        super(context, "ucnews.db", null, 2);
    }

    // returns the database passed to onCreate/onUpgrade if there is one
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // SQLiteOpenHelper throws if getWritableDatabase is called recursively while it is
        // creating or upgrading, so handing back the stored object avoids that. The field is never
        // reset, so after setup every call returns that same object.
        if (mDefaultWritableDatabase == null) {
            return super.getWritableDatabase();
        }
        return mDefaultWritableDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mDefaultWritableDatabase = db;
        createTableChannelList(db);
        createTableSearchHistory(db);
        createTableNewsList(db);
        createTableNewsHistory(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        // SQLiteOpenHelper only calls onUpgrade when the new version is higher, so this always
        // re-runs onCreate. That adds missing tables but does not alter the columns of tables that
        // already exist.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
    }

    private void createTableChannelList(final SQLiteDatabase db) {
        String sqlCreateChannelList = "CREATE TABLE IF NOT EXISTS tb_channel_list ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "data_id INTEGER,"
                + "name TEXT,"
                + "orderId INTEGER,"
                + "selected INTEGER," + "istop INTEGER," + "isnew INTEGER" + ");";
        db.execSQL(sqlCreateChannelList);
        Log.d(TAG, "createTable channel_list succeed");
    }

    private void createTableSearchHistory(final SQLiteDatabase db) {
        String sqlCreateSearchHistory = "CREATE TABLE IF NOT EXISTS tb_search_history ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "title TEXT,"
                + "insert_time INTEGER" + ");";
        db.execSQL(sqlCreateSearchHistory);
        Log.d(TAG, "createTable searchHistory succeed");
    }

    private void createTableNewsList(final SQLiteDatabase db) {
        // Both news tables share this column set. imgs is a single VARCHAR column, so the image
        // list has to be packed into one string before storing.
        String sqlCreateNewsList = "CREATE TABLE IF NOT EXISTS tb_news_list ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ctime INTEGER,"
                + "comment INTEGER,"
                + "source VARCHAR,"
                + "title VARCHAR,"
                + "url VARCHAR,"
                + "imgs VARCHAR,"
                + "imgcount INTEGER," 
                + "nid INTEGER,"
                + "cid INTEGER," 
                + "isread INTEGER,"
                + "ntype INTEGER," 
                + "provider VARCHAR" 
                + ");";
        db.execSQL(sqlCreateNewsList);
        Log.d(TAG, "createTable newsList succeed");
    }
    
    private void createTableNewsHistory(final SQLiteDatabase db) {
        String sqlCreateNewsList = "CREATE TABLE IF NOT EXISTS tb_news_history ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ctime INTEGER,"
                + "comment INTEGER,"
                + "source VARCHAR,"
                + "title VARCHAR,"
                + "url VARCHAR,"
                + "imgs VARCHAR,"
                + "imgcount INTEGER," 
                + "nid INTEGER,"
                + "cid INTEGER," 
                + "isread INTEGER,"
                + "ntype INTEGER," 
                + "provider VARCHAR" 
                + ");";
        db.execSQL(sqlCreateNewsList);
        Log.d(TAG, "createTable newsList succeed");
    }
}
