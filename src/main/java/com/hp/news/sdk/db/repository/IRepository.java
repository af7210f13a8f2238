/*
 * Declares item-level insert, update, delete, clear-all and list-all operations for repositories.
 */
package com.hp.news.sdk.db.repository;

import java.util.List;

public interface IRepository<T> {

  long insertItem(final T t);

  int updateItem(final T t);

  int deleteItem(final T t);

  void deleteAllItem();

  List<T> selectAllItem();

}
