/*
 * Creates and migrates the browser's SQLite database, using the file name and version from
 * BrowserContract. onCreate issues a CREATE TABLE IF NOT EXISTS for each of thirteen tables.
 * onUpgrade first reruns onCreate so tables absent from an older file are created, then applies
 * ALTER TABLE steps chosen by the old version number. While either callback runs, the database
 * passed in is kept in a field, so getWritableDatabase returns it instead of asking
 * SQLiteOpenHelper again.
 */
package com.xp.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xp.browser.utils.LogUtils;

/**
 * 浏览器数据库操作
 */
public class BrowserDbHelper extends SQLiteOpenHelper {

	/**
	 * Log tag for the debug line written after each CREATE and after most ALTER steps.
	 */
	private static final String TAG = "DBHelper";
	/**
	 * Set only in onCreate and onUpgrade. It stays null in a process where the file already
	 * existed at the current version, so getWritableDatabase then always defers to super.
	 */
	private SQLiteDatabase writableDb = null;

	/**
	 * SQLiteOpenHelper opens the file lazily: onCreate or onUpgrade runs on the first
	 * getWritableDatabase or getReadableDatabase call, not in this constructor.
	 */
	public BrowserDbHelper(Context context) {
		super(context, BrowserContract.DB_FILE_NAME, null, BrowserContract.DB_VERSION);
	}

