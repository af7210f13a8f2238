package com.xp.browser.db;

import android.content.Context;

import com.xp.browser.utils.LogUtils;

/**
 * The page-snapshot database of old versions ("snapshots.db"). Saved pages now live in the
 * offline table, so constructing this removes the old file (and its journal); the instance does
 * nothing else.
 */
public class SnapshotDatabase {

    public static final String DATABASE_NAME = "snapshots.db";

    private final boolean deleted;

    public SnapshotDatabase(Context context) {
        boolean result = false;
        try {
            result = context.deleteDatabase(DATABASE_NAME);
        } catch (RuntimeException e) {
            LogUtils.debug("SnapshotDatabase", "cannot delete " + DATABASE_NAME + ": " + e);
        }
        deleted = result;
    }

    /** Whether the old file was there and has been removed. */
    public boolean isDeleted() {
        return deleted;
    }
}
