/*
 * Handles taps on download notifications, which are broadcast with DOWNLOAD_RECEIVER_ACTION and
 * carry a task id and status. A running task is paused. A pending, paused or failed task is
 * resumed when a network is present, or answered with a toast when none is.
 */
package com.xp.browser.extended.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.xp.browser.R;
import com.xp.browser.utils.NetworkUtils2;

import java.util.List;

public class DownloadNotifiClickReveiver extends BroadcastReceiver {

    /**
     * These three fields are filled by parseIntentExtras on each broadcast and read by the
     * handlers during the same onReceive call.
     */
    private int downloadId;
    private int downloadStatus;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadConstants.DOWNLOAD_RECEIVER_ACTION.equals(intent.getAction())) {
            return;
        }

        parseIntentExtras(intent, context);

        // A missing extra leaves -1, and the broadcast is then ignored.
        if (DownloadConstants.INVALID_ID == downloadId) {
            return;
        }

        if (DownloadConstants.INVALID_ID == downloadStatus) {
            return;
        }

        handleDownloadStatus();
    }

    private void parseIntentExtras(Intent intent, Context context) {
        this.context = context;
        downloadId = intent.getIntExtra(DownloadConstants.EXTRA_DOWNLOAD_ID, DownloadConstants.INVALID_ID);
        downloadStatus = intent.getIntExtra(DownloadConstants.EXTRA_DOWNLOAD_STATUS, DownloadConstants.INVALID_ID);
    }

    private void handleDownloadStatus() {
        switch (downloadStatus) {
            case 2: // running
                cancelDownload();
                break;
            case 1: // pending
            case 4: // paused
            case 16: // failed
                // Network type 0 is treated as no connection.
                if (0 == NetworkUtils2.getInstance().getNetworkType(context)) {
                    showNetworkError();
                } else {
                    restartDownload();
                }
                break;
            default:
                break;
        }
    }

    private void cancelDownload() {
        // Pauses the task rather than removing it, with ERROR_CODE_CANCEL as the reason.
        DownloadManager2.getInstance().pauseDownload(downloadId, DownloadConstants.ERROR_CODE_CANCEL);
    }

    private void showNetworkError() {
        Toast.makeText(context, R.string.download_notifi_network_error, Toast.LENGTH_LONG).show();
    }

    private void restartDownload() {
        List<DownloadTask> tasks = DownloadManager2.getInstance().getTasks();
        for (DownloadTask task : tasks) {
            // Only the first task with a matching id is resumed and refreshed; an id no longer
            // held by the manager does nothing.
            if (task.getId() == downloadId) {
                DownloadManager2.getInstance().resumeTask(task, true);
                DownloadManager2.getInstance().refreshTask(downloadId);
                return;
            }
        }
    }

}
