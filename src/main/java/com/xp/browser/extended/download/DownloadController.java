/*
 * Turns download-manager events into browser UI and starts new downloads. A single instance,
 * created eagerly, registers a listener with DownloadManager2. On each status change that listener
 * refreshes notifications, offers to open the first finished non-image file, reports it to ad
 * statistics when its URL matches the newest history entry, asks the media scanner to index
 * finished files, and toasts successes while the app is in the foreground. showDownloadDialog
 * works out a MIME type and file name before opening a rename dialog. enqueueDownload sends image
 * URLs either straight to a file through DownloadTaskManager with a Handler callback, or into the
 * download queue.
 */
package com.xp.browser.extended.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.lorlenix.browser.downloadtrace.Util;
import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.lorlenix.download.manager.DownloadTaskListener;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.db.HistoryDao;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.dialog.DownloadRenameDialog;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.netinterface.LYAPIADStatisticsManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.FileOpenUtils;
import com.xp.browser.utils.ImageDownloader;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class DownloadController {

    /**
     * Kept so that showDownloadDialog refuses to open a second dialog while this one is showing.
     */
    private DownloadRenameDialog dialog;

    private static DownloadController instance = new DownloadController();

    private static final String TAG = "LYDOWNLOAD";

    private DownloadController() {
        // Instance field initializers, including listener, pendingTask and openFileListener below,
        // run before this constructor body, so the listener registered here is already built.
        DownloadManager2.getInstance().registerListener(listener);
    }

    public static DownloadController getInstance() {
        return instance;
    }

    private DownloadTaskListener listener = new DownloadTaskListener() {

        @Override
        public void onStatusChanged(List<DownloadTask> tasks) {
            // Once the browser has exited, status events are dropped before any notification or
            // dialog work.
            if (isExited()) {
                return;
            }

            DownloadNotificationManager.getInstance().updateNotifications(tasks);

            // 如果对话框已经显示，只跳过打开文件对话框。
            boolean dialogShowing = isDialogShowing();

            // Status 8 is success. Images are left out, so a finished image never triggers the
            // open-file dialog, the ad report or the completion notification here.
            List<DownloadTask> completedTasks = filterCompletedDownloads(tasks);
            if (completedTasks.size() > 0) {
                DownloadTask task = completedTasks.get(0);
                // The ad report fires only when the first completed task's URL equals the URL of
                // the first entry HistoryDao returns. A null or empty history skips it.
                List<ArticleModel> aisOrItemsList = HistoryDao.getInstance(MainController.getInstance()
                        .getContext2()).getAll();
                if (aisOrItemsList != null && aisOrItemsList.size() > 0) {
                    if (aisOrItemsList.get(0).getUrl().equals(task.getUrl())) {
                        LYAPIADStatisticsManager.getInstance().reportDownloaded(LYAPIADStatisticsManager.ADSpace.SPLASH);
                    }
                }
                // Only the first completed task is offered for opening, and only when no download
                // dialog is already on screen. The remaining completed tasks still get
                // notifications and media scans below.
                if (!dialogShowing) {
                    showOpenFileDialog(completedTasks.get(0));
                }
            }
            DownloadNotificationManager.getInstance().notifyCompleted(completedTasks);

            for (DownloadTask task : completedTasks) {
                DeviceInfo2.scanMediaFile(task.getFilePath());
                LogUtils.debug(TAG, "Media.scanFile:" + task.getFilePath());
            }
            // Receives the full task list, not just completedTasks. showSucceedToasts re-checks
            // status 8 itself, so every finished task in the list gets a toast, and images get the
            // save-image text.
            DownloadController.this.notifyForegroundDownloads(tasks);
        }

        private boolean isExited() {
            return BrowserSettings2.isExited();
        }

        private boolean isDialogShowing() {
            return null != DialogUtil2.getDownloadDialog() && DialogUtil2.getDownloadDialog
                    ().isShowing();
        }

        private List<DownloadTask> filterCompletedDownloads(List<DownloadTask> tasks) {
            List<DownloadTask> completedTasks = new ArrayList<DownloadTask>();
            for (DownloadTask task : tasks) {
                if (task.getStatus() == 8 && !FileOpenUtils.isImageFile(task
                        .getFilePath())) {

                    completedTasks.add(task);
                }
            }
            return completedTasks;
        }

        private void showOpenFileDialog(DownloadTask task) {
            if (BrowserSettings2.isShowOpenFileDialog()) {
                // Stored before the dialog opens because openFileListener has no other way to
                // learn which file to open.
                pendingTask = task;
                DialogUtil2.showDownloadDialog(MainController.getInstance().getContext2(),
                        openFileListener);
            }
        }

        @Override
        public void onProgressChanged(List<DownloadTask> tasks) {
            if (isExited()) {
                return;
            }

            // Progress events only refresh notifications; dialogs, statistics and toasts come from
            // onStatusChanged.
            DownloadNotificationManager.getInstance().updateFinishedNotifications(tasks);
        }

        @Override
        public void onTasksRemoved(List<DownloadTask> tasks) {
            // Runs even after exit, unlike the other two callbacks, so notifications of removed
            // tasks are still cleared.
            DownloadNotificationManager.getInstance().cancelNotifications(tasks);
        }
    };

    private void notifyForegroundDownloads(List<DownloadTask> completedTasks) {
        if (!BrowserApplication.getInstance().isRunningForeground()) {
            return;
        }
        showSucceedToasts(completedTasks);
    }

    private void showSucceedToasts(List<DownloadTask> completeTasks) {
        for (int i = 0; i < completeTasks.size(); i++) {
            DownloadTask task = completeTasks.get(i);
            String text;
            if (8 == task.getStatus()) {
                String filePath = task.getFilePath();
                text = FileOpenUtils.isImageFile(filePath) ? getSaveImageSuccessText() : getSucceedText(task);
                // Non-image files were already scanned in onStatusChanged. This scan therefore
                // matters mainly for images, which the completed list there excluded.
                DeviceInfo2.scanMediaFile(filePath);
                Toast.makeText(BrowserApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                Statistics2.onEvent("download_succeed");
            }
        }
    }

    private String getSaveImageSuccessText() {
        Resources resources = BrowserApplication.getInstance().getResources();
        return resources.getString(R.string.save_image_success);
    }

    private String getSucceedText(DownloadTask task) {
        Resources resources = BrowserApplication.getInstance().getResources();
        String path = task.getFilePath();
        String downloadDir = Util.getDisplayPath(BrowserApplication.getInstance(), path);
        // The string resource takes two arguments: the file name first, then the directory.
        return resources.getString(R.string.toast_download_succeed, task.getFileName(), downloadDir);
    }

    /**
     * Set by showOpenFileDialog. The click callback below opens this task's file and uses its URL
     * for the opened-report.
     */
    private DownloadTask pendingTask;
    private ButtonCallback openFileListener = new ButtonCallback() {
        @Override
        public void onClick(View v) {
            // A null intent from FileOpenUtils is treated as a missing file and answered with a
            // toast.
            Intent intent = FileOpenUtils.getOpenFileIntent(pendingTask.getFilePath());
            if (null != intent) {
                try {
                    MainController.getInstance().getContext2().startActivity(intent);
                    // The opened-report uses the same first-history-entry URL match as the
                    // downloaded-report in onStatusChanged. It happens only after startActivity
                    // succeeds.
                    List<ArticleModel> aisOrItemsList = HistoryDao.getInstance(MainController.getInstance()
                            .getContext2()).getAll();
                    if (aisOrItemsList != null && aisOrItemsList.size() > 0) {
                        if (aisOrItemsList.get(0).getUrl().equals(pendingTask.getUrl())) {
                            LYAPIADStatisticsManager.getInstance().reportOpened(LYAPIADStatisticsManager.ADSpace
                                    .SPLASH);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the file type, the error is only logged and nothing
                    // is shown.
                    LogUtils.error(TAG, e.getMessage());
                }
            } else {
                Context context = MainController.getInstance().getContext2();
                ToastUtils2.showToast(context, context.getResources().getString(R.string
                        .toast_file_not_exists));
            }
        }
    };

    public void showDownloadDialog(String url, String contentDisposition, String mimeType) {
        // Both guards return silently; the caller gets no signal that no dialog appeared.
        if (!MainController.getInstance().isActive()) {
            return;
        }
        if (null != dialog && dialog.isShowing()) {
            return;
        }
        // Files.probeContentType and Paths exist only from API 26, hence the version check. On
        // older devices the caller's mimeType is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                String tempfileType = Files.probeContentType(Paths.get(url));
                if (tempfileType == null || "".equals(tempfileType)) {
                    int index = 0;
                    if (url.lastIndexOf(DownloadConstants.QUERY_SEPARATOR) > 0) {
                        index = url.lastIndexOf(DownloadConstants.QUERY_SEPARATOR);
                    } else {
                        index = url.length();
                    }
                    if (url != null && url.substring(0, index).lastIndexOf(DownloadConstants.DOT) >= 0) {
                        tempfileType = url.substring(url.substring(0, index)
                                .lastIndexOf(DownloadConstants.DOT) + 1, index);
                    }
                    if (tempfileType != null && !"".equals(tempfileType) && MimeTypeMap
                            .getSingleton().getMimeTypeFromExtension(tempfileType) != null) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(tempfileType);
                    }
                } else {
                    mimeType = tempfileType;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (null != contentDisposition) {
            try {
                // The value is rewritten only when the trimmed text starts with "attachment" and
                // holds a second semicolon after a non-empty tail. It is then cut before that
                // second semicolon and URL-decoded as UTF-8, so "attachment; filename=a%20b.zip;
                // size=9" becomes "attachment; filename=a b.zip". If decoding throws, the original
                // value is kept.
                if (contentDisposition.contains(";") && contentDisposition.indexOf(";") <
                        contentDisposition.length() - 1
                        && contentDisposition.substring(contentDisposition.indexOf(";") + 1)
                        .contains(";") && contentDisposition.trim().startsWith("attachment")) {
                    // 当contentDisposition包含多个分号时，取第二个分号前面部分
                    contentDisposition = URLDecoder.decode(contentDisposition.substring(0,
                            contentDisposition.indexOf(";", contentDisposition.indexOf(";") + 1)),
                            "utf8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // URLUtil.guessFileName combines the URL, the possibly trimmed disposition and the
        // possibly replaced MIME type.
        String recommendedFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // Stored in the field checked at the top, so repeated calls are ignored while this dialog
        // shows.
        dialog = new DownloadRenameDialog(MainController.getInstance().getActivity(), url, recommendedFileName);
        dialog.setTitle(R.string.dialog_download_title);
        dialog.build().show();
    }

    public void enqueueDownload(String url) {
        // The check is made against the image directory from BrowserSettings2, and it toasts the
        // reason itself when it fails.
        boolean ready = DownloadTaskManager.getInstance().checkDownloadEnvironment(getDefaultImageDir());
        if (!ready) {
            return;
        }

        String name = buildFileName(url);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        LogUtils.info(TAG, "enqueueTask() fileName = " + name);
        // URLs that ImageDownloader can fetch are written directly to a file and reported through
        // a DownloadHandler. All others go into the download queue marked as images.
        if (ImageDownloader.isSupported(url)) {
            DownloadHandler handler = new DownloadHandler(this);
            DownloadTaskManager.getInstance().downloadImageToFile(url, name, handler);
        } else {
            DownloadTaskManager.getInstance().enqueueImageTask(url, name, true);
        }
    }

    private String getDefaultImageDir() {
        return BrowserSettings2.getImageDownloadPath();
    }

    public String buildFileName(String url) {
        // The fallback name is a millisecond timestamp plus ".jpg".
        String fileName = System.currentTimeMillis() + DownloadConstants.JPG_EXTENSION;
        int start = url.lastIndexOf(DownloadConstants.PATH_SEPARATOR);
        int end = url.indexOf(DownloadConstants.QUERY_SEPARATOR);
        if (start > 0) {
            start = start + 1;
            if (end > start) {
                fileName = url.substring(start, end);
            } else {
                fileName = url.substring(start);
            }
        }
        // Names over MAX_NAME_LENGTH characters are discarded, even if they carry a valid
        // extension.
        if (fileName.length() > DownloadConstants.MAX_NAME_LENGTH) {
            fileName = System.currentTimeMillis() + DownloadConstants.JPG_EXTENSION;
        }

        // Any name that FileOpenUtils does not classify as an image gets ".jpg" appended to the
        // whole name rather than replacing an existing extension.
        if (!FileOpenUtils.isImageFile(fileName)) {
            fileName = fileName + DownloadConstants.JPG_EXTENSION;
        }
        return fileName;
    }

    public String findFileByName(String fileName) {
        // Returns null, not an empty string, when storage is unmounted, the push directory is
        // missing or cannot be listed, or nothing matches.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        final String pathName = BrowserSettings2.getPushDirectory();
        final File pathFile = new File(pathName);
        if (!pathFile.isDirectory()) {
            return null;
        }
        final File[] list = pathFile.listFiles();
        if (list == null) {
            return null;
        }
        for (final File f : list) {
            // lastIndexOf > -1 is a substring test: the first listed entry whose name contains
            // fileName anywhere wins, and listFiles gives no order guarantee. Only the bare name
            // is returned, not its path.
            if (f.getName().lastIndexOf(fileName) > -1) {
                final String res = f.getName();
                return res;
            }
        }
        return null;
    }

    /**
     * The Handler is bound to the calling thread's Looper. FileSaveTask posts MSG_SAVED to it with
     * the saved path.
     */
    private static class DownloadHandler extends Handler {
        /**
         * Held weakly so the handler does not keep its owner reachable. Messages arriving after
         * the owner is collected are dropped.
         */
        private WeakReference<DownloadController> ownerRef;
        /**
         * Remembered from the last MSG_SAVED message so openFileListener can open that file later.
         */
        private String localPath;

        public DownloadHandler(DownloadController owner) {
            super();
            ownerRef = new WeakReference<DownloadController>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadController owner = ownerRef.get();
            if (null == owner) {
                return;
            }
            if (BrowserSettings2.isExited()) {
                return;
            }
            if (msg.what == DownloadTaskManager.MSG_SAVED) {
                Bundle data = msg.getData();
                localPath = data.getString(DownloadTaskManager.KEY_LOCAL_PATH);
                // An empty path means nothing to report, so no scan, toast or statistic follows.
                if (!TextUtils.isEmpty(localPath)) {
                    DeviceInfo2.scanMediaFile(localPath);
                    Toast.makeText(BrowserApplication.getInstance(), R.string.save_image_success, Toast.LENGTH_SHORT).show();
                    Statistics2.onEvent("download_succeed");
                }
            }
        }

        private void showOpenDialog() {
            if (BrowserSettings2.isShowOpenFileDialog()) {
                DialogUtil2.showDownloadDialog(MainController.getInstance().getContext2(), openFileListener);
            }
        }

        private ButtonCallback openFileListener = new ButtonCallback() {
            @Override
            public void onClick(View v) {
                Intent intent = FileOpenUtils.getOpenFileIntent(localPath);
                if (null != intent) {
                    MainController.getInstance().getContext2().startActivity(intent);
                } else {
                    Context context = MainController.getInstance().getContext2();
                    ToastUtils2.showToast(context, context.getResources().getString(R.string
                            .toast_file_not_exists));
                }
            }
        };
    }
}
