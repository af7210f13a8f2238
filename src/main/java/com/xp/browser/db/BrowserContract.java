/*
 * Holds the names shared by the schema, the DAOs and the content URIs: per-table codes, column
 * names, table names, the database file name and version, and one URI per table. BrowserDbHelper
 * builds its CREATE and ALTER statements from the COLUMN_ and TABLE_ strings, and AbstractDao
 * builds its WHERE clauses from the same columns. Changing a value here therefore changes both the
 * SQL the DAOs send and the schema a fresh install creates.
 */
package com.xp.browser.db;

import android.net.Uri;

/**
 * 记录URI、字段等常量
 */
public class BrowserContract {
	/**
	 * One distinct integer code per table, named to match the TABLE_ and _URI constants further
	 * down.
	 */
	public static final int BOOKMARK_CODE = 1000;
	public static final int HISTORY_CODE = 1001;
	public static final int ONLINE_APP_CODE = 1002;
	public static final int RECOMMEND_URLSET_CODE = 1004;
	public static final int SEARCH_HISTORY_CODE = 1005;
	public static final int SEARCH_ENGINE_CODE = 1006;
	public static final int BANNER_CODE = 1007;
	public static final int HOTSITE_CODE = 1008;
	public static final int WEBSITE_CODE = 1009;
	public static final int SEARCH_HOTWORD_CODE = 1010;
	public static final int OFFLINE_CODE = 1011;
	public static final int SPLASH_AD_CODE = 1012;
	public static final int SCENERY_CODE = 1013;
	
	/**
	 * Every table created in BrowserDbHelper uses _id as its autoincrement integer primary key.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DATA_ID = "data_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_SHOW_URL = "show_url";
	public static final String COLUMN_FINAL_URL = "final_url";
	public static final String COLUMN_ICON_URL = "icon_url";
	public static final String COLUMN_IMAGE_URL = "image_url";
	/**
	 * The same -1 value that AbstractDao returns from findId and queryId when there is no row.
	 */
	public static final int INVALID_ID = -1;
	public static final String COLUMN_OPEN_TYPE = "open_type";
	public static final String COLUMN_DISPLAY_TIME = "display_time";
	public static final String COLUMN_DISPLAY_COUNT = "display_count";
	public static final String COLUMN_SHOW_AFTER_CLICK = "show_after_click";
	
	public static final String COLUMN_AD_REPORT_SHOW = "ad_report_show";
	public static final String COLUMN_AD_REPORT_CLICK = "ad_report_click";
	public static final String COLUMN_AD_REPORT_DOWNLOAD = "ad_report_download";
	public static final String COLUMN_AD_REPORT_INSTALL = "ad_report_install";
	public static final String COLUMN_DSP_NAME = "dspname";
	/**
	 * Both sort suffixes start with a space, so they can be appended straight to a column name:
	 * sort plus SORT_DESC gives sort DESC.
	 */
	public static final String SORT_ASC =" ASC";
	public static final String SORT_DESC =" DESC";
	
	
	
	
	/**
	 * Private; used only to build the URIs at the end of the class.
	 */
	private static final String CONTENT_SCHEME = "content://";
	public static final String COLUMN_IMAGE_MD5 = "image_md5";
	public static final String COLUMN_STATISTICS_URL = "statistics_url";

	public static final String COLUMN_TEXT_COLOR = "text_color";

	public static final String COLUMN_IS_FOLDER = "is_folder";
	public static final String COLUMN_PARENT = "parent";
	public static final String COLUMN_LAST_MODIFY_TIME = "last_modify_time";
	public static final String COLUMN_DISPLAY_PRIORITY = "display_priority";
	public static final String COLUMN_DELETEABLE = "deleteable";
	public static final String COLUMN_DELETED = "deleted";

	public static final String COLUMN_OPERATION = "operation";
	public static final String COLUMN_VERSION = "version";
	public static final String COLUMN_SNAPSHOT_ID = "snapshot_id";
	public static final String COLUMN_ACCOUNT_NAME = "account_name";

	public static final String COLUMN_SYNC_SERVER = "snyc_server";
	public static final String COLUMN_SYNC_STATE = "snyc_state";

	public static final String COLUMN_ICON = "icon";

	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_INSERT_TIME = "insert_time";

	public static final String COLUMN_INFO = "info";
	public static final String COLUMN_SORT = "sort";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_INITIAL = "initial";

	public static final String COLUMN_EXTRA_INFO = "extraInfo";

	public static final String COLUMN_LOCAL_FILE_SIZE = "local_file_size";
	public static final String COLUMN_LOCAL_PATH = "local_path";

	// theme
	public static final String COLUMN_THEME = "theme";

	public static final int NO_MATCH = 0; // 没有匹配
	/**
	 * Handed to SQLiteOpenHelper by BrowserDbHelper. Raising it makes onUpgrade run with the
	 * stored number as oldVersion, so each increase needs a matching oldVersion step there.
	 */
	public static final int DB_VERSION = 9;
	/**
	 * The authority part of every URI below.
	 */
	public static final String AUTHORITY = "com.lorlenix.browser.provider";
	/**
	 * File name of the main SQLite database that BrowserDbHelper creates and opens.
	 */
	public static final String DB_FILE_NAME = "lybrowser.db";

	/** 数据库表名定义start**/
	public static final String TABLE_BOOKMARK = "tb_bookmark";
	/**
	 * Table names are used both in the CREATE statements and as the last path segment of the URIs.
	 */
	public static final String TABLE_HISTORY = "tb_history";
	public static final String TABLE_ONLINE_APP = "tb_online_app";
	public static final String TABLE_RECOMMEND_URLSET = "tb_recommend_urlset";
	public static final String TABLE_SEARCH_HISTORY = "tb_search_history";
	public static final String TABLE_SEARCH_ENGINE = "tb_search_engine";
	public static final String TABLE_BANNER = "tb_banner";
	public static final String TABLE_HOTSITE = "tb_hotsite";
	public static final String TABLE_WEBSITE = "tb_website";
	public static final String TABLE_SEARCH_HOTWORD = "tb_search_hotword";
	public static final String TABLE_OFFLINE = "tb_offline";
	public static final String TABLE_SPLASH_AD = "tb_splash_ad";
	public static final String TABLE_SCENERY = "tb_scenery";
	
	/** 数据库表名定义end**/
	
	/** 数据库表URI定义start**/
	public static final Uri BOOKMARK_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_BOOKMARK);
	/**
	 * Each URI is the content scheme, the authority, a slash and the table name, so the path
	 * segment always equals the table name.
	 */
	public static final Uri HISTORY_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_HISTORY);
	public static final Uri ONLINE_APP_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_ONLINE_APP);
	
	public static final Uri RECOMMEND_URLSET_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_RECOMMEND_URLSET);
	public static final Uri SEARCH_HISTORY_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_SEARCH_HISTORY);
	public static final Uri SEARCH_ENGINE_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_SEARCH_ENGINE);
	public static final Uri BANNER_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_BANNER);
	public static final Uri HOTSITE_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_HOTSITE);
	public static final Uri WEBSITE_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_WEBSITE);
	public static final Uri SEARCH_HOTWORD_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_SEARCH_HOTWORD);
	public static final Uri OFFLINE_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_OFFLINE);
	public static final Uri SPLASH_AD_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_SPLASH_AD);
	public static final Uri SCENERY_URI = Uri.parse(CONTENT_SCHEME + AUTHORITY + "/" +TABLE_SCENERY);
	/** 数据库表URI定义end**/

}
