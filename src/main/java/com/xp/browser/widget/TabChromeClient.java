/*
 * Routes a tab's WebView chrome events into the app. New-window requests, JS dialogs, custom
 * views, geolocation prompts and file choosers go to TabController2 or the MainController
 * singleton. Title, icon and progress updates are written to the tab's PageState, its history item
 * and an optional ProgressBarHelper. One instance is built per tab with that tab's LYWebView and
 * PageState. setProgressListener can be called at any time, because each use of the listener
 * checks it for null first. JS prompts are split between a JsDispatcher bridge and a real prompt
 * dialog.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.model.data.HistoryItem;
import com.xp.browser.netinterface.jsbridge.JsDispatcher;
import com.xp.browser.netinterface.jsbridge.WebJsInterface;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ProgressBarHelper;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.PageState;
import com.xp.browser.view.Tab;

/**
 * 窗口控制
 */
public class TabChromeClient extends WebChromeClient {
    private static final String TAG = "LYWebChromeClient";
    /**
     * Passed as requestedOrientation when WebView uses the two-argument onShowCustomView.
     */
    private static final int DEFAULT_MODE = 0;
    private Context context;
    private LYWebView webView;
    private TabController2 tabController;
    private PageState pageState;
    private ProgressBarHelper progressListener;

    /**
     * Progress value treated as a finished load; onProgressChanged compares against it, and
     * reportProgress(1) is sent only at this value.
     */
    public static final int PROGRESS_COMPLETE = 100;

