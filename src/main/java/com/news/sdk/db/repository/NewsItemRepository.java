/*
 * Shared by the news cache and the read history: the subclass supplies only the table name, and
 * every method here works on that table. Rows are matched by nid. getContentValues writes every
 * column, so an update replaces the whole stored item, and queryResult rebuilds a NewsItem from
 * all columns.
 */
package com.news.sdk.db.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.sdk.bean.NewsItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows of one table (tb_news_list or tb_news_history; both have NewsItem's columns), one row
 * per news id (nid). The image URLs are kept as a JSON array in the imgs column.
 */
public abstract class NewsItemRepository extends BaseRepository<NewsItem> {
    private final String mTable;

    protected NewsItemRepository(Context context, String table) {
        super(context);
        mTable = table;
    }

    /**
     * Updates the row of the same news id if there is one, else inserts. Returns the new row id, or
     * -2 when no row was inserted.
     */
    public long insertItem(NewsItem item) {
        if (item == null) {
            return -2L;
        }
        // An existing nid is updated with every field, including isread, and -2 tells the caller
        // no row was inserted.
        if (updateItem(item) > 0) {
            return -2L;
        }
        // Reached when no row had this nid, or when the update failed and returned 0.
        return insert(mTable, null, getContentValues(item));
    }

    public int updateItem(NewsItem item) {
        return update(mTable, getContentValues(item), "nid = ?", new String[]{String.valueOf(item.getNid())});
    }

    public int deleteItem(NewsItem item) {
        return delete(mTable, "nid = ?", new String[]{String.valueOf(item.getNid())});
    }

    public void deleteAllItem() {
        delete(mTable, null, null);
    }

    public List<NewsItem> selectAllItem() {
        // Newest ctime first.
        return query(mTable, null, null, null, null, null, "ctime DESC", null);
    }

    @Override
    public List<NewsItem> queryResult(Cursor cursor) {
        List<NewsItem> list = new ArrayList<NewsItem>();
        while (cursor.moveToNext()) {
            NewsItem item = new NewsItem();
            // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; query
            // catches it and returns an empty list.
            item.setNid(cursor.getLong(cursor.getColumnIndexOrThrow("nid")));
            item.setCtime(cursor.getLong(cursor.getColumnIndexOrThrow("ctime")));
            item.setComment(cursor.getInt(cursor.getColumnIndexOrThrow("comment")));
            item.setSource(cursor.getString(cursor.getColumnIndexOrThrow("source")));
            item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
            item.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
            item.setImgs(parseImgs(cursor.getString(cursor.getColumnIndexOrThrow("imgs"))));
            item.setImgcount(cursor.getInt(cursor.getColumnIndexOrThrow("imgcount")));
            item.setChannel(cursor.getInt(cursor.getColumnIndexOrThrow("cid")));
            item.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("isread")));
            item.setNtype(cursor.getInt(cursor.getColumnIndexOrThrow("ntype")));
            item.setProvider(cursor.getString(cursor.getColumnIndexOrThrow("provider")));
            list.add(item);
        }
        return list;
    }

    @Override
    public ContentValues getContentValues(NewsItem item) {
        // Every column is put, null strings included, so a write never leaves an old value behind.
        ContentValues values = new ContentValues();
        values.put("nid", item.getNid());
        values.put("ctime", item.getCtime());
        values.put("comment", item.getComment());
        values.put("source", item.getSource());
        values.put("title", item.getTitle());
        values.put("url", item.getUrl());
        // The image list is stored as JSON text, for example a.jpg and b.jpg become
        // ["a.jpg","b.jpg"]; a null list stays SQL NULL.
        values.put("imgs", item.getImgs() == null ? null : new JSONArray(item.getImgs()).toString());
        values.put("imgcount", item.getImgcount());
        values.put("cid", item.getChannel());
        // isRead() gives the read flag as an int, written as is and read back with setRead.
        values.put("isread", item.isRead());
        values.put("ntype", item.getNtype());
        values.put("provider", item.getProvider());
        return values;
    }

    /**
     * A missing or unreadable value gives an empty list.
     */
    private static ArrayList<String> parseImgs(String json) {
        ArrayList<String> imgs = new ArrayList<String>();
        if (json == null) {
            return imgs;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                imgs.add(array.getString(i));
            }
        } catch (Exception e) {
            // Clears any strings added before the bad element, so a half-read array never comes
            // back.
            imgs.clear();
        }
        return imgs;
    }
}
