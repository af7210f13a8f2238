package com.xp.browser.model.data;

import android.graphics.Bitmap;

/**
 * A page saved for offline reading, a row of tb_offline (BookmarkDao2): the page's title and URL,
 * the local file it was saved to, that file's size text, and when it was saved.
 */
public class HistoryItem2 {
    private int id;
    private String title;
    private String url;
    private Bitmap icon;
    private long time;
    private String localPath;
    private String fileSize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * The offline list sorts newest first by this key, the save time.
     */
    public long getSortKey() {
        return time;
    }
}
