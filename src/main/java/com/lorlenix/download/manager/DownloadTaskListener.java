package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadTask;

import java.util.List;

/**
 * Download events, delivered on the main thread. Every event is sent under both of its names, so a
 * listener overrides whichever it needs: a status change (onStatusChanged) also changes which list a
 * task belongs in (onTaskListChanged, with all tasks); progress comes as onProgressChanged and
 * onTasksUpdated; deleted tasks come as onTasksRemoved and onTasksDeleted.
 */
public abstract class DownloadTaskListener {

    public void onStatusChanged(List<DownloadTask> tasks) {
    }

    public void onTaskListChanged(List<DownloadTask> tasks) {
    }

    public void onProgressChanged(List<DownloadTask> tasks) {
    }

    public void onTasksUpdated(List<DownloadTask> tasks) {
    }

    public void onTasksRemoved(List<DownloadTask> tasks) {
    }

    public void onTasksDeleted(List<DownloadTask> tasks) {
    }
}
