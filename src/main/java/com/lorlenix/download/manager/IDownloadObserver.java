package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;

import java.util.List;

/**
 * The older screens' download events, on the main thread (see DownloadMgr).
 */
public interface IDownloadObserver {
    void onStatusChange(List<DownloadInfo> infos);

    void onProgressChange(List<DownloadInfo> infos);

    void onDelete(List<DownloadInfo> infos);
}
