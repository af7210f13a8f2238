/*
 * Handles taps on a download notification: the broadcast names a download id and status, and the
 * tap resumes that download for status 1, 4 or 16 when a network is present, shows a network error
 * toast when none is, or pauses it for status 2.
 */
package com.lorlenix.browser.extended.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lorlenix.browser.R;
import com.lorlenix.browser.utils.NetworkManager;
import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.manager.DownloadMgr;

import java.util.List;

public class DownloadNotifiClickReveiver extends BroadcastReceiver {

    /**
     * Written by readIntentExtras on each matching broadcast and read by the handlers afterwards,
     * so that order must hold in onReceive.
     */
    private Context context;
    private int downloadId;
    private int downloadStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.lorlenix.browser.download.DownloadNotifiClickReveiver".equals(action)) {
            readIntentExtras(intent, context);
            // A missing extra reads as -1, so a broadcast lacking either the id or the status does
            // nothing.
            if (-1 != downloadId && -1 != downloadStatus) {
                handleDownloadStatus();
            }
        }
    }

    private void readIntentExtras(Intent intent, Context context) {
        this.context = context;
        downloadId = intent.getIntExtra("download_id", -1);
        downloadStatus = intent.getIntExtra("download_status", -1);
    }

    private void handleDownloadStatus() {
        // Any other status value is ignored.
        switch (downloadStatus) {
            case 1:
            case 4:
            case 16:
                int networkType = NetworkManager.getInstance().getNetworkType(context);
                // 0 means no network connection
                if (0 == networkType) {
                    showNetworkError();
                } else {
                    resumeDownload();
                }
                break;

            case 2:
                pauseDownload();
                break;
        }
    }

    private void pauseDownload() {
        DownloadMgr.getInstance().pauseTask(downloadId, 20001);
    }

    private void showNetworkError() {
        Toast.makeText(context, R.string.download_notifi_network_error, Toast.LENGTH_LONG).show();
    }

    private void resumeDownload() {
        List<DownloadInfo> listUncompletedTask = DownloadMgr.getInstance()
                .getUncompletedList();
        // Only a task still in the uncompleted list is resumed; the first with a matching id is
        // allowed over mobile data and started, and an unknown id does nothing.
        for (DownloadInfo info : listUncompletedTask) {
            if (info.getDownId() == downloadId) {
                DownloadMgr.getInstance().setAllowByMobileNet(info, true);
                DownloadMgr.getInstance().startTask(downloadId);
                break;
            }
        }
    }

}