    public TabChromeClient(Context context, LYWebView webView, TabController2 tabController, PageState pageState){
        this.context = context;
        this.webView = webView;
        this.tabController = tabController;
        this.pageState = pageState;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        LogUtils.debug(TAG, "4.0+----onCreateWindow isDialog = " + isDialog +" , isUserGesture = " + isUserGesture + " , resultMsg = " + resultMsg.toString());
        // Only popups opened by a user gesture get a new tab and return true. Other requests fall
        // through to the base implementation, which returns false, so no window is created.
        if (isUserGesture) {
            handleNewWindow(isDialog, resultMsg);
            return true;
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    /**
     * Either binds a freshly opened tab's WebView into the WebViewTransport carried by resultMsg,
     * or shows a tip when the web page is not currently shown.
     */
    private void handleNewWindow(boolean isDialog, Message resultMsg ) {
        if (MainController.getInstance().isWebShown()) {
            final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            Tab tab = tabController.openUrlInNewTab((String) null);
            // Marks the tab as page-opened before openTab makes it the active tab.
            tab.setOpenedByPage(true);
            tabController.openTab(tab);
            transport.setWebView(tab.getWebView());
        } else {
            MainController.getInstance().showInvalidTip();
        }
        // Sent on both branches, after setWebView, so WebView can finish the request and load the
        // popup into the transported view.
        resultMsg.sendToTarget();
    }


    @Override
    public void onRequestFocus(WebView view) {
        LogUtils.debug(TAG, "onRequestFocus : title = " + view.getTitle() + "; url = " + view.getUrl());

        // Brings the currently visible tab forward; if none is found, only the base handling runs.
        Tab tab = tabController.findVisibleTab();
        if (tab != null) {
            tabController.openTab(tab);
        }
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        LogUtils.debug(TAG, "onCloseWindow");
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        this.onShowCustomView(view, DEFAULT_MODE, callback);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        MainController.getInstance().onShowCustomView(view, requestedOrientation, callback);
    }

    @Override
    public void onHideCustomView() {
        MainController.getInstance().hideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells WebView the app handles the dialog itself; showAlert now owns the
        // result and must settle it.
        tabController.showAlert(url, message, result);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        tabController.showConfirm(url, message, result);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        LogUtils.debug(TAG, "onJsPrompt url = " + url + " , message = " + message + " , defaultValue = " + defaultValue);
        final JsDispatcher dispatcher = new JsDispatcher(context);
        // JsDispatcher decides whether the message is a bridge call. Messages it rejects become an
        // ordinary prompt dialog; otherwise the dispatcher's return string confirms the prompt
        // with no UI shown.
        if (dispatcher.isInvalidUrl(message)) {
            tabController.showPrompt(url, message, defaultValue, result);
        } else {
            // 和JSBridge关联，将JSBridge的处理结果返回给网页
            result.confirm(dispatcher.dispatch(url, message, defaultValue));
        }
        return true;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        // Stores the favicon on PageState first so updateSecurityState sees it, then stamps the
        // history item with the icon and the current time.
        pageState.setFavicon(icon);
        tabController.updateSecurityState();
        LogUtils.debug(TAG, "onReceivedIcon : icon = " + icon);
        webView.stopMedia();
        HistoryItem history = webView.getHistory();
        if (null != history) {
            history.setIcon(icon);
            history.setTime(System.currentTimeMillis());

            // Icon and time are still set on the in-memory item when its URL is empty; only the
            // save is skipped, and it is also skipped for incognito views.
            if (TextUtils.isEmpty(history.getUrl())) {
                return;
            }
            if (!webView.isIncognito()) {
                webView.saveHistory();
            }
        }
    }



    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Scripts are injected again on every title change: the full-screen check and the video
        // listener always, and night mode only while the theme is in night mode.
        WebJsInterface.injectFullScreenCheck(webView);
        WebJsInterface.injectVideoListener(webView);
        if (ThemeManager.getInstance().isNightMode()) {
            WebJsInterface.applyNightMode((WebView) webView);
        }
        pageState.setTitle(title);
        tabController.updateSecurityState();
        // the address bar shows the state again, now with the page's title
        AppConfigManager.getInstance().refresh();
        LogUtils.debug(TAG, "onReceivedTitle : title = " + title);
        // Media is paused on each title; pages whose URL contains "baidu.com" are also stopped.
        webView.pauseMedia();
        if (webView.getUrl() != null && webView.getUrl().contains("baidu.com")) {
            webView.stopMedia();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LogUtils.verbose(TAG, "newProgress = " +  newProgress);
        // The listener is updated before the branch below, so it sees every value, including 0 and
        // 100.
        updateProgress(newProgress);
        if (PROGRESS_COMPLETE == newProgress) {
            LogUtils.debug(TAG, "onProgressChanged load success");
            webView.stopMedia();
            reportProgress(1);
            boolean isNeedErrorPage = webView.hasLoadFailed();
            if (isNeedErrorPage) {
                webView.retryLoad();
            } else {
                webView.showErrorPage();
            }
        } else if (newProgress > 0 && 100 > newProgress) {
            if (newProgress >= 90) {
                LogUtils.verbose(TAG, "newProgress>=50!!!!!!!!!!!!" + newProgress);
                MainController.getInstance().getController().setProgress(newProgress);
            }
            if (AppConfigManager.getInstance().getOperationStatus() == EOperationStatus.ON_LOAD) {
                return;
            }
            webView.pauseMedia();
        }
    }

    private boolean canReportProgress(){
        return progressListener == null || progressListener.getState() == 1;
    }

    private void updateProgress(int newProgress) {

        if (progressListener != null) {
            progressListener.setLoadProgress(newProgress);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // The base call runs first, then TabController2 shows its own prompt and keeps the
        // callback.
        tabController.showLocationPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        tabController.clearLocationPrompts();
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        LogUtils.debug(TAG, "acceptType = " + acceptType + " , capture = " + capture);
        // Forwards the accept type and capture hint unchanged to MainController.
        MainController.getInstance().openFileChooser(uploadMsg, acceptType, capture);
    }


    public void openFileChooserWithType(ValueCallback<String[]> uploadMsgs, String acceptTypes, boolean capture){
        LogUtils.debug(TAG, "showFileChooser");
        MainController.getInstance().openFileChooserLegacy(uploadMsgs,acceptTypes,capture);

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.d("jdoe","onShowFileChooser filePathCallback = "+filePathCallback);
        // The boolean from MainController is handed back to WebView; true means a result will
        // later be delivered to filePathCallback.
        return MainController.getInstance().showFileChooser(webView, filePathCallback, fileChooserParams);
    }


    /**
     * 设置加载进度条回调对象
     * @param loadProgressListener
     */
    public void setProgressListener(ProgressBarHelper loadProgressListener) {
        // Replaces any earlier listener. Null is allowed, since updateProgress and reportProgress
        // both check for it.
        this.progressListener = loadProgressListener;
    }

    /**
     * 更新TAB进度
     * @param state
     */
    private void reportProgress(int state) {
        if (progressListener != null) {
            progressListener.setState(state);
        }
    }
}
