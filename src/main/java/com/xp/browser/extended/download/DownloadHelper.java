/*
 * Singleton that reads DownloadTask state for display and bulk control. It maps status and reason
 * codes to status text and to start, pause or retry icon ids, builds filtered task lists from
 * DownloadManager2's current tasks, and pauses running work while clearing notifications. Each
 * list method builds a new list from getTasks on every call and keeps nothing between calls.
 */
package com.xp.browser.extended.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.utils.FormatUtils;
import com.xp.browser.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    public static final String SEPARATOR = " | ";

    private static final String TAG = "GNDOWNLOAD";

    private static DownloadHelper instance = new DownloadHelper();

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        return instance;
    }

    /**
     * True for zero and also for any negative progress value.
     */
    public boolean hasNoProgress(DownloadTask task) {
        return task.getProgress() <= 0;
    }

    public Resources getResources() {
        return BrowserApplication.getInstance().getResources();
    }

    public String getStatusText(DownloadTask task) {
        final Resources resources = DownloadHelper.getInstance().getResources();
        // Unknown status codes fall through to default and return this empty string.
        String stateText = "";
        // status: 1 pending, 2 running, 4 paused, 8 successful, 16 failed
        switch (task.getStatus()) {
            case 2:
                stateText = resources.getString(R.string.download_speed, FormatUtils.formatSize(task
                        .getSpeed()));
                break;
            // Status 1 with reason 2 reads as paused, otherwise as waiting; see isNetworkBlocked.
            case 1:
                stateText = isNetworkBlocked(task) ? resources.getString(R.string
                        .download_status_pause) : resources.getString(R.string.download_status_wait);
                break;
            case 4:
                stateText = resources.getString(R.string.download_status_pause);
                break;
            case 16:
                // Reason 1005 on a failed task is shown as a storage-full message; every other
                // failure reason gets the generic text.
                if (1005 == task.getReason()) {
                    stateText = resources.getString(R.string.storage_no_enough_memory);
                } else {
                    stateText = resources.getString(R.string.download_status_fail);
                }
                break;
            case 8:
                stateText = resources.getString(R.string.download_notifi_successful);
                break;
            default:
                break;
        }
        return stateText;
    }

    public Map<String, Integer> getNotifiImageMap() {
        // A fresh HashMap is built on each call. Both builders fill all three keys, which
        // getImageResId relies on: imageMap.get is unboxed to int, and a missing key would throw
        // NullPointerException.
        Map<String, Integer> imageMap = new HashMap<String, Integer>();
        imageMap.put(DownloadConstants.IMAGE_START_KEY, R.drawable.notifi_down_start);
        imageMap.put(DownloadConstants.IMAGE_PAUSE_KEY, R.drawable.notifi_down_pause);
        imageMap.put(DownloadConstants.IMAGE_RETRY_KEY, R.drawable.notifi_down_retry);
        return imageMap;
    }

    public Map<String, Integer> getImageMap() {
        Map<String, Integer> imageMap = new HashMap<String, Integer>();
        imageMap.put(DownloadConstants.IMAGE_START_KEY, R.drawable.down_start);
        imageMap.put(DownloadConstants.IMAGE_PAUSE_KEY, R.drawable.down_pause);
        imageMap.put(DownloadConstants.IMAGE_RETRY_KEY, R.drawable.down_retry);
        return imageMap;
    }

    /**
     * Running tasks get the pause icon, paused tasks the start icon, and failed tasks the retry
     * icon. Status 1 gets start when network-blocked and pause otherwise. Successful tasks return
     * ERROR_NOT_FOUND (-2) and unknown statuses return 0, neither of which is a drawable id.
     */
    public int getImageResId(DownloadTask task, Map<String, Integer> imageMap) {
        int id = DownloadConstants.DEFAULT_INT;
        switch (task.getStatus()) {
            case 2:
                id = imageMap.get(DownloadConstants.IMAGE_PAUSE_KEY);
                break;
            case 1:
                id = isNetworkBlocked(task) ? imageMap.get(DownloadConstants.IMAGE_START_KEY)
                        : imageMap.get(DownloadConstants.IMAGE_PAUSE_KEY);
                break;
            case 16:
                id = imageMap.get(DownloadConstants.IMAGE_RETRY_KEY);
                break;
            case 4:
                id = imageMap.get(DownloadConstants.IMAGE_START_KEY);
                break;
            case 8:
                id = DownloadConstants.ERROR_NOT_FOUND;
                break;
            default:
                break;
        }
        return id;
    }

    public boolean isNetworkBlocked(DownloadTask task) {
        // Reason 2 marks network blocking here, while isNetworkPaused tests reason
        // REASON_NETWORK_PAUSE (20002) instead.
        return 2 == task.getReason();
    }

    public List<DownloadTask> getNetworkPausedTasks() {
        List<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        List<DownloadTask> pauseTasks = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            if (isNetworkPaused(task)) {
                pauseTasks.add(task);
            }
        }
        return pauseTasks;
    }

    public List<DownloadTask> getPendingTasks() {
        List<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        List<DownloadTask> pendingTasks = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            if (isPendingTask(task)) {
                pendingTasks.add(task);
            }
        }
        return pendingTasks;
    }

    public List<DownloadTask> getRunningTasks() {
        List<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        List<DownloadTask> runningTasks = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            if (isRunningTask(task)) {
                runningTasks.add(task);
            }
        }
        return runningTasks;
    }

    /**
     * True only for status 4 (paused) combined with reason 20002.
     */
    private boolean isNetworkPaused(DownloadTask task) {
        boolean isPaused = 4 == task.getStatus();
        boolean isNetworkBlocked = DownloadConstants.REASON_NETWORK_PAUSE == task.getReason();
        LogUtils.debug(TAG, "PauseNK:" + isPaused + "|" + isNetworkBlocked);
        return isPaused && isNetworkBlocked;
    }

    private boolean isPendingTask(DownloadTask task) {
        boolean isPausedTask = 1 == task.getStatus();
        boolean isNetworkBlocked = isNetworkBlocked(task);
        boolean isWaitingTask = 2 == task.getStatus();
        boolean isAllowByMobileNet = task.isAllowByMobileNet();
        LogUtils.debug(TAG, "PendingNK:(" + isPausedTask + "|" + isNetworkBlocked + ")|" +
                isWaitingTask + "|" +
                "isAllowByMobileNet:" + isAllowByMobileNet + "|status:" + task.getStatus() + "|reason:" + task
                .getReason());
        // True for status 1 with reason 2, or for status 2 on a task not allowed on mobile data;
        // for example, status 2 with isAllowByMobileNet false counts as pending.
        return (isPausedTask && isNetworkBlocked) || (isWaitingTask && !isAllowByMobileNet);
    }

    private boolean isRunningTask(DownloadTask task) {
        boolean isRunning = 1 == task.getStatus();
        boolean isPending = 2 == task.getStatus();
        LogUtils.debug(TAG, "POR:" + isRunning + "|" + isPending);
        // Status 1 or 2, so getRunningTasks returns both pending and running tasks.
        return isRunning || isPending;
    }

    public void stopAll() {
        // Pausing comes first, then cancelAll clears every notification this app posted, whether
        // download-related or not.
        pauseRunningTasks();
        cancelNotifications();
    }

    private void pauseRunningTasks() {
        DownloadHelper downloadHelper = DownloadHelper.getInstance();
        List<DownloadTask> tasks = downloadHelper.getRunningTasks();
        for (DownloadTask task : tasks) {
            // Each running or pending task is paused with ERROR_CODE_CANCEL as its reason.
            DownloadManager2.getInstance().pauseDownload(task.getId(), DownloadConstants.ERROR_CODE_CANCEL);
        }
    }

    private void cancelNotifications() {
        ((NotificationManager) BrowserApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }
}
