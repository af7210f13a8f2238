package com.xp.browser.activity;

/**
 * Told when a bookmark folder was created or renamed through a folder dialog.
 */
public interface FolderEditListener {
    void onFolderEdited();
}
