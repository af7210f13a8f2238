package com.xp.browser.model.data;

import android.graphics.Bitmap;

import com.xp.browser.activity.HistoryItem;

import java.io.Serializable;

/**
 * A bookmark or a bookmark folder (type 1), a row of tb_bookmark (BookmarkDao). parentId is the
 * folder it sits in, also read as folderId; the root folder has id 0. It is passed to
 * AddBookmarkActivity as an intent extra, so the icon is not serialised with it.
 */
public class BookMarkBean implements HistoryItem, Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_BOOKMARK = 0;
    public static final int TYPE_FOLDER = 1;
    /** id of the root folder */
    public static final int ROOT_FOLDER_ID = 0;

    private int id = -1;
    private String title;
    private String url;
    private String iconUrl;
    private transient Bitmap icon;
    private int type = TYPE_BOOKMARK;
    private int parentId = ROOT_FOLDER_ID;
    private int order;

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * For a bookmark row this is its id; the folder lists hand it on as the folder id.
     */
    @Override
    public int getCount() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getFavicon() {
        return icon;
    }

    public void setFavicon(Bitmap favicon) {
        this.icon = favicon;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFolder() {
        return type == TYPE_FOLDER;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getFolderId() {
        return parentId;
    }

    public void setFolderId(int folderId) {
        this.parentId = folderId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
