/*
 * Gives table repositories shared SQLite access through a DBHelper taken from the DBUtil
 * singleton. insert, update and delete each run one statement inside their own transaction. query
 * opens a cursor and hands it to the subclass's queryResult, which maps the rows.
 * RuntimeExceptions are logged and turned into default return values instead of being thrown to
 * the caller.
 */
package com.hp.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hp.news.sdk.db.DBHelper;
import com.hp.news.sdk.db.DBUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRepository<T> {

  private static final String TAG = "BaseRepository";

  public static final int ZERO = 0;

  public static final int MAX_COUNT = 30;

  /**
   * Opened lazily for reading or writing by each call below; subclasses share this one helper.
   */
  protected DBHelper dbHelper;

  public BaseRepository(final Context context) {
    final DBUtil dbUtil = DBUtil.getInstance(context);
    dbHelper = dbUtil.getDbHelper();
  }

  // getColumnIndex returns -1 when the column does not exist
  public boolean hasColumn(final int i) {
    return i != -1;
  }

  public abstract <T> List<T> queryResult(final Cursor cursor);

  /**
   * Returns the row id from SQLiteDatabase.insert, which is -1 when the row is rejected; if a
   * RuntimeException is caught, the result stays 0.
   */
  public long insert(final String tableName, final String nullColumnHack, final ContentValues values) {
    long maxId = 0;
    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
    sqLiteDatabase.beginTransaction();
    try {
      maxId = sqLiteDatabase.insert(tableName, nullColumnHack, values);
      sqLiteDatabase.setTransactionSuccessful();
    } catch (RuntimeException e) {
      Log.v(TAG, "insertItem error. ", e);
    } finally {
      // Ending without setTransactionSuccessful rolls the insert back, so a failed insert leaves
      // the table unchanged.
      sqLiteDatabase.endTransaction();
    }
    return maxId;
  }

  public abstract ContentValues getContentValues(final T mode);

  /**
   * A null limit runs the query with no LIMIT clause; otherwise the number is passed as text, e.g.
   * 30 becomes "30". A RuntimeException from the query or from queryResult is logged and an empty
   * list is returned.
   */
  public <T> List<T> query(final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final Integer limit) {
    List<T> items = new ArrayList<>();
    Cursor cursor = null;
    try {
      if (limit != null) {
        cursor = dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, "" + limit);
      } else {
        cursor = dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
      }
      items = queryResult(cursor);
    } catch (RuntimeException e) {
      Log.v(TAG, "query error. ", e);
    } finally {
      // The cursor is closed whether mapping succeeded or not, so queryResult must copy values out
      // and not keep the cursor.
      if (null != cursor) {
        cursor.close();
      }
    }
    return items;
  }

  /**
   * Returns the number of rows changed, or 0 when none matched or when the update failed and was
   * rolled back.
   */
  public int update(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs) {
    int count = 0;
    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
    sqLiteDatabase.beginTransaction();
    try {
      count = sqLiteDatabase.update(tableName, values, whereClause, whereArgs);
      sqLiteDatabase.setTransactionSuccessful();
    } catch (RuntimeException e) {
      Log.v(TAG, "updateItem error. ", e);
    } finally {
      sqLiteDatabase.endTransaction();
    }
    return count;
  }


  /**
   * A null whereClause deletes every row; the count is 0 when nothing matched or when the delete
   * failed and was rolled back.
   */
  public int delete(final String tableName, final String whereClause, final String[] whereArgs) {
    int count = 0;
    SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
    sqLiteDatabase.beginTransaction();
    try {
      count = sqLiteDatabase.delete(tableName, whereClause, whereArgs);
      sqLiteDatabase.setTransactionSuccessful();
    } catch (RuntimeException e) {
      Log.v(TAG, "deleteItem error. ", e);
    } finally {
      sqLiteDatabase.endTransaction();
    }
    return count;
  }


}
