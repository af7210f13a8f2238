package com.xp.browser.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageButton;

import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.activity.HistoryItem;
import com.xp.browser.view.adapter.MultiCheckedRecord;

/**
 * What the bookmark and history pages (BookmarkListPanel, BookmarkPage) and their adapters ask of
 * the screen that hosts them: FavoritesActivity, or BookMarkChildActivity for one folder.
 */
public interface BookMarkPageCallback {
    /** The host stops being visible. */
    void onViewHidden();

    /** A page entered multi-select (batch) mode. */
    void onMultiSelectEntered();

    /** The check state of the page's rows changed: none, some or all checked. */
    void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state);

    /** The set of checked rows changed. */
    void onSelectionChanged();

    /** Opens the address in a tab and closes the host. */
    void openUrlAndFinish(String url);

    /** Opens the item's address in a background tab. */
    void openBookmark(HistoryItem item);

    /** Adds the page to the home page's shortcuts; null when nothing was added now. */
    Uri addToNavigation(String url, String title, Bitmap icon);

    /** How the favorites were opened; null when opened normally. */
    FavoritesActivity.EnterType getEnterType();

    /** Enables a row's "add to home page" button unless the address is there already. */
    void updateAddButton(String url, ImageButton addButton);
}
