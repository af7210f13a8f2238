/*
 * Keeps home-page shortcuts keyed by URL: getAction, update, delete and exists all match rows on
 * the URL column, and the list reads share one order, display priority first and then row id.
 * Icons are stored as PNG bytes when loaded, and contains also matches on the title.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.xp.browser.model.data.OnlineAppItem;

import java.util.List;

/**
 * The home page's shortcuts (online apps, tb_online_app), in display order. A shortcut is known
 * by its URL (its key).
 */
public class SearchHistoryDao extends ResolverDao<OnlineAppItem> {
    /**
     * A lower display priority comes first; equal priorities fall back to ascending row id, so
     * ties keep a fixed order.
     */
    private static final String ORDER = BrowserContract.COLUMN_DISPLAY_PRIORITY + BrowserContract.SORT_ASC
            + ", " + BrowserContract.COLUMN_ID + BrowserContract.SORT_ASC;
    private static SearchHistoryDao instance;

    private SearchHistoryDao(Context context) {
        super(context, BrowserContract.ONLINE_APP_URI);
    }

    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context);
        }
        return instance;
    }

    /** A shortcut whose URL is stored already is updated, any other added. */
    @Override
    public int getAction(OnlineAppItem item) {
        // An item with a null or empty URL is always new, since exists answers false without a
        // query.
        return exists(item.getUrl()) ? ACTION_UPDATE : ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(OnlineAppItem item) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_DATA_ID, item.getId());
        values.put(BrowserContract.COLUMN_TITLE, item.getTitle());
        values.put(BrowserContract.COLUMN_URL, item.getUrl());
        values.put(BrowserContract.COLUMN_FINAL_URL, item.getFinalUrl());
        values.put(BrowserContract.COLUMN_ICON_URL, item.getIconUrl());
        values.put(BrowserContract.COLUMN_DISPLAY_PRIORITY, item.getDisplayPriority());
        // The deleteable flag is stored as the item holds it and read back with getInt, as 0 when
        // NULL.
        values.put(BrowserContract.COLUMN_DELETEABLE, item.getDeleteable());
        // Without a loaded icon the icon column is left out, and fromCursor then gives a null
        // icon.
        if (item.getIcon() != null) {
            values.put(BrowserContract.COLUMN_ICON, toBytes(item.getIcon()));
        }
        return values;
    }

    @Override
    public OnlineAppItem fromCursor(Cursor c) {
        OnlineAppItem item = new OnlineAppItem();
        item.setId(getInt(c, BrowserContract.COLUMN_DATA_ID));
        item.setTitle(getString(c, BrowserContract.COLUMN_TITLE));
        item.setUrl(getString(c, BrowserContract.COLUMN_URL));
        item.setFinalUrl(getString(c, BrowserContract.COLUMN_FINAL_URL));
        item.setIconUrl(getString(c, BrowserContract.COLUMN_ICON_URL));
        item.setDisplayPriority(getInt(c, BrowserContract.COLUMN_DISPLAY_PRIORITY));
        item.setDeleteable(getInt(c, BrowserContract.COLUMN_DELETEABLE));
        item.setIcon(getBitmap(c, BrowserContract.COLUMN_ICON));
        return item;
    }

    public List<OnlineAppItem> queryAll() {
        return queryList(null, null, ORDER);
    }

    /** Shortcuts whose title or URL contains the words. */
    public List<OnlineAppItem> query(String words) {
        if (TextUtils.isEmpty(words)) {
            // Null or empty words return every shortcut, in the same order.
            return queryAll();
        }
        // Example: the words "mail" become "%mail%", matching any title or URL that contains them.
        String like = "%" + words + "%";
        return queryList(BrowserContract.COLUMN_TITLE + " LIKE ? OR " + BrowserContract.COLUMN_URL + " LIKE ?",
                args(like, like), ORDER);
    }

    /** Whether a shortcut of this URL is stored. */
    public boolean exists(String url) {
        // Blank URLs answer false without a query; otherwise one matching row or more counts.
        return !TextUtils.isEmpty(url) && count(BrowserContract.COLUMN_URL + "=?", args(url)) > 0;
    }

    public boolean containsUrl(String url) {
        // Gives the same answer as exists.
        return exists(url);
    }

    /** Whether a shortcut has this text as its URL or its title. */
    public boolean contains(String text) {
        // Unlike exists, this needs an exact match on the URL or the title, with the same text
        // bound to both placeholders.
        return !TextUtils.isEmpty(text) && count(BrowserContract.COLUMN_URL + "=? OR "
                + BrowserContract.COLUMN_TITLE + "=?", args(text, text)) > 0;
    }

    @Override
    public int update(OnlineAppItem item) {
        // Updates every row with the item's URL and returns the number changed, or -1 on failure.
        return update(item, BrowserContract.COLUMN_URL + "=?", args(item.getUrl()));
    }

    @Override
    public int delete(OnlineAppItem item) {
        // A null item returns -1 without touching the table.
        return item == null ? -1 : delete(BrowserContract.COLUMN_URL + "=?", args(item.getUrl()));
    }

    public void delete(List<OnlineAppItem> items) {
        // A null list does nothing.
        if (items != null) {
            deleteAll(items);
        }
    }
}
