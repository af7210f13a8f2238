package com.xp.browser.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Base for bookmark-screen pages that support edit mode, selection, empty state and an optional
 * handler.
 */
public abstract class BookmarkPanelBase {
    protected String title;
    protected LayoutInflater inflater;
    protected Handler handler;

    public BookmarkPanelBase(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The page's "clear all" action; does nothing by default. The history page asks, then empties
     * the history.
     */
    public void onShown() {

    }

    public abstract View getView();

    public abstract boolean isEditMode();

    /** Enters batch (multi-select) mode with no row checked yet. */
    public abstract void exitEditMode();

    public abstract void setEditMode(boolean edit);

    public abstract int getItemCount();

    public abstract void setSelectAll(boolean selectAll);

    public abstract boolean hasItems();

    public abstract void updateEmptyState();

    public abstract void onConfigurationChanged(Configuration config);

    public abstract List<HistoryItem> getItems();

    public abstract ActionModeCallback getActionCallback();

    /** Asks, then deletes the checked rows; true picks the warning about folders. */
    public abstract void setDisplayEnabled(boolean active);

    /** Reads the page's rows again from the database. */
    public abstract void clearSelection();

    /**
     * Ignores the item by default; BookmarkListPanel opens an editor.
     */
    public void onItemSelected(HistoryItem item) {
    }

    /**
     * Stored for subclasses. BookmarkListPanel also forwards it to its adapter, so that adapter
     * must exist first.
     */
    public void setHandler(Handler handler){
        this.handler = handler;
    };
}
