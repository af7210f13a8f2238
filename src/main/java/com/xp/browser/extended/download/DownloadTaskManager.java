/*
 * Checks that a download can start and submits it, either to DownloadManager2's queue or as a
 * direct image save. enqueueDownload calls checkDownloadEnvironment first, which toasts the first
 * failed condition. The enqueue methods build the target path from a preference or the default
 * directory and attach a shared callback that logs failures and shows the result for non-image
 * files. downloadImageToFile runs FileSaveTask on the calling thread and reports success through
 * the caller's Handler with MSG_SAVED and KEY_LOCAL_PATH.
 */
package com.xp.browser.extended.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.lorlenix.download.manager.DownloadRequest;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.FileOpenUtils;
import com.xp.browser.utils.ImageDownloader;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;

public class DownloadTaskManager {

    private static DownloadTaskManager instance = new DownloadTaskManager();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    /**
     * Shared by every request this class enqueues. The failure statistic applies to all tasks, but
     * image files skip the result toast or install.
     */
    private DownloadRequest.Callback taskListener = new DownloadRequest.Callback() {
        @Override
        public void onResult(boolean isSuccess, DownloadTask task) {
            if (task.getStatus() == 16) {
                Statistics2.onEvent(BrowserApplication.getInstance(), "download_failed");
            }

            if (!FileOpenUtils.isImageFile(task.getFilePath())) {
                DownloadTaskManager.this.showDownloadResult(isSuccess, task);
            }
        }
    };

