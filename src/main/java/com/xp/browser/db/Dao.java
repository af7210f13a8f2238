/*
 * Contract each table DAO fulfils: reading all rows, finding an id by key, single-row insert,
 * update and delete, deleting by URI, and closing the cursors it hands out.
 */
package com.xp.browser.db;

import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public interface Dao<T> {
	public List<T> getAll();
	public int findId(String key);
	public Uri insert(T data);
	public int update(T data);
	public int delete(T data);
	public boolean deleteByUri(Uri uri);
	
	/**
	 * 获取数据之后需要关闭cursor
	 */
	public void closeCursor(Cursor cursor);
}
