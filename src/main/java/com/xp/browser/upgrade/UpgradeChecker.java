/*
 * Asks the server for upgrade information and decides, from the reply, whether to install a
 * package already on disk, download one, or just report that the app is current. A check sets the
 * shared static context and silent flag, then sends one request with the state callback and the
 * response listener. The response is interpreted by whichever mode the latest check set. A manual
 * check also opens an UpgradeDialog and passes the error listener, while the silent check passes
 * none. Dialog updates are posted to the main looper through mainHandler.
 */
package com.xp.browser.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.xp.browser.R;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;

public class UpgradeChecker {
    private static UpgradeChecker instance;
    private UpgradeDialog upgradeDialog;
    /**
     * Static and overwritten by every check, so two overlapping checks share one mode and one
     * context.
     */
    private static boolean isSilentCheck = true;
    private static Context appContext;
    /** The silent check runs with the application's context too, so dialog work is posted here. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final int STATE_IDLE = 0;
    public static final int STATE_CHECKING = 1;
    public static final int STATE_DONE = 2;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static UpgradeChecker getInstance() {
        if (instance == null) {
            instance = new UpgradeChecker();
        }
        return instance;
    }

    /**
     * 静默检测升级
     */
    public void checkUpgradeSilently(Context context) {
        appContext = context;
        isSilentCheck = true;
        // No error listener is passed, so a failed silent check gives the user no feedback.
        NetworkApi.getInstance().requestUpgradeInfo(upgradeCallBack, responseListener, null);
        Statistics2.onEventWithLabel(appContext, "update_check", "0");
    }

    /**
     * 手动检测升级，需要显示加载Dialog;
     */
    public void checkUpgradeWithDialog(Context context) {
        appContext = context;
        isSilentCheck = false;
        NetworkApi.getInstance().requestUpgradeInfo(upgradeCallBack, responseListener, errorListener);
        // The request is sent before the dialog exists; dismissDialog and showDialog touch it only
        // inside runnables posted to the main looper, so when this runs on the main thread the
        // field is assigned before they execute.
        upgradeDialog = new UpgradeDialog(appContext);
        upgradeDialog.setTitle(R.string.upgrade_dialog_title);
        upgradeDialog.build().show();
        Statistics2.onEventWithLabel(appContext, "update_check", "1");
    }

    private UpgradeCallBack upgradeCallBack = new UpgradeCallBack() {
        @Override
        public void onStateChanged(UpgradeState state) {
            // Only the two version states are handled; any other state leaves the dialog and the
            // stored upgrade flag unchanged.
            switch (state) {
                case HAS_NOT_NEW_VERSION:
                    BrowserSettings2.setUpgradeFlag(false);
                    // No new version: the stored flag is cleared and the open dialog, if any,
                    // switches to its completed state instead of closing.
                    showDialog();
                    break;
                case HAS_NEW_VERSION:
                    BrowserSettings2.setUpgradeFlag(true);
                    dismissDialog();
                    break;
            }
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onProgressWithTotal(int current, int total) {

        }

    };
    private Response.Listener<AppUpItem> responseListener = new Response.Listener<AppUpItem>() {

        @Override
        public void onResponse(AppUpItem item) {
            // The loading dialog is closed before anything else, even when the item is null and
            // nothing more happens.
            dismissDialog();
            if (item == null) {
                return;
            }
            if (isSilentCheck) { // 静默检测
                // Silent mode: a local package at least as new as the server's is offered for
                // install; otherwise Wi-Fi starts downloadAndPrompt at once, while other networks
                // first ask the user before downloadSilently.
                if (isUpgradeApkReady(item)) {
                    DialogUtil2.showUpgradeDialog(appContext, new ButtonCallback() {
                        @Override
                        public void onClick(View v) {
                            UpgradeApkHelper.installUpgrade(item);
                        }
                    }, item.getUpdateInfo());
                } else {
                    if (NetworkUtils2.getInstance().isWifiConnected(appContext)) {
                        UpgradeDownloader.getInstance().downloadAndPrompt(appContext, item);
                    } else {
                        DialogUtil2.showUpgradeDialog(appContext, new ButtonCallback() {
                            @Override
                            public void onClick(View v) {
                                UpgradeDownloader.getInstance().downloadSilently(appContext, item);
                            }
                        }, item.getUpdateInfo());
                    }
                }
            } else { // 手动触发
                // Manual mode always shows the dialog, and readiness is checked again at click
                // time, so a package that finished downloading meanwhile is installed instead of
                // fetched again.
                DialogUtil2.showUpgradeDialog(appContext, new ButtonCallback() {
                    @Override
                    public void onClick(View v) {
                        if (isUpgradeApkReady(item)) { // 升级已存在
                            UpgradeApkHelper.installUpgrade(item);
                        } else { // 需要新下载
                            UpgradeDownloader.getInstance().downloadManually(appContext, item);
                        }
                    }
                }, item.getUpdateInfo());
            }

        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A parse error returns before dismissDialog, so the loading dialog stays open and no
            // toast appears.
            if (error instanceof ParseError) {
                return;
            }
            dismissDialog();
            // Server, timeout and network errors share the network error toast; every other error
            // type gets the generic upgrade error toast.
            boolean serverError = error instanceof ServerError || error instanceof TimeoutError || error instanceof NetworkError;
            if (serverError) {
                Toast.makeText(appContext, R.string.network_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appContext, R.string.upgrade_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
    private void dismissDialog(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }
            }
        });
    }
    private void showDialog(){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Before any manual check the dialog is null, so nothing is shown.
                if (upgradeDialog != null) {
                    upgradeDialog.showCompleteState();
                }
            }
        });
    }
    /**
     * 检测本地是否已下载不低于服务端版本的升级包；
     */
    private boolean isUpgradeApkReady(AppUpItem item) {
        // Also records the found package's path in UpgradeApkHelper, which installUpgrade reads
        // later.
        int upgradeVersionCode = UpgradeApkHelper.findUpgradeVersionCode();
        if (upgradeVersionCode == 0) {
            return false;
        }
        // Equal versions count as ready: server 120 with local 120 is ready, server 121 with local
        // 120 is not; 0 means no matching package was found.
        return item.getVersionCode() <= upgradeVersionCode;
    }
}
