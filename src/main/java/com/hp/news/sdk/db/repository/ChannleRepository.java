/*
 * Stores channel entries in tb_channel_list, with rows matched on the data_id column. Every write
 * builds its values with getContentValues, which copies only the fields that hold usable values.
 * insertItem acts as an upsert: it tries updateItem first and inserts only when no row changed.
 * Reads turn each cursor row back into a ChannelItem through queryResult.
 */
package com.hp.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.hp.news.sdk.net.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannleRepository extends BaseRepository<ChannelItem> implements IRepository<ChannelItem> {

  public ChannleRepository(final Context context) {
    super(context);
  }

  /**
   * Returns -2 both for a null item and when an existing row was updated. Only a fresh insert
   * yields a row id, or -1 if SQLite rejects the row.
   */
  @Override
  public long insertItem(ChannelItem item) {
    final ContentValues contentValues = getContentValues(item);
    if (contentValues == null) {
      return -2l;
    }
    // try updating an existing row first; insert only when nothing was updated
    final int updateCount = updateItem(item);
    if (updateCount <= 0) {
      return insert("tb_channel_list", null, contentValues);
    }
    return -2l;
  }

  @Override
  public int updateItem(ChannelItem item) {
    final ContentValues contentValues = getContentValues(item);
    // Matches on the item's id as a string, e.g. id 12 gives the argument "12".
    final String selectClause = "data_id = ?";
    String[] condition = new String[]{item.getId() + ""};
    return update("tb_channel_list", contentValues, selectClause, condition);
  }

  @Override
  public int deleteItem(ChannelItem item) {
    final String selectClause = "data_id = ?";
    String[] condition = new String[]{item.getId() + ""};
    return delete("tb_channel_list", selectClause, condition);
  }

  @Override
  public void deleteAllItem() {
    // A null where clause removes every channel row.
    delete("tb_channel_list", null, null);
  }

  @Override
  public List<ChannelItem> selectAllItem() {
    // Fetches every column with no filter, grouping, order or limit; an empty result is returned
    // as null, not as an empty list, so callers must check for null.
    List<ChannelItem> idList = query("tb_channel_list", null, null, null, null, null, null, null);
    if (null != idList && !idList.isEmpty()) {
      return idList;
    }
    return null;
  }

  /**
   * Moves the cursor from its current position to the end and builds one item per row; a column
   * the cursor lacks leaves that field unset.
   */
  @Override
  public List<ChannelItem> queryResult(Cursor cursor) {
    List<ChannelItem> idList = new ArrayList<>();
    while (cursor.moveToNext()) {
      ChannelItem item = new ChannelItem();
      int i = cursor.getColumnIndex("data_id");
      if (hasColumn(i)) {
        item.setId(cursor.getInt(i));
      }
      i = cursor.getColumnIndex("name");
      if (hasColumn(i)) {
        item.setName(cursor.getString(i));
      }
      i = cursor.getColumnIndex("selected");
      if (hasColumn(i)) {
        item.setSelected(cursor.getInt(i));
      }
      i = cursor.getColumnIndex("orderId");
      if (hasColumn(i)) {
        item.setOrder(cursor.getInt(i));
      }
      i = cursor.getColumnIndex("isnew");
      if (hasColumn(i)) {
        item.setIsNew(cursor.getInt(i));
      }
      i = cursor.getColumnIndex("istop");
      if (hasColumn(i)) {
        item.setIsTop(cursor.getInt(i));
      }

      idList.add(item);
    }

    return idList;
  }

  /**
   * Returns null for a null item. Otherwise a field is included only when it is set: an id above
   * 0, a non-empty name, and the four integer fields when 0 or higher. For example, an item with
   * id 0 and order -1 yields values without data_id or orderId, so an update leaves those columns
   * as they were.
   */
  @Override
  public ContentValues getContentValues(ChannelItem mode) {
    if (null == mode) {
      return null;
    }
    final int id = mode.getId();
    final String name = mode.getName();
    final int order = mode.getOrder();
    final int selected = mode.getSelected();
    final int isTop = mode.getIsTop();
    final int isNew = mode.getIsNew();

    ContentValues values = new ContentValues();
    if (id > 0) {
      values.put("data_id", id);
    }
    if (!TextUtils.isEmpty(name)) {
      values.put("name", name);
    }
    if (order >= 0) {
      values.put("orderId", order);
    }
    if (selected >= 0) {
      values.put("selected", selected);
    }
    if (isTop >= 0) {
      values.put("istop", isTop);
    }
    if (isNew >= 0) {
      values.put("isnew", isNew);
    }
    return values;
  }
}
