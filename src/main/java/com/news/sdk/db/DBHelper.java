/*
 * Opens the SQLite file qidianzixun.db at schema version 2 and creates four tables: the channel
 * list, the search history, the cached news list and the news read history. onCreate and onUpgrade
 * run the same create-if-missing statements, so an upgrade only adds missing tables. Tables that
 * already exist keep their columns and rows. Once either callback has run, getWritableDatabase
 * hands back the database that was passed to it.
 */
package com.news.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.news.sdk.utils.Log;

public class DBHelper extends SQLiteOpenHelper
{
    private static final String TAG = "DBHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which only
     * creates missing tables.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "qidianzixun.db";
    /**
     * Set in onCreate or onUpgrade and never cleared, so after either callback every
     * getWritableDatabase call returns that same handle.
     */
    private SQLiteDatabase mDefaultWritableDatabase = null;

    public DBHelper(Context c){
        super(c, DB_NAME, null, DB_VERSION);
    }

    /**
     * Inside onCreate or onUpgrade, super.getWritableDatabase would re-enter the open already in
     * progress, which SQLiteOpenHelper rejects as recursive; the stored handle avoids that.
     */
    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        // reuse the database handed to onCreate/onUpgrade if there is one
        if(mDefaultWritableDatabase == null)
            return super.getWritableDatabase();
        else
            return mDefaultWritableDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Stored first, so table code that asks for the writable database during creation gets
        // this handle.
        mDefaultWritableDatabase = db;
        createTableChannelList(db);
        createTableSearchHistory(db);
        createTableNewsList(db);
        createTableNewsHistory(db);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        mDefaultWritableDatabase = db;
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this test
        // holds whenever the method runs.
        if (newVersion > oldVersion)
        {
            onCreate(db);
        }

    }

    private void createTableChannelList(SQLiteDatabase db){
        // ChannleManager filters this table on selected ('1' or '0') and sorts it by orderId.
        final String createTableStmtString = "CREATE TABLE IF NOT EXISTS " + "tb_channel_list"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"

                + "," + "data_id" + " INTEGER"
                + "," + "name" + " TEXT"
                + "," + "orderId" + " INTEGER"
                + "," + "selected" + " INTEGER"
                + "," + "istop" + " INTEGER"
                + "," + "isnew" + " INTEGER"
                + ");";
        db.execSQL(createTableStmtString);
        Log.d(TAG, "createTable channel_list succeed");
    }

    private void createTableSearchHistory(SQLiteDatabase db){
        final String createTableStmtString = "CREATE TABLE IF NOT EXISTS " + "tb_search_history"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"

                + "," + "title" + " TEXT"
                + "," + "insert_time" + " INTEGER"
                + ");";
        db.execSQL(createTableStmtString);
        Log.d(TAG, "createTable searchHistory succeed");
    }

    private void createTableNewsList(SQLiteDatabase db){
        // The columns mirror the NewsItem fields, and the whole image list has to fit in the
        // single VARCHAR imgs column.
        final  String createTableStmtString = "CREATE TABLE IF NOT EXISTS " + "tb_news_list"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"

                + "," + "ctime" + " INTEGER"
                + "," + "comment" + " INTEGER"
                + "," + "source" + " VARCHAR"
                + "," + "title" + " VARCHAR"
                + "," + "url" + " VARCHAR"
                + "," + "imgs" + " VARCHAR"
                + "," + "imgcount" + " INTEGER"
                + "," + "nid" + " INTEGER"
                + "," + "cid" + " INTEGER"
                + "," + "isread" + " INTEGER"
                + "," + "ntype" + " INTEGER"
                + "," + "provider" + " VARCHAR"
                + ");";
        db.execSQL(createTableStmtString);
        Log.d(TAG, "createTable newsList succeed");
    }

    private void createTableNewsHistory(SQLiteDatabase db){
        // Same columns as tb_news_list, so a news item can be written to either table; this one
        // holds read history.
        final  String createTableStmtString = "CREATE TABLE IF NOT EXISTS " + "tb_news_history"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT"

                + "," + "ctime" + " INTEGER"
                + "," + "comment" + " INTEGER"
                + "," + "source" + " VARCHAR"
                + "," + "title" + " VARCHAR"
                + "," + "url" + " VARCHAR"
                + "," + "imgs" + " VARCHAR"
                + "," + "imgcount" + " INTEGER"
                + "," + "nid" + " INTEGER"
                + "," + "cid" + " INTEGER"
                + "," + "isread" + " INTEGER"
                + "," + "ntype" + " INTEGER"
                + "," + "provider" + " VARCHAR"
                + ");";
        db.execSQL(createTableStmtString);
        Log.d(TAG, "createTable newsList succeed");
    }
}
