/*
 * Holds a download task identifier, passed to BaseTask, plus an enabled flag that defaults to
 * true.
 */
package com.lorlenix.download.core;

public class DownloadTask extends BaseTask {
    private boolean enabled = true;

    public DownloadTask(int id) {
        super(id);
    }

    public DownloadTask(int id, boolean enabled) {
        super(id);
        this.enabled=enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
