package com.lorlenix.download.core;

/**
 * The older screens' view of a download task, under the names they use; it reads the live task.
 */
public class DownloadInfo {
    private final DownloadTask task;

    public DownloadInfo(DownloadTask task) {
        this.task = task;
    }

    public DownloadTask getTask() {
        return task;
    }

    public int getDownId() {
        return task.getId();
    }

    public String getLocalPath() {
        return task.getFilePath();
    }

    public int getStatus() {
        return task.getStatus();
    }

    public String getStringExtra(String key) {
        return task.getExtra(key);
    }

    public long getSucceedTime() {
        return task.getCompleteTime();
    }

    public String getTitle() {
        return task.getFileName();
    }
}
