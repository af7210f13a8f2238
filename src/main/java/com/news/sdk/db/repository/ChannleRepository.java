/*
 * Stores the user's channel list. Each ChannelItem is written through getContentValues, which
 * skips unset fields, and read back by queryResult, which reads whichever known columns the row
 * has. insertItem tries an update by channel id first and inserts only when no row matched.
 */
package com.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.news.sdk.net.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel rows in tb_channel_list, one per channel id (data_id).
 */
public class ChannleRepository extends BaseRepository<ChannelItem> {
    private static final String TABLE = "tb_channel_list";

    public ChannleRepository(Context context) {
        super(context);
    }

    /**
     * Updates the row of the same channel id if there is one, else inserts. Returns the new row id,
     * or -2 when no row was inserted.
     */
    public long insertItem(ChannelItem item) {
        ContentValues values = getContentValues(item);
        // Checked before updateItem, which reads item.getId() and needs a non-null item.
        if (values == null) {
            return -2L;
        }
        // When a row already has this id, only the given fields change, and -2 tells the caller
        // nothing was inserted.
        if (updateItem(item) > 0) {
            return -2L;
        }
        return insert(TABLE, null, values);
    }

    public int updateItem(ChannelItem item) {
        // An item with id 3, an empty name and every flag at -1 sets only data_id and orderId of
        // row 3.
        return update(TABLE, getContentValues(item), "data_id = ?", new String[]{String.valueOf(item.getId())});
    }

    public int deleteItem(ChannelItem item) {
        return delete(TABLE, "data_id = ?", new String[]{String.valueOf(item.getId())});
    }

    public void deleteAllItem() {
        // A null where clause clears the whole table.
        delete(TABLE, null, null);
    }

    /**
     * Null, not an empty list, when the table has no rows.
     */
    public List<ChannelItem> selectAllItem() {
        List<ChannelItem> list = query(TABLE, null, null, null, null, null, null, null);
        // An error in query also arrives here as an empty list, so null covers both cases.
        return list == null || list.isEmpty() ? null : list;
    }

    @Override
    public List<ChannelItem> queryResult(Cursor cursor) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        // Walks the cursor from before its first row; query closes it afterwards.
        while (cursor.moveToNext()) {
            ChannelItem item = new ChannelItem();
            int i = cursor.getColumnIndex("data_id");
            // Columns the result lacks are skipped, leaving the ChannelItem's own default for that
            // field.
            if (hasColumn(i)) {
                item.setId(cursor.getInt(i));
            }
            i = cursor.getColumnIndex("name");
            if (hasColumn(i)) {
                item.setName(cursor.getString(i));
            }
            i = cursor.getColumnIndex("orderId");
            if (hasColumn(i)) {
                item.setOrder(cursor.getInt(i));
            }
            i = cursor.getColumnIndex("selected");
            if (hasColumn(i)) {
                item.setSelected(cursor.getInt(i));
            }
            i = cursor.getColumnIndex("istop");
            if (hasColumn(i)) {
                item.setIsTop(cursor.getInt(i));
            }
            i = cursor.getColumnIndex("isnew");
            if (hasColumn(i)) {
                item.setIsNew(cursor.getInt(i));
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Unset values (id 0, empty name, negative flags) are left out, so an update keeps what the row
     * had.
     */
    @Override
    public ContentValues getContentValues(ChannelItem item) {
        if (item == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (item.getId() > 0) {
            values.put("data_id", item.getId());
        }
        if (!TextUtils.isEmpty(item.getName())) {
            values.put("name", item.getName());
        }
        // orderId is always written, whatever its value, unlike the other fields.
        values.put("orderId", item.getOrder());
        if (item.getSelected() >= 0) {
            values.put("selected", item.getSelected());
        }
        if (item.getIsTop() >= 0) {
            values.put("istop", item.getIsTop());
        }
        if (item.getIsNew() >= 0) {
            values.put("isnew", item.getIsNew());
        }
        return values;
    }
}