    /**
     * Checks run in the order network, mounted storage, writable directory, free space. The first
     * failure shows its toast and returns false.
     */
    public boolean checkDownloadEnvironment(String dir) {
        if (!NetworkUtils2.getInstance().isNetworkAvailable(BrowserApplication.getInstance())) {
            Toast.makeText(BrowserApplication.getInstance(), R.string.no_network, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        if (!DeviceInfo2.isExternalStorageMounted()) {
            Toast.makeText(BrowserApplication.getInstance(), R.string.no_sdcard_exit, Toast
                    .LENGTH_SHORT).show();
            return false;
        }
        if (!isValidDir(dir)) {
            Toast.makeText(BrowserApplication.getInstance(), R.string.current_dir_no_use, Toast
                    .LENGTH_SHORT)
                    .show();
            return false;
        }
        // Called with 0 bytes needed, so no file size is taken into account.
        if (!DeviceInfo2.hasEnoughSpace(dir, 0L)) {
            int stringId = getNoSpaceMessageRes(dir);
            Toast.makeText(BrowserApplication.getInstance(), stringId, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A null or empty path, a missing directory, or one that cannot be written all give false.
     */
    private boolean isValidDir(String path) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        return file != null && file.exists() && file.canWrite();
    }

    /**
     * The message is chosen by path prefix: "/storage/sdcard0/Download" gives the internal-storage
     * text, "/storage/sdcard1/..." the external one, and anything else the generic one.
     */
    private int getNoSpaceMessageRes(String path) {
        if (path.startsWith(DownloadConstants.INTERNAL_STORAGE_PATH)) {
            return R.string.internal_storage_no_enough_memory_retry;
        }
        return path.startsWith(DownloadConstants.EXTERNAL_STORAGE_PATH) ? R.string
                .external_storage_no_enough_memory_retry : R.string
                .storage_no_enough_memory_retry;
    }

    public void enqueueInternalTask(String url, String fileName, boolean isImage) {
        String dir = getDownloadPath();
        // getDownloadPath already falls back to BrowserSettings2.getDownloadPath(). This branch is
        // therefore reached only when that default is empty too, and the path then becomes
        // File.separator + fileName.
        String downloadPath = TextUtils.isEmpty(dir) ? BrowserSettings2.getDownloadPath() + File
                .separator + fileName : dir + File.separator + fileName;
        DownloadRequest task = new DownloadRequest(url, fileName, downloadPath);
        task.setCallback(taskListener);
        // Network type 1 counts as Wi-Fi. On any other type, including 0, the request is flagged
        // as allowed on mobile data.
        task.setAllowByMobileNet(isNotWifiNetwork());
        // Stored as the string "true" or "false".
        task.putExtra(DownloadConstants.EXTRA_IS_IMAGE, "" + isImage);
        DownloadManager2.getInstance().enqueue(task);
    }

    public void enqueueImageTask(String url, String fileName, boolean isImage) {
        String dir = getImageDownloadPath();
        String downloadPath = TextUtils.isEmpty(dir) ? BrowserSettings2.getImageDownloadPath() +
                File.separator + fileName : dir + File.separator + fileName;
        DownloadRequest task = new DownloadRequest(url, fileName, downloadPath);
        task.setCallback(taskListener);

        task.setAllowByMobileNet(isNotWifiNetwork());
        task.putExtra(DownloadConstants.EXTRA_IS_IMAGE, "" + isImage);
        DownloadManager2.getInstance().enqueue(task);
    }

    public void downloadImageToFile(final String url, String fileName, final Handler handler) {
        String dir = getImageDownloadPath();
        final String downloadPath = TextUtils.isEmpty(dir) ? BrowserSettings2
                .getImageDownloadPath() + File.separator + fileName : dir + File.separator +
                fileName;
        File imageFile = new File(downloadPath);
        // An existing file is not downloaded again. showDownloadResult(true, null) then shows the
        // task-exists toast, and the Handler gets no message.
        if (imageFile.exists()) {
            showDownloadResult(true, null);
        } else {
            // run() is called directly, so the download and file write happen on this thread and
            // the call returns only when they finish.
            new FileSaveTask(url, downloadPath, handler).run();
        }
    }

    private class FileSaveTask implements Runnable {
        private String url;
        private String filePath;
        private Handler handler;

        public FileSaveTask(String url, String filePath, Handler handler) {
            this.url = url;
            this.filePath = filePath;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                ImageDownloader imageDownloader = new ImageDownloader(url);
                byte[] bytes = imageDownloader.download();

                int length = bytes.length;
                OutputStream outputStream = new FileOutputStream(filePath);
                try {
                    outputStream.write(bytes, 0, length);
                    outputStream.flush();
                } finally {
                    // The stream is closed even when write or flush throws.
                    outputStream.close();
                }

                File imageFile = new File(filePath);
                // MSG_SAVED is sent only if the file exists after writing. On
                // MalformedURLException or IOException the trace is printed and the handler
                // receives nothing.
                if (imageFile.exists()) {
                    Message message = handler.obtainMessage();
                    message.what = MSG_SAVED;
                    Bundle data = new Bundle();
                    data.putString(KEY_LOCAL_PATH, filePath);
                    message.setData(data);
                    handler.sendMessage(message);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * These form the message contract with DownloadController's handler: what is MSG_SAVED, and
     * the saved path sits under KEY_LOCAL_PATH in the message data.
     */
    public static final int MSG_SAVED = 1;
    public static final String KEY_LOCAL_PATH = "localPath";

    private boolean isNotWifiNetwork() {
        // Uses the MainController context, not the application context used elsewhere in this
        // class.
        return NetworkUtils2.getInstance().getNetworkType(MainController.getInstance().getContext2()) != 1;
    }

    public String getDownloadPath() {
        // A non-empty preference overrides the default download directory.
        String path = BrowserSettings2.getStringPref("download_path");
        return TextUtils.isEmpty(path) ? BrowserSettings2.getDownloadPath() : path;
    }

    public String getImageDownloadPath() {
        String path = BrowserSettings2.getStringPref("image_download_path");
        return TextUtils.isEmpty(path) ? BrowserSettings2.getImageDownloadPath() : path;
    }

    /**
     * Only a successful .apk result from a real task launches the open intent. Other successes,
     * including the null task passed for an existing image file, show the task-exists toast, and
     * failures show the download toast.
     */
    private void showDownloadResult(boolean isSuccess, DownloadTask task) {
        if (isSuccess) {
            // task is null when the image file already exists
            if (task != null && task.getFilePath().endsWith(".apk")) {
                Intent intent = FileOpenUtils.getOpenFileIntent(task.getFilePath());
                if (null == intent) {
                    Toast.makeText(BrowserApplication.getInstance(), R.string.toast_file_not_exists,
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        BrowserApplication.getInstance().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BrowserApplication.getInstance(), R.string.toast_task_exists, Toast
                        .LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(BrowserApplication.getInstance(), R.string.dialog_download_toast, Toast
                    .LENGTH_SHORT).show();
        }

    }
}
