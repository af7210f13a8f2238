/*
 * Posts, refreshes and removes custom-layout status-bar notifications for download tasks. The
 * async entry points wrap their work in runnables on one static single-thread executor, so queued
 * updates run one at a time in the order they were submitted. cancelNotifications and clearCaches
 * run on the caller's thread instead. Every path first lazily creates two maps keyed by
 * String.valueOf(task id) and gets the system NotificationManager. Posting fills a fresh
 * RemoteViews, reuses one cached Notification per task so fields set earlier persist, and notifies
 * under the task id plus 100. Cancelling clears that id and both cache entries.
 */
package com.xp.browser.extended.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lorlenix.download.core.DownloadTask;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.activity.DownloadActivity;
import com.xp.browser.utils.FileOpenUtils;
import com.xp.browser.utils.FormatUtils;
import com.xp.browser.utils.MimeIconUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadNotificationManager {

    /**
     * Channel id used both to create the Android O+ channel and to bind each builder to it.
     */
    private static final String CHANNEL_ID = "ly_download";
    private static final String DOWNLOAD_TAG = "GNDOWNLOAD";
    /**
     * User-visible name given to that channel whenever createChannel runs.
     */
    private static final String CHANNEL_NAME = "下载管理";
    /**
     * Static and single-threaded, so the runnables queued by the async methods never overlap and
     * run in submission order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private HashMap<String, RemoteViews> remoteViewsCache;
    /**
     * One Notification per task id. showNotification and updateProgressNotification change and
     * repost the cached object, so flags, icon and contentIntent outlive the call that set them.
     * They last until cancelNotification or clearCaches drops the entry.
     */
    private HashMap<String, Notification> notificationCache;
    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance.
     */
    private static DownloadNotificationManager INSTANCE = new DownloadNotificationManager();
    private NotificationManager notificationManager;

    private DownloadNotificationManager() {
    }

    public static DownloadNotificationManager getInstance() {
        return INSTANCE;
    }


    /**
     * The list is read when the runnable runs, not when this is called, so changes the caller
     * makes to it before then are seen by the update.
     */
    public void updateNotifications(final List<DownloadTask> tasks) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                updateDownloading(tasks);
            }
        };
        executor.execute(task);
    }

    /**
     * Queues updateCompleted behind any work already waiting on the same executor.
     */
    public void updateFinishedNotifications(final List<DownloadTask> tasks) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                updateCompleted(tasks);
            }
        };
        executor.execute(task);
    }

    /**
     * Queued counterpart of cancelNotifications. It runs after any updates queued before it, so
     * none of those posts can reappear after this cancel.
     */
    public void cancelNotificationsAsync(final List<DownloadTask> tasks) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                cancelNotifications(tasks);
            }
        };
        executor.execute(task);
    }

    /**
     * Shows the finished state (no action icon, a tap opens the file). updateNotifications skips
     * these tasks, since their file now exists.
     */
    public void notifyCompleted(final List<DownloadTask> tasks) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Needed because this runnable calls showNotification directly, which relies on
                // the caches and manager being non-null.
                ensureInitialized();
                // Unlike the other loops there is no file-existence check, so each task is posted
                // whatever its file state.
                for (DownloadTask task : tasks) {
                    showNotification(task);
                }
            }
        });
    }

    private void updateDownloading(List<DownloadTask> downloadingTasks) {
        ensureInitialized();
        for (DownloadTask task : downloadingTasks) {
            // 文件不存在时才显示通知

            if (!FileOpenUtils.isFileExists(task.getFilePath())) {
                showNotification(task);
            }

        }
    }

    /**
     * Refreshes the progress bar, size text and speed text on new views, which also get the task's
     * icons, name and button intent. Flags and the content intent keep whatever the last
     * showNotification set.
     */
    private void updateCompleted(List<DownloadTask> completedTasks) {
        ensureInitialized();
        for (DownloadTask task : completedTasks) {
            if (!FileOpenUtils.isFileExists(task.getFilePath())) {
                updateProgressNotification(task);
            }
        }
    }

    /**
     * Runs on the caller's thread, not the executor, so it can interleave with queued work. It
     * also skips tasks whose file exists, leaving their notification in place.
     */
    public void cancelNotifications(List<DownloadTask> tasks) {
        ensureInitialized();
        for (DownloadTask t : tasks) {
            if (!FileOpenUtils.isFileExists(t.getFilePath())) {
                cancelNotification(t);
            }
        }
    }

    /**
     * Synchronized so two threads cannot both see a null field and create separate maps; each step
     * acts only while its field is still null.
     */
    private synchronized void ensureInitialized() {
        ensureRemoteViewsCache();
        ensureNotificationCache();
        ensureNotificationManager();
    }

    private void ensureRemoteViewsCache() {
        if (remoteViewsCache != null) return;
        remoteViewsCache = new HashMap<>();
    }

    private void ensureNotificationCache() {
        if (notificationCache != null) return;
        notificationCache = new HashMap<>();
    }

    private void ensureNotificationManager() {
        if (notificationManager != null) return;
        // Taken from the application object, so it does not depend on any activity being alive.
        notificationManager = (NotificationManager) BrowserApplication.getInstance().
                getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The setters fill the views and change the cached notification first. setContentView attaches
     * the views and postNotification publishes them last, so the system receives the finished
     * layout.
     */
    private synchronized void showNotification(DownloadTask task) {
        RemoteViews rv = buildRemoteViews(task);
        Notification n = buildNotification(task);

        setLeftIcon(task, rv);
        setFileName(task, rv);
        setProgress(task, rv);
        setSizeText(task, rv);
        setSpeedText(task, rv);
        setRightIcon(task, rv);
        setDefaultIcon(n);
        setFlags(task, n);
        setClickIntent(task, rv);
        setContentIntent(task, n);
        setContentView(n, rv);
        postNotification(task, n);
    }

    private RemoteViews buildRemoteViews(DownloadTask task) {
        // Views are built anew for each post: a reused one keeps every earlier setter's action.
        // Keys are String.valueOf(id), the same form that cancelNotification and clearCaches
        // remove. Any other key form would leave entries behind.
        RemoteViews remoteViews = new RemoteViews(BrowserApplication.getInstance().getPackageName(),
                R.layout.download_notification_main);
        remoteViewsCache.put(String.valueOf(task.getId()), remoteViews);
        return remoteViews;
    }

    private Notification buildNotification(DownloadTask task) {
        // A cache hit returns the same object, so the content text stays the file name from the
        // first build for this id until the entry is removed.
        Notification notification = notificationCache.get(String.valueOf(task.getId()));
        if (notification != null) return notification;
        // Runs only on a cache miss, so the builder, and on O+ the channel creation, happen once
        // per task id between cancellations.
        notification = createBuilder()
                .setSmallIcon(R.mipmap.ic_launcher_browser)
                .setContentText(task.getFileName()).build();
        notificationCache.put(String.valueOf(task.getId()), notification);
        return notification;
    }

    private NotificationCompat.Builder createBuilder() {
        NotificationCompat.Builder builder;
        // O+ shows notifications only through a channel; older versions get a priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            builder = new NotificationCompat.Builder(BrowserApplication.getInstance().getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(BrowserApplication.getInstance().getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        return builder;
    }

    /**
     * Same view steps as showNotification but without setDefaultIcon, setFlags and
     * setContentIntent. Those fields stay as the cached notification last had them, and stay unset
     * on a notification first built here.
     */
    private synchronized void updateProgressNotification(DownloadTask task) {
        RemoteViews rv = buildRemoteViews(task);
        Notification n = buildNotification(task);
        setLeftIcon(task, rv);
        setFileName(task, rv);
        setProgress(task, rv);
        setSizeText(task, rv);
        setSpeedText(task, rv);
        setRightIcon(task, rv);
        setClickIntent(task, rv);
        setContentView(n, rv);
        postNotification(task, n);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, importance);
        // Vibration is turned off and given a single 0 ms pattern, so progress updates on this
        // low-importance channel do not buzz.
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0});
        NotificationManager notificationManager = (NotificationManager)
                BrowserApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /*下面是设置通知栏的各项*/
    private void setLeftIcon(DownloadTask task, RemoteViews rv) {
        // Left icon follows the file type as MimeIconUtils maps it from the path.
        int resid = MimeIconUtils.getIconResId(task.getFilePath());
        rv.setImageViewResource(R.id.icon_left, resid);
    }

    private void setFileName(DownloadTask task, RemoteViews rv) {
        String name = task.getFileName();
        rv.setTextViewText(R.id.file_name, name);
    }

    /**
     * When there is no known progress the bar is left as the layout has it.
     */
    private void setProgress(DownloadTask task, RemoteViews rv) {
        // Otherwise max is the total and the value is the downloaded amount: a total of 2048 with
        // 512 downloaded gives a bar one quarter full. The final false keeps the bar determinate.
        if (DownloadHelper.getInstance().hasNoProgress(task)) return;
        int total = task.getTotalSize();
        int current = task.getDownloadedSize();
        rv.setProgressBar(R.id.file_progress, total, current, false);
    }

    private void setSizeText(DownloadTask task, RemoteViews rv) {
        // Status 8 is the case this class treats as finished. It shows the success string here,
        // blanks the speed text, and makes the content intent open the file.
        if (task.getStatus() == 8) {
            rv.setTextViewText(R.id.file_size, DownloadHelper.getInstance()
                    .getResources().getString(R.string.download_notifi_successful));
        } else {
            Resources r = DownloadHelper.getInstance().getResources();
            // For other statuses the download_progress string is filled with the downloaded size,
            // then the total, both formatted by FormatUtils. When hasNoProgress holds, the total
            // is replaced by the unknown-size string.
            String total = FormatUtils.formatSize(task.getTotalSize());
            if (DownloadHelper.getInstance().hasNoProgress(task)) {
                total = r.getString(R.string.download_unknown_total_size);
            }
            String text = r.getString(R.string.download_progress,
                    FormatUtils.formatSize(task.getDownloadedSize()), total);
            rv.setTextViewText(R.id.file_size, text);
        }
    }

    private void setSpeedText(DownloadTask task, RemoteViews rv) {
        if (task.getStatus() == 8) {
            rv.setTextViewText(R.id.file_speed, null);
        } else {
            rv.setTextViewText(R.id.file_speed, DownloadHelper.getInstance().getStatusText(task));
        }
    }

    private void setRightIcon(DownloadTask task, RemoteViews rv) {
        // Resource comes from DownloadHelper's notification image map for this task; the -2 result
        // is handled below.
        int resid = DownloadHelper.getInstance().getImageResId(task,
                DownloadHelper.getInstance().getNotifiImageMap());
        // -2 means no right icon, shown as a transparent resource.
        if (resid == -2) {
            rv.setImageViewResource(R.id.icon_right, android.R.color.transparent);
        } else {
            rv.setImageViewResource(R.id.icon_right, resid);
        }
    }

    /**
     * 系统默认的icon。
     */
    private void setDefaultIcon(Notification n) {
        // Sets the legacy icon field to the same launcher icon the builder used as small icon;
        // only showNotification does this.
        n.icon = R.mipmap.ic_launcher_browser;
    }

    /**
     * 是否可以通过手势区消除
     */
    private void setFlags(DownloadTask task, Notification n) {
        // Assigns rather than ORs, so any flags the builder put on the notification are replaced
        // by the single flag getFlags returns.
        n.flags = getFlags(task);
    }

    /**
     * 设置点击后DownloadNotifiClickReveiver对下载文件进行操作
     */
    private void setClickIntent(DownloadTask task, RemoteViews rv) {
        // Broadcast carrying id, status and reason so the receiver can act on the task. It is
        // bound only to the right icon; a tap elsewhere uses the content intent.
        Intent it = new Intent(BrowserApplication.getInstance(), DownloadNotifiClickReveiver.class);
        it.setAction("com.lorlenix.browser.download.DownloadNotifiClickReveiver");
        it.putExtra("download_id", task.getId());
        it.putExtra("download_status", task.getStatus());
        it.putExtra("download_reason", task.getReason());
        // Intents with the same action and component are equal even when their extras differ. A
        // distinct request code per task keeps each task's PendingIntent separate, so
        // FLAG_UPDATE_CURRENT cannot overwrite one task's extras with another's.
        PendingIntent pIntent = PendingIntent.getBroadcast(BrowserApplication.getInstance(), task.getId(), it,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.icon_right, pIntent);
    }

    /**
     * 设置点击整个通知栏时的跳转
     */
    private void setContentIntent(DownloadTask task, Notification n) {
        Intent it;
        // Finished tasks open the file directly; any other status opens the download activity.
        if (task.getStatus() == 8) {
            // 下载完成则openFile该文件
            it = FileOpenUtils.getOpenFileIntent(task.getFilePath());
        } else {
            it = new Intent(BrowserApplication.getInstance(), DownloadActivity.class);
        }
        // setFlags first replaces any flags the open-file intent already carried, then the
        // read-URI grant is added on top.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The request code is the current time cast to int, so each call normally makes a new
        // PendingIntent rather than updating an earlier one. The cast keeps only the low 32 bits,
        // so the value may be negative.
        n.contentIntent = PendingIntent.getActivity(BrowserApplication.getInstance(),
                (int) System.currentTimeMillis(),
                it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    }

    private void setContentView(Notification n, RemoteViews rv) {
        n.contentView = rv;
    }

    /**
     * 添加或者更新通知。
     */
    private void postNotification(DownloadTask task, Notification n) {
        // Offset by 100: download id 7 posts as notification 107, and cancelNotification uses the
        // same mapping.
        int id = toNotificationId(task.getId());
        // Exceptions from notify are swallowed, so a failed post leaves the caches filled and the
        // caller unaware.
        try {
            notificationManager.notify(id, n);
        } catch (Exception e) {
        }
    }

    private int getFlags(DownloadTask task) {
        int value;
        // Status 2 gets FLAG_NO_CLEAR, so the user cannot swipe or clear it away. Every other
        // status gets FLAG_AUTO_CANCEL, which removes the notification when tapped.
        switch (task.getStatus()) {
            case 2:
                value = Notification.FLAG_NO_CLEAR;
                break;
            // 已完成的也是FLAG_AUTO_CANCEL
            default:
                value = Notification.FLAG_AUTO_CANCEL;
                break;
        }
        return value;
    }

    /**
     * Removing both entries makes the next post rebuild the Notification from scratch, picking up
     * the current file name and dropping earlier flags and intents.
     */
    private synchronized void cancelNotification(DownloadTask task) {
        int id = toNotificationId(task.getId());
        notificationManager.cancel(id);
        //也清空对应的RemotViews与Notification
        String key = String.valueOf(task.getId());
        remoteViewsCache.remove(key);
        notificationCache.remove(key);
    }

    /**
     * 清空缓存
     */
    public synchronized void clearCaches(List<DownloadTask> tasks) {
        for (DownloadTask task : tasks) {
            String key = String.valueOf(task.getId());
            if (remoteViewsCache != null && remoteViewsCache.containsKey(key)) {
                remoteViewsCache.remove(key);
            }
            if (notificationCache != null && notificationCache.containsKey(key)) {
                notificationCache.remove(key);
            }

        }
    }

    /**
     * Paired with fromNotificationId: 5 maps to 105 here, and 105 maps back to 5 there.
     */
    private int toNotificationId(int downloadId) {
        return downloadId + 100;
    }

    private int fromNotificationId(int id) {
        return id - 100;
    }

}
