package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.model.data.OnlineAppItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks and bookmark folders (tb_bookmark). A row with is_folder 1 is a folder; every row's
 * parent is the folder it sits in, the root being folder 0 (BookMarkBean.ROOT_FOLDER_ID). An address
 * is bookmarked once: saving a bookmark whose URL is stored already updates that row.
 */
public class BookmarkDao extends ResolverDao<BookMarkBean> {
    private static BookmarkDao instance;

    private BookmarkDao(Context context) {
        super(context, BrowserContract.BOOKMARK_URI);
    }

    public static synchronized BookmarkDao getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkDao(context);
        }
        return instance;
    }

    /**
     * First start: an empty bookmark table gets the preset bookmarks, in the root folder.
     */
    public void init(Context context) {
        if (count(null, null) > 0) {
            return;
        }
        List<OnlineAppItem> defaults;
        try {
            defaults = BookmarkPresets.getInstance().getDefaultBookmarks();
        } catch (IOException e) {
            return;
        }
        List<BookMarkBean> presets = new ArrayList<>();
        for (OnlineAppItem item : defaults) {
            BookMarkBean bean = new BookMarkBean();
            bean.setTitle(item.getTitle());
            bean.setUrl(item.getUrl());
            bean.setIconUrl(item.getIconUrl());
            presets.add(bean);
        }
        insertAll(presets);
    }

    /**
     * The row with the bean's id, or else the bookmark with its URL, is updated; anything else is
     * new.
     */
    @Override
    public int getAction(BookMarkBean bean) {
        return bean != null && (getById(bean.getId()) != null
                || (!bean.isFolder() && containsUrl(bean.getUrl())))
                ? ACTION_UPDATE : ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(BookMarkBean bean) {
        ContentValues values = new ContentValues();
        values.put(BrowserContract.COLUMN_TITLE, bean.getTitle());
        values.put(BrowserContract.COLUMN_URL, bean.getUrl());
        values.put(BrowserContract.COLUMN_IS_FOLDER, bean.isFolder() ? 1 : 0);
        values.put(BrowserContract.COLUMN_PARENT, bean.getParentId());
        values.put(BrowserContract.COLUMN_DISPLAY_PRIORITY, bean.getOrder());
        values.put(BrowserContract.COLUMN_LAST_MODIFY_TIME, System.currentTimeMillis());
        values.put(BrowserContract.COLUMN_DELETED, 0);
        if (bean.getIcon() != null) {
            values.put(BrowserContract.COLUMN_ICON, toBytes(bean.getIcon()));
        }
        return values;
    }

    @Override
    public BookMarkBean fromCursor(Cursor c) {
        BookMarkBean bean = new BookMarkBean();
        bean.setId(getInt(c, BrowserContract.COLUMN_ID));
        bean.setTitle(getString(c, BrowserContract.COLUMN_TITLE));
        bean.setUrl(getString(c, BrowserContract.COLUMN_URL));
        bean.setType(getInt(c, BrowserContract.COLUMN_IS_FOLDER) == 1
                ? BookMarkBean.TYPE_FOLDER : BookMarkBean.TYPE_BOOKMARK);
        bean.setParentId(getInt(c, BrowserContract.COLUMN_PARENT));
        bean.setOrder(getInt(c, BrowserContract.COLUMN_DISPLAY_PRIORITY));
        bean.setIcon(getBitmap(c, BrowserContract.COLUMN_ICON));
        return bean;
    }

    private static final String ORDER = BrowserContract.COLUMN_IS_FOLDER + BrowserContract.SORT_DESC + ", "
            + BrowserContract.COLUMN_LAST_MODIFY_TIME + BrowserContract.SORT_DESC;

    /** The top of the favorites: the folders and bookmarks of the root folder, folders first. */
    public List<BookMarkBean> queryAll() {
        return queryByFolder(BookMarkBean.ROOT_FOLDER_ID);
    }

    /** The folders and bookmarks of the root folder, folders first. */
    public List<BookMarkBean> getBookmarks() {
        return queryByFolder(BookMarkBean.ROOT_FOLDER_ID);
    }

    /** The folders and bookmarks inside a folder, folders first. */
    public List<BookMarkBean> queryByFolder(int folderId) {
        return queryList(BrowserContract.COLUMN_PARENT + "=?", args(folderId), ORDER);
    }

    public List<BookMarkBean> getChildBookmarks(int folderId) {
        return queryByFolder(folderId);
    }

    /** Every folder. */
    public List<BookMarkBean> getAllFolders() {
        return queryList(BrowserContract.COLUMN_IS_FOLDER + "=1", null,
                BrowserContract.COLUMN_TITLE + BrowserContract.SORT_ASC);
    }

    public List<BookMarkBean> getFolders() {
        return getAllFolders();
    }

    public List<BookMarkBean> queryFolders() {
        return getAllFolders();
    }

    public BookMarkBean getById(int id) {
        return queryFirst(BrowserContract.COLUMN_ID + "=?", args(id));
    }

    public BookMarkBean getByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return queryFirst(BrowserContract.COLUMN_URL + "=? AND " + BrowserContract.COLUMN_IS_FOLDER + "=0",
                args(url));
    }

    public boolean containsUrl(String url) {
        return getByUrl(url) != null;
    }

    public boolean isBookmarked(String url) {
        return containsUrl(url);
    }

    /** Inserts a new bookmark or folder, or updates the row with its id or its URL. */
    @Override
    public void save(BookMarkBean bean) {
        if (bean != null) {
            super.save(bean);
        }
    }

    @Override
    public int update(BookMarkBean bean) {
        if (getById(bean.getId()) != null) {
            return update(bean, BrowserContract.COLUMN_ID + "=?", args(bean.getId()));
        }
        return update(bean, BrowserContract.COLUMN_URL + "=? AND " + BrowserContract.COLUMN_IS_FOLDER + "=0",
                args(bean.getUrl()));
    }

    @Override
    public int delete(BookMarkBean bean) {
        if (bean == null) {
            return -1;
        }
        if (bean.isFolder()) {
            deleteFolderChildren(bean.getId());
        }
        return delete(BrowserContract.COLUMN_ID + "=?", args(bean.getId()));
    }

    /** Removes the bookmarks with this URL; the count removed, -1 on failure. */
    public int deleteByUrl(String url) {
        return delete(BrowserContract.COLUMN_URL + "=? AND " + BrowserContract.COLUMN_IS_FOLDER + "=0", args(url));
    }

    /** Removes everything inside a folder, sub-folders with their contents. */
    public void deleteFolderChildren(int folderId) {
        for (BookMarkBean child : queryByFolder(folderId)) {
            delete(child);
        }
    }

    /**
     * Copies the system browser's bookmarks that are not here yet into the root folder. Throws
     * when the system browser's bookmarks cannot be read.
     */
    public void sync() {
        Uri source = BrowserProvider.BookmarksColumns.CONTENT_URI;
        Cursor cursor = resolver.query(source, new String[]{"title", "url"}, "bookmark=1", null, null);
        if (cursor == null) {
            throw new IllegalStateException("system bookmarks unavailable");
        }
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString(0);
                String url = cursor.getString(1);
                if (TextUtils.isEmpty(url) || containsUrl(url)) {
                    continue;
                }
                BookMarkBean bean = new BookMarkBean();
                bean.setTitle(title);
                bean.setUrl(url);
                insert(bean);
            }
        } finally {
            cursor.close();
        }
    }
}
