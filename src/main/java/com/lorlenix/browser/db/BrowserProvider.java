/*
 * Maps each registered content URI to one SQLite table through a static UriMatcher and runs
 * inserts, queries, deletes and updates on the database opened through DatabaseHelper. A write
 * notifies observers only when it changed at least one row, and query registers its cursor on the
 * request URI so those notifications reach it. Exceptions from the database calls are caught,
 * logged and turned into a null result or a zero count instead of being thrown to the caller.
 */
package com.lorlenix.browser.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lorlenix.browser.utils.LogUtil;

/**
 * Exposes the browser tables under authority "com.lorlenix.browser.provider", one path per table
 * with no row-id segment. Each match code is repeated in insert, query, delete and update, so a
 * new table needs an addURI line and a case in all four switches. Code 1003 is not registered.
 */
public class BrowserProvider extends ContentProvider {

	private static final String TAG = "BrowserProvider";
    
    /**
     * Static and shared by all provider instances, filled once by the static block; match returns
     * NO_MATCH (-1) for any URI not listed, which reaches no case in insert and the default case
     * in the other operations.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Paths have no wildcard segment, so a row URI such as tb_bookmark/5 does not match and is
        // handled as unknown.
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_bookmark", 1000);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_history", 1001);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_online_app", 1002);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_recommend_urlset", 1004);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_search_history", 1005);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_search_engine", 1006);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_banner", 1007);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_hotsite", 1008);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_search_hotword", 1009);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_offline", 1010);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_splash_ad", 1011);
        uriMatcher.addURI("com.lorlenix.browser.provider", "tb_website", 1012);
    }
    
    /**
     * Set in onCreate and used by every operation to open the database, so all of them rely on
     * onCreate having run first.
     */
    private DatabaseHelper dbHelper = null;
    
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		// Only the helper is built here; this method opens no database itself, that is left to the
		// first operation.
		return false;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
	    Uri insertUri = null;
		// An unmatched URI falls through every case, so insert returns null without touching the
		// database.
		switch (uriMatcher.match(uri)) {
		case 1000:
			insertUri = insertIntoTable(uri, values, "tb_bookmark");
			break;
		case 1001:
			insertUri = insertIntoTable(uri, values, "tb_history");
			break;
		case 1002:
			insertUri = insertIntoTable(uri, values, "tb_online_app");
			break;
		case 1004:
			insertUri = insertIntoTable(uri, values, "tb_recommend_urlset");
			break;
		case 1005:
			insertUri = insertIntoTable(uri, values, "tb_search_history");
			break;
		case 1006:
			insertUri = insertIntoTable(uri, values, "tb_search_engine");
			break;
		case 1007:
			insertUri = insertIntoTable(uri, values, "tb_banner");
			break;
		case 1008:
			insertUri = insertIntoTable(uri, values, "tb_hotsite");
			break;
		case 1009:
		    insertUri = insertIntoTable(uri, values, "tb_search_hotword");
		    break;
		case 1010:
		    insertUri = insertIntoTable(uri, values, "tb_offline");
		    break;
		case 1011:
		    insertUri = insertIntoTable(uri, values, "tb_splash_ad");
		    break;
		case 1012:
			insertUri = insertIntoTable(uri, values, "tb_website");
			break;
		}
		return insertUri;
	}
	
	/**
	 * Gets the row id from SQLiteDatabase.insert, which is -1 on failure; a positive id such as 42
	 * on .../tb_history yields .../tb_history/42, while a failed insert or any exception gives
	 * null.
	 */
	private Uri insertIntoTable(Uri uri, ContentValues values, String table) {
	    SQLiteDatabase db = null;
	    Uri insertUri = null;
	    try {
	        db = dbHelper.getWritableDatabase();
	        long rowId = db.insert(table, null, values);
	        if (rowId > 0) {
	            insertUri = ContentUris.withAppendedId(uri, rowId);
	            // Observers are told only when a row was really added, and they get the row URI
	            // rather than the table URI.
	            getContext().getContentResolver().notifyChange(insertUri, null);
	        }
        } catch (Exception e) {
            LogUtil.log(TAG, "insert e = " + e);
        }
	    return insertUri;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		Cursor cursor = null;
		int match = uriMatcher.match(uri);
		// An unmatched URI leaves the builder with no table set; only the log line marks that case
		// before the query is tried.
		switch (match) {
		case 1000:
			qb.setTables("tb_bookmark");
			break;
		case 1001:
			qb.setTables("tb_history");
			break;
		case 1002:
			qb.setTables("tb_online_app");
			break;
		case 1004:
			qb.setTables("tb_recommend_urlset");
			break;
		case 1005:
			qb.setTables("tb_search_history");
			break;
		case 1006:
			qb.setTables("tb_search_engine");
			break;
		case 1007:
			qb.setTables("tb_banner");
			break;
		case 1008:
			qb.setTables("tb_hotsite");
			break;
		case 1009:
		    qb.setTables("tb_search_hotword");
		    break;
		case 1010:
		    qb.setTables("tb_offline");
		    break;
		case 1011:
		    qb.setTables("tb_splash_ad");
		    break;
		case 1012:
			qb.setTables("tb_website");
			break;
		default:
			LogUtil.log(TAG, "query default case ");
			break;
		}
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Selection, arguments and sort order pass through unchanged; no grouping or having
			// clause is used.
			cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			// The cursor watches the table URI with descendants, so it sees the row URIs from
			// insert and the table URI from delete and update.
			if (cursor != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
		} catch(Exception e) {
			LogUtil.log(TAG, "query e = " + e);
		}
		// Null when the query threw; a non-null cursor belongs to the caller to close.
		return cursor;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
	    // Stays 0 for an unknown URI, so no notification is sent in that case.
	    int count = 0;
	    int matchCode = uriMatcher.match(uri);
		try {
		    SQLiteDatabase db = dbHelper.getWritableDatabase();
    		switch (matchCode) {
    		case 1000:
    		    // Per SQLiteDatabase.delete, a null selection removes every row of the table and
    		    // still returns the count.
    		    count = db.delete("tb_bookmark", selection, selectionArgs);
    			break;
    		case 1001:
    			count = db.delete("tb_history", selection, selectionArgs);
    			break;
    		case 1002:
    			count = db.delete("tb_online_app", selection, selectionArgs);
    			break;
    		case 1004:
                count = db.delete("tb_recommend_urlset", selection, selectionArgs);
                break;
    		case 1005:
    			count = db.delete("tb_search_history", selection, selectionArgs);
    			break;
    		case 1006:
    			count = db.delete("tb_search_engine", selection, selectionArgs);
    			break;
    		case 1007:
    			count = db.delete("tb_banner", selection, selectionArgs);
    			break;
    		case 1008:
    			count = db.delete("tb_hotsite", selection, selectionArgs);
    			break;
    		case 1009:
    		    count = db.delete("tb_search_hotword", selection, selectionArgs);
    		    break;
    		case 1010:
    		    count = db.delete("tb_offline", selection, selectionArgs);
    		    break;
    		case 1011:
    		    count = db.delete("tb_splash_ad", selection, selectionArgs);
    		    break;
    		case 1012:
    			count = db.delete("tb_website", selection, selectionArgs);
    			break;
    		default:
    			LogUtil.log(TAG, "delete default case ");
    			break;
    		}
		    if (count > 0) {
		        // Notifies the URI as given, which for a matched request is the table URI.
		        getContext().getContentResolver().notifyChange(uri, null);
		    }
		} catch(Exception e) {
		    LogUtil.log(TAG, "delete e = " + e);
		}
		// Rows removed, or 0 when nothing matched, the URI was unknown or the call threw.
		return count;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			// Matching sits inside the try here, unlike delete, but the outcome for an unknown URI
			// is the same: count stays 0.
			int type = uriMatcher.match(uri);
			db = dbHelper.getWritableDatabase();
			switch (type) {
			case 1000:
				// A null selection updates every row of the table; empty values make
				// SQLiteDatabase.update throw, which is logged and gives 0.
				count = db.update("tb_bookmark", values, selection,
						selectionArgs);
				break;
			case 1001:
				count = db.update("tb_history", values, selection,
						selectionArgs);
				break;
			case 1002:
				count = db.update("tb_online_app", values, selection,
						selectionArgs);
				break;
			case 1004:
				count = db.update("tb_recommend_urlset", values, selection,
						selectionArgs);
				break;
			case 1005:
				count = db.update("tb_search_history", values, selection,
						selectionArgs);
				break;
			case 1006:
				count = db.update("tb_search_engine", values, selection,
						selectionArgs);
				break;
			case 1007:
				count = db.update("tb_banner", values, selection,
						selectionArgs);
				break;
			case 1008:
				count = db.update("tb_hotsite", values, selection,
						selectionArgs);
				break;
			case 1009:
			    count = db.update("tb_search_hotword", values, selection,
                        selectionArgs);
			    break;
			case 1010:
			    count = db.update("tb_offline", values, selection,
                        selectionArgs);
			    break;
			case 1011:
			    count = db.update("tb_splash_ad", values, selection,
                        selectionArgs);
			    break;
			case 1012:
			    count = db.update("tb_website", values, selection,
						selectionArgs);
			    break;
			default:
				LogUtil.log(TAG, "update default case ");
				break;
			}
			// Observers hear of the change only when at least one row was updated.
			if (count > 0) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} catch (Exception e) {
		    LogUtil.log(TAG, "update e = " + e);
		}
		// A thrown update also leaves count at 0, so callers cannot tell an error from no matching
		// rows.
		return count;
	}
}
