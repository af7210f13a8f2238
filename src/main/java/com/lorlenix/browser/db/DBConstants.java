/*
 * Holds the shared names for the browser's SQLite storage: the database file name and version, the
 * table names, an integer code and a content URI for each kind of data, the column names, and
 * small return and sort-order constants. DBHelper builds its CREATE TABLE statements from these
 * table and column names. Proxies such as HotSiteDBProxy reach rows through the URIs. So a name
 * changed here changes both the schema of new databases and the URIs that clients use.
 */
package com.lorlenix.browser.db;

import android.net.Uri;

public class DBConstants {
    
    /**
     * Scheme prefix for every content URI below; each URI is this prefix, then AUTHORITY, a slash
     * and a table name.
     */
    private static final String STR_CONTENT = "content://";
    
    // 数据库文件名
    public static final String DATABASENAME = "lybrowser.db";
    // 数据库版本号，修改时，一定要注意每个表文件的版本兼容问题
    public static final int DATABASE_VERSION = 3;
    
    // table name
    public static final String TABLENAME_SPLASHAD = "tb_splash_ad";
    /**
     * Each table name is both the name DBHelper creates and the last path segment of the matching
     * URI, so renaming one moves the URI too. An existing database keeps its table under the old
     * name, and a new empty table is created under the new one.
     */
    public static final String TABLENAME_BANNER = "tb_banner";
    public static final String TABLENAME_BOOKMARK = "tb_bookmark";
    public static final String TABLENAME_WEBSITE = "tb_website";
    public static final String TABLENAME_HISTORY = "tb_history";
    /**
     * DBHelper.addFinalUrlColumn writes tb_online_app and tb_recommend_urlset as literal SQL text
     * rather than through these constants, so a rename here must be repeated there.
     */
    public static final String TABLENAME_ONLINEAPP = "tb_online_app";
    public static final String TABLENAME_RECOMMENDURLSET = "tb_recommend_urlset";
    public static final String TABLENAME_SEARCHHISTORY = "tb_search_history";
    public static final String TABLENAME_SEARCHENGINE = "tb_search_engine";
    public static final String TABLENAME_HOTSITE = "tb_hotsite";
    public static final String TABLENAME_SEARCHHOTWORD = "tb_search_hotword";
    public static final String TABLENAME_OFFLINELIST = "tb_offline";
    
    // uri code
	public static final int CODE_BOOKMARK = 1000;
    /**
     * Each code is a distinct integer for one kind of data; anything that switches on them needs
     * them to stay unique.
     */
    public static final int CODE_HISTORY = 1001;
    public static final int CODE_ONLINEAPPS = 1002;
    public static final int CODE_RECOMMENDURLSET = 1004;
    public static final int CODE_SEARCHHISTORY = 1005;
    public static final int CODE_SEARCHENGINE = 1006;
    public static final int CODE_BANNERE = 1007;
    public static final int CODE_HOTSITE = 1008;
    public static final int CODE_SEARCHHOTWORDS = 1009;
    public static final int CODE_OFFLINEWEB = 1010;
    public static final int CODE_WELCOME = 1011;
    public static final int CODE_WEBSITE = 1012;
    
    /**
     * AUTHORITY is declared further down, but as a constant String literal its value is inlined at
     * compile time, so these URIs never see it as null; the bookmark URI therefore ends in the
     * authority followed by /tb_bookmark.
     */
    public static final Uri URI_BOOKMARK = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_BOOKMARK);
    public static final Uri URI_HISTORY = Uri.parse(DBConstants.
    			STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_HISTORY);
    public static final Uri URI_ONLINEAPPS = Uri.parse(DBConstants.
    			STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_ONLINEAPP);
    public static final Uri URI_RECOMMENDURLSET = Uri.parse(DBConstants.
    			STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_RECOMMENDURLSET);
    public static final Uri URI_SEARCHHISTORY = Uri.parse(DBConstants.
    			STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_SEARCHHISTORY);
    public static final Uri URI_SEARCHENGINE = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_SEARCHENGINE);
    public static final Uri URI_BANNER = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_BANNER);
    public static final Uri URI_HOTSITE = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_HOTSITE);
    public static final Uri URI_WEBSITE = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_WEBSITE);
    public static final Uri URI_SEARCHHOTWORDS = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_SEARCHHOTWORD);
    public static final Uri URI_OFFLINELIST = Uri.parse(DBConstants.
            STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_OFFLINELIST);
    public static final Uri URI_SPLASH_AD = Uri.parse(DBConstants.STR_CONTENT + DBConstants.AUTHORITY + "/" + DBConstants.TABLENAME_SPLASHAD);
    
    // provider authority
    public static final String AUTHORITY = "com.lorlenix.browser.provider";
    
    // table format
    public static final String COLUMN_ID = "_id";
    /**
     * Column names are shared across tables, so a constant such as url or icon appears in several
     * CREATE statements. Changing its value alters every table that uses it, for new databases
     * only, since existing tables are never re-created.
     */
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_SHOW_URL = "show_url";
    public static final String COLUMN_FINAL_URL = "final_url";
    public static final String COLUMN_IS_FOLDER = "is_folder";
    public static final String COLUMN_PARENT = "parent";
    public static final String COLUMN_LAST_MODIFY_TIME = "last_modify_time";
    public static final String COLUMN_DISPLAY_PRIORITY = "display_priority";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_DELETED = "deleted";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_SNAPSHOT_ID = "snapshot_id";
    public static final String COLUMN_ACCOUNT_NAME = "account_name";
    public static final String COLUMN_SNYC_SERVER = "snyc_server";
    public static final String COLUMN_SNYC_STATE = "snyc_state";
    public static final String COLUMN_ICON_URL = "icon_url";
    public static final String COLUMN_DATA_ID = "data_id";
    public static final String COLUMN_DELETEABLE = "deleteable";
    public static final String COLUMN_INSERT_TIME = "insert_time";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_STATISTICS_URL = "statistics_url";
    public static final String COLUMN_SORT = "sort";
    public static final String COLUMN_TEXT_COLOR = "text_color";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_INITIAL = "initial";
    public static final String COLUMN_OPERATION = "operation";
    public static final String COLUMN_EXTRA_INFO = "extraInfo";
    public static final String COLUMN_PATH = "local_path";
    public static final String COLUMN_FILESIZE = "local_file_size";
    public static final String COLUMN_INFO = "info";
    public static final String COLUMN_IMAGE_MD5 = "image_md5";
    
    /**
     * Return values for proxies: HotSiteDBProxy.update returns NEGATIVEONE when given a null bean,
     * and getOperation returns ZERO.
     */
    public static final int ZERO = 0;
    public static final int NEGATIVEONE = -1;
    
    /**
     * Each starts with a space so it can be appended straight to a column name; for example, sort
     * plus ASC gives the ORDER BY text "sort ASC".
     */
    public static final String ASC = " ASC";
    public static final String DESC = " DESC";
    
}
