/*
 * Creates and upgrades the browser's SQLite database from the names in DBConstants. On first open
 * the framework calls onCreate, which runs twelve CREATE TABLE IF NOT EXISTS statements, one per
 * table. When the version rises, onUpgrade re-runs that same creation step and then adds columns
 * based on the old version. Both callbacks store the database handle they receive, and once either
 * has run, getWritableDatabase returns that stored handle from then on instead of asking the
 * superclass.
 */
package com.lorlenix.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.news.sdk.utils.Log;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";
    
	/**
	 * Null until onCreate or onUpgrade runs, and never reset afterwards; while it is non-null,
	 * getWritableDatabase returns it without consulting the superclass.
	 */
	private SQLiteDatabase mDefaultWritableDatabase = null;
    
    public DBHelper(Context context) {
        // A null cursor factory makes queries use the default cursor; the version number decides
        // whether the framework calls onCreate or onUpgrade when the database is opened.
        super(context, DBConstants.DATABASENAME, null, DBConstants.DATABASE_VERSION);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
    	// SQLiteOpenHelper throws if getWritableDatabase is re-entered while it is opening the
    	// database, so code reached from inside onCreate or onUpgrade gets the handle stored there
    	// instead. When no callback ran because the file already existed at the current version,
    	// the field stays null and the superclass opens the database.
    	return mDefaultWritableDatabase != null ? mDefaultWritableDatabase : super.getWritableDatabase();
    	
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored before any table is created, so a call to getWritableDatabase during creation
        // returns this handle.
        mDefaultWritableDatabase = db;
        // Every statement uses IF NOT EXISTS, so running this list against a database that already
        // has some tables creates only the missing ones and leaves existing tables and their
        // columns as they are.
        createTableSplashAD(db);
        createTableBookmark(db);
        createTableHistory(db);
        createTableOnlineapp(db);
        createTableRecommendUrlSet(db);
        createTableSearchHistory(db);
        createTableSearchEngine(db);
        createTableBanner(db);
        createTableHotSite(db);
        createTableSearchHotWords(db);
        createTableOfflineWebList(db);
        createTableWebSite(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mDefaultWritableDatabase = db;
        // Re-running onCreate is how tables added in later versions reach an existing database. It
        // cannot add columns to tables that already exist, which is why column changes need their
        // own step, such as the one below.
        if (newVersion > oldVersion) {
            onCreate(db);
        }
        // Worked order: going from 2 to 3 only the creation step runs; going from 1 to 3 the
        // creation step runs first and the two final_url ALTER statements run after it.
        if (oldVersion < 2) {
            addFinalUrlColumn(db);
        }
    }
    
   private void createTableSplashAD(SQLiteDatabase db) {
       String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_SPLASHAD + " ("
               + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
               + DBConstants.COLUMN_NAME + " TEXT,"
               + DBConstants.COLUMN_IMAGE_URL + " TEXT,"
               + DBConstants.COLUMN_URL + " TEXT,"
               + DBConstants.COLUMN_IMAGE_MD5 + " TEXT,"
               + DBConstants.COLUMN_STATISTICS_URL + " TEXT"
               + ");";
       // execSQL throws on an SQL error, so the success log is reached only when the statement
       // completed and the table exists.
       db.execSQL(sql);
       Log.d(TAG, "createTable splashad succeed");
   }
    
    /**
     * Icons are stored as BLOB bytes in the row itself, as in the history, online-app, banner,
     * hot-site, website and offline tables.
     */
    private void createTableBookmark(SQLiteDatabase db) {
    	
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_BOOKMARK + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_IS_FOLDER + " INTEGER,"
                + DBConstants.COLUMN_PARENT + " INTEGER,"
                + DBConstants.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
                + DBConstants.COLUMN_DISPLAY_PRIORITY + " INTEGER,"
                + DBConstants.COLUMN_DELETED + " INTEGER,"
                + DBConstants.COLUMN_VERSION + " TEXT,"
                + DBConstants.COLUMN_SNAPSHOT_ID + " INTEGER,"
                + DBConstants.COLUMN_ACCOUNT_NAME + " TEXT,"
                + DBConstants.COLUMN_SNYC_SERVER + " TEXT,"
                + DBConstants.COLUMN_SNYC_STATE + " TEXT,"
                + DBConstants.COLUMN_ICON + " BLOB"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable bookmark succeed");
    }
    
    private void createTableHistory(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_HISTORY + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
                + DBConstants.COLUMN_ICON + " BLOB"
            + ");";
        
        db.execSQL(sql);
        Log.d(TAG, "createTable history succeed");
    }
    
    /**
     * This table and the recommended-URL table include final_url when created, so databases
     * created at version 2 or later already have it, and only older ones get it from
     * addFinalUrlColumn.
     */
    private void createTableOnlineapp(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_ONLINEAPP + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_DATA_ID + " INTEGER,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_FINAL_URL + " TEXT,"
                + DBConstants.COLUMN_ICON_URL + " TEXT,"
                + DBConstants.COLUMN_ICON + " BLOB,"
                + DBConstants.COLUMN_DISPLAY_PRIORITY + " INTEGER,"
                + DBConstants.COLUMN_DELETEABLE + " INTEGER"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable onlineApps succeed");
    }
    
    private void createTableRecommendUrlSet(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_RECOMMENDURLSET + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_SHOW_URL + " TEXT,"
                + DBConstants.COLUMN_FINAL_URL + " TEXT,"
                + DBConstants.COLUMN_ICON_URL + " TEXT"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable recommendUrlSet succeed");
    }
    
    private void createTableSearchHistory(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_SEARCHHISTORY + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_INSERT_TIME + " INTEGER"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable searchHistory succeed");
    }
    
    private void createTableSearchEngine(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_SEARCHENGINE + " ("
		        + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		        + DBConstants.COLUMN_TITLE + " TEXT,"
		        + DBConstants.COLUMN_URL + " TEXT,"
		        + DBConstants.COLUMN_ICON_URL + " TEXT,"
		        + DBConstants.COLUMN_TYPE + " INTEGER,"
		        + DBConstants.COLUMN_SORT + " INTEGER"
		        + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable searchEngine succeed");
    }
    
    private void createTableBanner(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_BANNER + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_DATA_ID + " INTEGER,"
                + DBConstants.COLUMN_STATISTICS_URL + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_IMAGE_URL + " TEXT,"
                + DBConstants.COLUMN_ICON + " BLOB"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable advBanne succeed");
    }
    
    private void createTableHotSite(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_HOTSITE + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_DATA_ID + " INTEGER,"
                + DBConstants.COLUMN_SORT + " INTEGER,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_ICON_URL + " TEXT,"
                + DBConstants.COLUMN_TEXT_COLOR + " TEXT,"
                + DBConstants.COLUMN_ICON + " BLOB"
            + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable HotSiteBean succeed");
    }
    
    /**
     * Same columns in the same order as the hot-site table, so the same column-name lookups can
     * read either table.
     */
    private void createTableWebSite(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_WEBSITE + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_DATA_ID + " INTEGER,"
                + DBConstants.COLUMN_SORT + " INTEGER,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_ICON_URL + " TEXT,"
                + DBConstants.COLUMN_TEXT_COLOR + " TEXT,"
                + DBConstants.COLUMN_ICON + " BLOB"
                + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable HotSiteBean succeed");
    }
    
    private void createTableSearchHotWords(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_SEARCHHOTWORD + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_TITLE + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT"
                + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable searchHotWords succeed");
    }
    private void createTableOfflineWebList(SQLiteDatabase db){
        String sql = "CREATE TABLE IF NOT EXISTS " + DBConstants.TABLENAME_OFFLINELIST + " ("
                + DBConstants.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DBConstants.COLUMN_NAME + " TEXT,"
                + DBConstants.COLUMN_URL + " TEXT,"
                + DBConstants.COLUMN_PATH + " TEXT,"
                + DBConstants.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
                + DBConstants.COLUMN_ICON + " BLOB,"
                + DBConstants.COLUMN_OPERATION + " INTEGER,"
                + DBConstants.COLUMN_EXTRA_INFO + " TEXT,"
                + DBConstants.COLUMN_FILESIZE + " TEXT,"
                + DBConstants.COLUMN_INFO + " TEXT"
                + ");";
        db.execSQL(sql);
        Log.d(TAG, "createTable createTableOfflineWebList succeed");
    }
    
	/**
	 * 方法描述：添加final_url列到tb_online_app和tb_recommend_urlset表中
	 * @param db, SQLiteDatabase对象
	 */
    private void addFinalUrlColumn(SQLiteDatabase db) {
        // ALTER TABLE ADD COLUMN leaves existing rows with NULL in the new column, and SQLite
        // rejects it if the table already has a final_url column.
        String sql = "ALTER TABLE tb_online_app ADD COLUMN final_url TEXT;";
        db.execSQL(sql);

        sql = "ALTER TABLE tb_recommend_urlset ADD COLUMN final_url TEXT;";
        db.execSQL(sql);
        
        Log.d(TAG, "addFinalUrlColumn succeed");
    }
}
