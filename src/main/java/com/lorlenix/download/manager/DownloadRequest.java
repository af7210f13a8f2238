package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What to fetch and where to put it, handed to DownloadManager2.enqueue.
 */
public class DownloadRequest {

    /**
     * Answers an enqueue on the main thread. isSuccess is true when the same address is already
     * being fetched, or was fetched and its file is still there, into the same file: task is then
     * that earlier task and nothing new is started. Otherwise task is the new one (status 16 if
     * it could not even be started, e.g. an unwritable folder).
     */
    public interface Callback {
        void onResult(boolean isSuccess, DownloadTask task);
    }

    private final String url;
    private final String fileName;
    private final String filePath;
    private boolean allowByMobileNet;
    private final Map<String, String> extras = new LinkedHashMap<>();
    private Callback callback;

    /**
     * filePath is the target file; when it names a folder, fileName is placed in it.
     */
    public DownloadRequest(String url, String fileName, String filePath) {
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    /**
     * Lets this task use mobile data even though the download mode keeps others to WLAN.
     */
    public void setAllowByMobileNet(boolean allowByMobileNet) {
        this.allowByMobileNet = allowByMobileNet;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    String getUrl() {
        return url;
    }

    String getFileName() {
        return fileName;
    }

    String getFilePath() {
        return filePath;
    }

    boolean isAllowByMobileNet() {
        return allowByMobileNet;
    }

    Map<String, String> getExtras() {
        return extras;
    }

    Callback getCallback() {
        return callback;
    }
}
