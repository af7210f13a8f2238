/*
 * Adapts DownloadManager2's task-based calls and events to DownloadInfo lists and
 * IDownloadObserver callbacks. Each registered observer is wrapped in one DownloadTaskListener,
 * which is kept in a map so that unregistering can hand the same listener back. Queries and events
 * turn tasks into new DownloadInfo lists, while task commands pass ids straight through.
 */
package com.lorlenix.download.manager;

import com.lorlenix.download.core.DownloadInfo;
import com.lorlenix.download.core.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The older screens' entry to the download engine: the calls of DownloadManager2 under the names
 * and types (DownloadInfo, IDownloadObserver) those screens use.
 */
public class DownloadMgr {
    private static final DownloadMgr INSTANCE = new DownloadMgr();

    /**
     * Keyed by observer because DownloadManager2 must be given the very listener it was registered
     * with in order to remove it.
     */
    private final Map<IDownloadObserver, DownloadTaskListener> observers = new HashMap<>();

    private DownloadMgr() {
    }

    public static DownloadMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(final IDownloadObserver observer) {
        // A second registration is ignored, so an observer is never wrapped twice and never gets
        // each event twice.
        if (observers.containsKey(observer)) {
            return;
        }
        // Overrides only one name of each event pair; overriding both names would deliver every
        // change twice.
        DownloadTaskListener listener = new DownloadTaskListener() {
            @Override
            public void onStatusChanged(List<DownloadTask> tasks) {
                observer.onStatusChange(toInfos(tasks));
            }

            @Override
            public void onProgressChanged(List<DownloadTask> tasks) {
                observer.onProgressChange(toInfos(tasks));
            }

            @Override
            public void onTasksDeleted(List<DownloadTask> tasks) {
                observer.onDelete(toInfos(tasks));
            }
        };
        observers.put(observer, listener);
        DownloadManager2.getInstance().registerListener(listener);
    }

    public synchronized void unregisterObserver(IDownloadObserver observer) {
        // For an observer that was never registered, remove returns null and nothing is
        // unregistered.
        DownloadTaskListener listener = observers.remove(observer);
        if (listener != null) {
            DownloadManager2.getInstance().unregisterListener(listener);
        }
    }

    public List<DownloadInfo> getUncompletedList() {
        return toInfos(DownloadManager2.getInstance().getDownloadingTasks());
    }

    public List<DownloadInfo> getCompleteList() {
        return toInfos(DownloadManager2.getInstance().getFinishedTasks());
    }

    public void startTask(int id) {
        DownloadManager2.getInstance().resumeDownload(id);
    }

    public void pauseTask(int id, int reason) {
        DownloadManager2.getInstance().pauseDownload(id, reason);
    }

    public void reDownload(int id) {
        DownloadManager2.getInstance().restartDownload(id);
    }

    public void deleteTask(int id, boolean deleteFile) {
        DownloadManager2.getInstance().deleteDownload(id, deleteFile);
    }

    public void setAllowByMobileNet(DownloadInfo info, boolean allow) {
        DownloadManager2.getInstance().setAllowMobileNetwork(info.getTask(), allow);
    }

    /**
     * Builds one new DownloadInfo per task, in order; an empty task list gives an empty result.
     */
    private static List<DownloadInfo> toInfos(List<DownloadTask> tasks) {
        List<DownloadInfo> infos = new ArrayList<>(tasks.size());
        for (DownloadTask task : tasks) {
            infos.add(new DownloadInfo(task));
        }
        return infos;
    }
}
