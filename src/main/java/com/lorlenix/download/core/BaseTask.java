package com.lorlenix.download.core;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One download record, as kept in the download_info table, plus the speed of a running transfer.
 * The status codes are the ones the browser's download screens test: 1 pending, 2 running,
 * 4 paused, 8 successful, 16 failed. The engine thread writes the state and the UI thread reads it,
 * so the changing fields are volatile.
 */
public class BaseTask {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    /**
     * With STATUS_PENDING: no network the task may use. DownloadHelper.isNetworkBlocked tests 2.
     */
    public static final int REASON_WAITING_FOR_NETWORK = 2;
    /**
     * Failures: the file could not be created or written.
     */
    public static final int ERROR_FILE = 1001;
    /**
     * Failures: the connection broke off while the network was still usable.
     */
    public static final int ERROR_HTTP_DATA = 1004;
    /**
     * Failures: not enough free space; DownloadHelper shows the storage message for 1005.
     * An HTTP error status (e.g. 404) is kept as the reason itself.
     */
    public static final int ERROR_INSUFFICIENT_SPACE = 1005;
    /**
     * With STATUS_PAUSED: stopped by the user (DownloadConstants.ERROR_CODE_CANCEL).
     */
    public static final int REASON_USER_PAUSE = 20001;
    /**
     * With STATUS_PAUSED: the connection was lost or moved to a network the task may not use
     * (DownloadConstants.REASON_NETWORK_PAUSE).
     */
    public static final int REASON_NETWORK_PAUSE = 20002;

    private final int id;
    String url;
    String filePath;
    volatile String mimeType;
    volatile int status = STATUS_PENDING;
    volatile int reason;
    /**
     * -1 while the server has not told the length.
     */
    volatile long totalSize = -1;
    volatile long downloadedSize;
    volatile int speed;
    long createTime;
    volatile long completeTime;
    /**
     * 0 means the record does not expire.
     */
    long expireTime;
    volatile boolean allowByMobileNet;
    Map<String, String> extras = Collections.emptyMap();

    public BaseTask(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Where the finished file is. While the transfer runs the bytes go to getTempFile().
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return new File(filePath).getName();
    }

    public File getTempFile() {
        return new File(filePath + ".tmp");
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }

    /**
     * Negative while unknown.
     */
    public int getTotalSize() {
        return (int) Math.min(totalSize, Integer.MAX_VALUE);
    }

    public int getDownloadedSize() {
        return (int) Math.min(downloadedSize, Integer.MAX_VALUE);
    }

    /**
     * Percent done, or -1 while the total size is unknown.
     */
    public int getProgress() {
        long total = totalSize;
        return total <= 0 ? -1 : (int) (downloadedSize * 100 / total);
    }

    /**
     * Bytes per second over the last progress interval; 0 unless running.
     */
    public int getSpeed() {
        return speed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isAllowByMobileNet() {
        return allowByMobileNet;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    Map<String, String> getExtras() {
        return extras;
    }

    public void setState(int status, int reason) {
        this.status = status;
        this.reason = reason;
        if (status != STATUS_RUNNING) {
            speed = 0;
        }
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setAllowByMobileNet(boolean allowByMobileNet) {
        this.allowByMobileNet = allowByMobileNet;
    }

    void setExtras(Map<String, String> extras) {
        this.extras = Collections.unmodifiableMap(new HashMap<>(extras));
    }
}
