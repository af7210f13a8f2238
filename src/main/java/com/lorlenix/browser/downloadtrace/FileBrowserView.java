package com.lorlenix.browser.downloadtrace;

import android.content.Context;
import android.view.View;

/**
 * The screen a {@link FileListModel} drives: it holds the listed files and loads folders.
 */
public interface FileBrowserView {

    View getView(int id);

    Context getContext();

    /** The list content changed; redraw it. */
    void notifyFileListChanged();

    /** The listed file at the position, or null when out of range. */
    FileInfo getFileAt(int position);

    void sortFiles(FileSortHelper sortHelper);

    void addFile(FileInfo info);

    /** Starts listing the folder; returns whether the previous load succeeded. */
    boolean loadFileList(String path, FileSortHelper sortHelper);

    void postToUi(Runnable runnable);
}
