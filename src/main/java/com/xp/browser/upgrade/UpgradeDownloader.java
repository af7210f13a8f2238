/*
 * Downloads an upgrade APK on one background thread, then installs it either directly or after a
 * confirmation dialog, depending on which public entry point started it. Each entry point checks
 * the network first, and only the manual one tells the user when offline. startDownload submits a
 * job that removes any old file, streams the URL to external storage through FileUtils, and hands
 * the path to UpgradeApkHelper. Because the executor has a single thread, a second request waits
 * until the first download finishes.
 */
package com.xp.browser.upgrade;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.FileUtils;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 版本下载.
 */
public class UpgradeDownloader {

    private static final String TAG = "UpgradeDownloader";

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread needs a Looper, and the confirmation dialog runs on it.
     */
    private Handler handler = new Handler();
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    private static UpgradeDownloader instance;

    /**
     * The instance is created lazily on the first call and shared afterwards.
     */
    public static UpgradeDownloader getInstance() {
        if (instance == null) {
            instance = new UpgradeDownloader();
        }
        return instance;
    }


    public void downloadAndPrompt(Context context,final AppUpItem item) {
        if (!NetworkUtils2.getInstance().isNetworkAvailable(context)) {
            return;
        }
        // The confirm mode asks before installing once the file is ready.
        startDownload(context,item,DIALOG_CONFIRM);
    }

    public void downloadSilently(Context context,final AppUpItem item) {
        if (!NetworkUtils2.getInstance().isNetworkAvailable(context)) {
            return;
        }
        // The silent mode installs as soon as the file is written, with no dialog.
        startDownload(context,item,DIALOG_NONE);
    }

    public void downloadManually(Context context,final AppUpItem item) {
        if (!NetworkUtils2.getInstance().isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
            return;
        }
      // The manual mode also installs directly after downloading.
      startDownload(context,item,DIALOG_PROGRESS);
    }


    /**
     * Returns the shared executor, creating a new single-thread one if the field is null.
     */
    public ExecutorService getExecutor() {
        if(executor==null){
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    private static final int DIALOG_CONFIRM = 1;    // just confirm dialog
    private static final int DIALOG_PROGRESS = 2;   // manual download, install directly
    private static final int DIALOG_NONE = 0;       // no dialog

    private void startDownload(final Context context,final AppUpItem item,final int mode) {
        final String url = item.getApkUrl();
        // A null or empty APK URL stops here, before any statistics event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Statistics2.onEvent("update_download_start");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // This blocks the executor thread until the whole file is written or the download
                // fails.
                final String path = downloadFile(url,  UpgradeApkHelper.upgradeFolderPath, "Black_shark_browser.apk");
                // On failure the job ends with no user feedback in every mode.
                if (path == null) {
                    return;
                }
                if (mode == DIALOG_PROGRESS || mode == DIALOG_NONE) {
                    UpgradeApkHelper.installApkFile(path,item);
                } else {
                    // The dialog is posted 500 ms later to the handler's thread, because views
                    // must be touched there. The install event is only recorded if the user taps
                    // the dialog button.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil2.showUpgradeDialog(context, new ButtonCallback() {
                                @Override
                                public void onClick(View v) {
                                    UpgradeApkHelper.installApkFile(path,item);
                                    Statistics2.onEvent("update_install_show");

                                }
                            }, item.getUpdateInfo());
                        }
                    }, 500);

                }
            }
        });
    }
    /**
     * 从服务器端下载数据
     */
    private String downloadFile(String mURL, String path, String fileName) {
        InputStream inputStream = null;
        String filePath = null;

        // The target is the external storage root, then path, then fileName, each joined with the
        // platform file separator.
        LogUtils.debug(TAG, "downFile----path = " + path + "/n fileName = " + fileName);
        System.out.println("downFile");
        try {
            FileUtils fileUtils = new FileUtils();
            // 已存在的同名文件先删除
            String targetPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator + path + File.separator + fileName;
            // Any existing file with the same name is deleted before writing begins.
            if (fileUtils.fileExists(targetPath)) {
                fileUtils.deleteFile(new File(targetPath));
                System.out.println("exits " + targetPath);
            }
            inputStream = openUrlStream(mURL);
            System.out.println("inpustStream:" + inputStream);
            // A null stream from a failed connection returns a null path.
            if (inputStream == null) {
                return filePath;
            }

            File resultFile = fileUtils.writeFile(path,
                    fileName, inputStream);

            // A null result from writeFile also counts as failure. The success event fires only
            // when a file was produced.
            if (resultFile == null) {
                return filePath;
            }
            filePath = resultFile.getPath();
            Statistics2.onEvent("update_download_succeed");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every exit, including the early returns inside the try.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

    /**
     * Uses default connection settings with no explicit timeout. A malformed URL, an I/O error, or
     * an error status (which makes getInputStream throw) returns null instead of throwing.
     */
    public static InputStream openUrlStream(String url) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            return in;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
