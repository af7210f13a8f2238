package com.xp.browser.model.data;

import android.graphics.Bitmap;

/**
 * A browsing-history entry, a row of tb_history (RecommendUrlSetDao): a visited page with its title,
 * favicon and the time it was last visited.
 */
public class HistoryItem implements com.xp.browser.activity.HistoryItem {
    private int id;
    private String title;
    private String url;
    private Bitmap icon;
    private long time;

    @Override
    public int getId() {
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

    @Override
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

    public void setId(int id) {
        this.id = id;
    }

    /**
     * History rows are all of one kind.
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * As for bookmarks, the row id.
     */
    @Override
    public int getCount() {
        return id;
    }
}
