/*
 * Stores past search titles with their time in tb_search_history, matching rows by title.
 */
package com.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.sdk.net.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Past searches (tb_search_history), one row per title: searching a title again only moves its
 * time.
 */
public class NewsSearchHistoryRepository extends BaseRepository<SearchHistoryBean> {
    private static final String TABLE = "tb_search_history";

    public NewsSearchHistoryRepository(Context context) {
        super(context);
    }

    public long insertItem(SearchHistoryBean item) {
        // Title is the match key of update and delete, so an item without one is refused with -2.
        if (item == null || item.getTitle() == null) {
            return -2L;
        }
        if (updateItem(item) > 0) {
            return -2L;
        }
        return insert(TABLE, null, getContentValues(item));
    }

    public int updateItem(SearchHistoryBean item) {
        // Both columns are written, but the matched title stays the same, so only insert_time
        // moves.
        return update(TABLE, getContentValues(item), "title = ?", new String[]{item.getTitle()});
    }

    public int deleteItem(SearchHistoryBean item) {
        return delete(TABLE, "title = ?", new String[]{item.getTitle()});
    }

    public void deleteAllItem() {
        delete(TABLE, null, null);
    }

    @Override
    public List<SearchHistoryBean> queryResult(Cursor cursor) {
        List<SearchHistoryBean> list = new ArrayList<SearchHistoryBean>();
        while (cursor.moveToNext()) {
            SearchHistoryBean bean = new SearchHistoryBean();
            // Every row needs both columns; a missing one throws in getColumnIndexOrThrow, and
            // query then returns an empty list.
            bean.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            bean.setInsertTime(cursor.getLong(cursor.getColumnIndexOrThrow("insert_time")));
            list.add(bean);
        }
        return list;
    }

    @Override
    public ContentValues getContentValues(SearchHistoryBean item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        // insert_time is taken as set on the bean; this repository does not stamp the time itself.
        values.put("insert_time", item.getInsertTime());
        return values;
    }
}