	/**
	 * SQLiteOpenHelper throws if getWritableDatabase is called again while onCreate or onUpgrade
	 * is running. Returning the held instance lets code reached from those callbacks use the same
	 * database. Once set, it is returned on later calls while it stays open; after it has been
	 * closed, super opens the database again.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (writableDb == null || !writableDb.isOpen()) {
			return super.getWritableDatabase();
		} else {
			return writableDb;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Stored before any table is made, so code reached from here gets this same handle through
		// getWritableDatabase.
		writableDb = db;
		// Every statement uses IF NOT EXISTS, so running onCreate on a file that already has some
		// tables adds only the absent ones. The order carries no dependency, because no table
		// declares a reference to another.
		createSplashAdTable(db);
		createBookmarkTable(db);
		createHistoryTable(db);
		createOnlineAppTable(db);
		createRecommendUrlSetTable(db);
		createSearchHistoryTable(db);
		createSearchEngineTable(db);
		createBannerTable(db);
		createHotSiteTable(db);
		createSearchHotWordTable(db);
		createOfflineTable(db);
        createWebsiteTable(db);
        createSceneryTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Kept for the same reason as in onCreate, since the rerun of onCreate and the ALTER steps
		// all use this handle.
		writableDb = db;
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than DB_VERSION,
		// so this branch runs on every upgrade. Any table absent from the old file is created with
		// its full current column set.
		if (newVersion > oldVersion) {
			onCreate(db);
		}
		
		// The steps below are cumulative thresholds, not a switch. A file at version 3 runs the
		// <4, <5, <6, <7, <8 and <9 steps in that order, while a file at version 8 runs only the
		// <9 step. Version 3 has no step of its own.
		if (oldVersion < 2) {
			addFinalUrlColumn(db);
		}
		if(oldVersion<4){
			addOpenTypeColumn(db);
		}
		if(oldVersion<5){
			addAdIdColumn(db);
		}
		if(oldVersion<6){
			addAdDisplayColumns(db);
		}
		if(oldVersion<7){
			addHotSiteOpenTypeColumn(db);
		}
		
		// The version 8 threshold makes two changes to the splash ad table, so both run under one
		// check.
		if(oldVersion<8){
			addAdReportColumns(db);
			addAdDspNameColumn(db);
		}
		if(oldVersion<9){
            addSceneryAdReportColumns(db);
        }
        
	}

	/**
	 * A fresh install gets, directly in this statement, every splash ad column that the version 4
	 * to 8 steps add to older files. A new splash ad column therefore belongs both here and in a
	 * new onUpgrade step.
	 */
	private void createSplashAdTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_SPLASH_AD + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_NAME + " TEXT,"
				+ BrowserContract.COLUMN_IMAGE_URL + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_IMAGE_MD5 + " TEXT,"
				+ BrowserContract.COLUMN_STATISTICS_URL + " TEXT,"
				+ BrowserContract.COLUMN_OPEN_TYPE + " INTEGER,"
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER,"
				+ BrowserContract.COLUMN_DISPLAY_COUNT + " INTEGER,"
				+ BrowserContract.COLUMN_DISPLAY_TIME + " INTEGER,"
				+ BrowserContract.COLUMN_SHOW_AFTER_CLICK + " INTEGER,"
				+ BrowserContract.COLUMN_AD_REPORT_SHOW + " TEXT,"
				+ BrowserContract.COLUMN_AD_REPORT_CLICK + " TEXT,"
				+ BrowserContract.COLUMN_AD_REPORT_DOWNLOAD + " TEXT,"
				+ BrowserContract.COLUMN_AD_REPORT_INSTALL + " TEXT,"
				+ BrowserContract.COLUMN_DSP_NAME + " TEXT"
				+ ");");
		LogUtils.debug(TAG, "createTable splashad succeed");
		
	}

	/**
	 * Besides title and url, bookmarks carry sync fields (version, snapshot id, account name, sync
	 * server and sync state), and the icon is stored as raw bytes in a BLOB.
	 */
	private void createBookmarkTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_BOOKMARK + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_IS_FOLDER + " INTEGER,"
				+ BrowserContract.COLUMN_PARENT + " INTEGER,"
				+ BrowserContract.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
				+ BrowserContract.COLUMN_DISPLAY_PRIORITY + " INTEGER,"
				+ BrowserContract.COLUMN_DELETED + " INTEGER,"
				+ BrowserContract.COLUMN_VERSION + " TEXT,"
				+ BrowserContract.COLUMN_SNAPSHOT_ID + " INTEGER,"
				+ BrowserContract.COLUMN_ACCOUNT_NAME + " TEXT,"
				+ BrowserContract.COLUMN_SYNC_SERVER + " TEXT,"
				+ BrowserContract.COLUMN_SYNC_STATE + " TEXT,"
				+ BrowserContract.COLUMN_ICON + " BLOB"
		+ ");");
		LogUtils.debug(TAG, "createTable bookmark succeed");
		
	}

	/**
	 * History keeps only title, url, last modify time and icon. It has no data_id column, so
	 * dataIdSelection cannot be used against it.
	 */
	private void createHistoryTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_HISTORY + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
				+ BrowserContract.COLUMN_ICON + " BLOB"
		+ ");");
		LogUtils.debug(TAG, "createTable history succeed");
		
	}

	/**
	 * Created already holding final_url, the column the version 2 step adds to older files.
	 */
	private void createOnlineAppTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_ONLINE_APP + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_FINAL_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON + " BLOB,"
				+ BrowserContract.COLUMN_DISPLAY_PRIORITY + " INTEGER,"
				+ BrowserContract.COLUMN_DELETEABLE + " INTEGER"
		+ ");");
		LogUtils.debug(TAG, "createTable onlineApps succeed");
		
	}

	/**
	 * Like the online app table, created with the final_url column that the version 2 step adds to
	 * older files.
	 */
	private void createRecommendUrlSetTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_RECOMMEND_URLSET + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_SHOW_URL + " TEXT,"
				+ BrowserContract.COLUMN_FINAL_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON_URL + " TEXT"
		+ ");");
		LogUtils.debug(TAG, "createTable recommendUrlSet succeed");
		
	}

	/**
	 * Holds only a title and an integer insert time besides _id.
	 */
	private void createSearchHistoryTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_SEARCH_HISTORY + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_INSERT_TIME + " INTEGER"
		+ ");");
		LogUtils.debug(TAG, "createTable searchHistory succeed");
		
	}

	private void createSearchEngineTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_SEARCH_ENGINE + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON_URL + " TEXT,"
				+ BrowserContract.COLUMN_TYPE + " INTEGER,"
				+ BrowserContract.COLUMN_SORT + " INTEGER"
		+ ");");
		LogUtils.debug(TAG, "createTable searchEngine succeed");
		
	}

	private void createBannerTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_BANNER + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER,"
				+ BrowserContract.COLUMN_STATISTICS_URL + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_IMAGE_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON + " BLOB"
		+ ");");
		LogUtils.debug(TAG, "createTable advBanne succeed");
		
	}

	/**
	 * open_type is created here for fresh installs and added to older files by the version 7 step.
	 */
	private void createHotSiteTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_HOTSITE + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER,"
				+ BrowserContract.COLUMN_SORT + " INTEGER,"
				+ BrowserContract.COLUMN_OPEN_TYPE + " INTEGER,"
				+ BrowserContract.COLUMN_NAME + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON_URL + " TEXT,"
				+ BrowserContract.COLUMN_TEXT_COLOR + " TEXT,"
				+ BrowserContract.COLUMN_ICON + " BLOB"
		+ ");");
		LogUtils.debug(TAG, "createTable HotSiteBean succeed");
		
	}

	/**
	 * Same columns as the hot site table, minus open_type.
	 */
	private void createWebsiteTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_WEBSITE + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER,"
				+ BrowserContract.COLUMN_SORT + " INTEGER,"
				+ BrowserContract.COLUMN_NAME + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_ICON_URL + " TEXT,"
				+ BrowserContract.COLUMN_TEXT_COLOR + " TEXT,"
				+ BrowserContract.COLUMN_ICON + " BLOB"
		+ ");");
		LogUtils.debug(TAG, "createTable HotSiteBean succeed");
		
	}
	

	/**
	 * Holds only title and url besides _id.
	 */
	private void createSearchHotWordTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_SEARCH_HOTWORD + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_TITLE + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT"
		+ ");");
		LogUtils.debug(TAG, "createTable searchHotWords succeed");
		
	}
	
	/**
	 * local_file_size is declared TEXT while last_modify_time and operation are INTEGER. SQLite
	 * column types are affinities, so stored values keep whatever type the writer supplies where
	 * they cannot be converted.
	 */
	private void createOfflineTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + BrowserContract.TABLE_OFFLINE + " ("
				+ BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BrowserContract.COLUMN_NAME + " TEXT,"
				+ BrowserContract.COLUMN_URL + " TEXT,"
				+ BrowserContract.COLUMN_LOCAL_PATH + " TEXT,"
				+ BrowserContract.COLUMN_LAST_MODIFY_TIME + " INTEGER,"
				+ BrowserContract.COLUMN_ICON + " BLOB,"
				+ BrowserContract.COLUMN_OPERATION + " INTEGER,"
				+ BrowserContract.COLUMN_EXTRA_INFO + " TEXT,"
				+ BrowserContract.COLUMN_LOCAL_FILE_SIZE + " TEXT,"
				+ BrowserContract.COLUMN_INFO + " TEXT"
		+ ");");
		LogUtils.debug(TAG, "createTable createTableOfflineWebList succeed");
	}
	
	/**
	 * Created with open_type, data_id and the two ad report columns, which the version 4, 5 and 9
	 * steps add to older files.
	 */
	private void createSceneryTable(SQLiteDatabase db){
	    db.execSQL("CREATE TABLE IF NOT EXISTS "+BrowserContract.TABLE_SCENERY+" ("
	            + BrowserContract.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	            + BrowserContract.COLUMN_SORT + " INTEGER,"
	            + BrowserContract.COLUMN_TITLE + " TEXT,"
	            + BrowserContract.COLUMN_URL + " TEXT,"
	            + BrowserContract.COLUMN_ICON_URL + " TEXT,"
	            + BrowserContract.COLUMN_THEME + " INTEGER,"
	            + BrowserContract.COLUMN_TEXT_COLOR + " TEXT,"
	            + BrowserContract.COLUMN_ICON + " BLOB,"
                + BrowserContract.COLUMN_AD_REPORT_SHOW + " TEXT,"
                + BrowserContract.COLUMN_AD_REPORT_CLICK + " TEXT,"
	            + BrowserContract.COLUMN_DATA_ID + " INTEGER,"
	            + BrowserContract.COLUMN_OPEN_TYPE + " INTEGER"
	    + ");");
	    LogUtils.debug(TAG, "createTable tb_scenery succeed");
	}

	/**
	 * ALTER TABLE ADD COLUMN leaves existing rows with NULL in the new column. Each migration
	 * method here only adds columns and never drops or rewrites data.
	 */
	private void addFinalUrlColumn(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_ONLINE_APP + " ADD COLUMN "
				+ BrowserContract.COLUMN_FINAL_URL + " TEXT;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_RECOMMEND_URLSET + " ADD COLUMN "
				+ BrowserContract.COLUMN_FINAL_URL + " TEXT;");
		LogUtils.debug(TAG, "addFinalUrlColumn succeed");
	
	}
	
	/**
	 * Touches the scenery and splash ad tables. Both exist by this point, because onUpgrade reran
	 * onCreate first.
	 */
	private void addOpenTypeColumn(SQLiteDatabase db){
        db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SCENERY + " ADD COLUMN "
                + BrowserContract.COLUMN_OPEN_TYPE + " INTEGER;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
                + BrowserContract.COLUMN_OPEN_TYPE + " INTEGER;");
		LogUtils.debug(TAG, "addOpenTypeColumn succeed");
	}
	
	/**
	 * 开屏广告表和场景表增加data_id列
	 * @param db
	 */
	private void addAdIdColumn(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_DATA_ID + " INTEGER;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SCENERY + " ADD COLUMN "
                + BrowserContract.COLUMN_DATA_ID + " INTEGER;");
		LogUtils.debug(TAG, "addADIdColumn succeed");
	}

	/**
	 * SQLite's ALTER TABLE adds one column per statement, hence three separate calls. The same
	 * applies in addAdReportColumns.
	 */
	private void addAdDisplayColumns(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_DISPLAY_COUNT + " INTEGER;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_DISPLAY_TIME + " INTEGER;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_SHOW_AFTER_CLICK + " INTEGER;");
	}
	
	private void addHotSiteOpenTypeColumn(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_HOTSITE + " ADD COLUMN "
				+ BrowserContract.COLUMN_OPEN_TYPE + " INTEGER;");
		LogUtils.debug(TAG, "addOpenTypeColumn succeed");
	}
	
	private void addAdReportColumns(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_AD_REPORT_SHOW + " TEXT;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_AD_REPORT_CLICK + " TEXT;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_AD_REPORT_DOWNLOAD + " TEXT;");
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_AD_REPORT_INSTALL + " TEXT;");
		LogUtils.debug(TAG, "addADReports succeed");
	}
	
	
	/**
	 * Runs together with addAdReportColumns under the version 8 threshold.
	 */
	private void addAdDspNameColumn(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SPLASH_AD + " ADD COLUMN "
				+ BrowserContract.COLUMN_DSP_NAME + " TEXT;");
	}
	/**
	 * Version 9 step: the scenery table gets the show and click report columns that the splash ad
	 * table received at version 8.
	 */
	private void addSceneryAdReportColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SCENERY + " ADD COLUMN "
                + BrowserContract.COLUMN_AD_REPORT_SHOW + " TEXT;");
        db.execSQL("ALTER TABLE " + BrowserContract.TABLE_SCENERY + " ADD COLUMN "
                + BrowserContract.COLUMN_AD_REPORT_CLICK + " TEXT;");
	    
    }

}
