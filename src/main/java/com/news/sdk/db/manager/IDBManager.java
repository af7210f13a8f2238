/*
 * Insert, update, delete and clear-all operations that each table manager implements for type T.
 */
package com.news.sdk.db.manager;

public interface IDBManager<T> {

	public long insert(T t);
	
	public int update(T t);
	
	public int delete(T t);
	
	public void clean();
}
