/*
 * Links web pages and the browser. Instance methods marked @JavascriptInterface are called from
 * page script through window.HtmlStatisticJSInterface, and the static methods push script into a
 * WebView by loading "javascript:" URLs. injectFullScreenCheck stores the page's host tab in the
 * static currentTab, which the fullScreen, showTitleBar and bodyHasChildNodes callbacks later act
 * on, so the check has to be injected before those callbacks arrive. Bridge calls arrive off the
 * main thread, so tab changes are posted to a main-looper Handler.
 */
package com.xp.browser.netinterface.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.utils.ImageFileCache;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.Tab;
import com.xp.browser.view.WebTab;

/**
 * <p>@业务介绍: webview加载页面可能回调Java代码时的JSBridge入口</p>
 */
public class WebJsInterface {

    private static final String TAG = "HtmlStatisticJSInterface";

    // 全屏状态
    private static final int MSG_FULL_SCREEN = 201;

    // 非全屏状态
    private static final int MSG_TITLE_BAR = 202;

    /**
     * Static and shared by every instance, so it always holds the tab of the most recent
     * injectFullScreenCheck call.
     */
    private static Tab currentTab;

    private static final String NIGHT_ON_SCRIPT = "jsApi/nightmodeon.js";
    private static final String NIGHT_OFF_SCRIPT = "jsApi/nightmodeoff.js";

    /**
     * 使用Handler切换为主线程
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        // MSG_FULL_SCREEN opens currentTab with true and MSG_TITLE_BAR with false; any other
        // message code is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FULL_SCREEN:
                    MainController.getInstance().openTab(currentTab, true);
                    break;
                case MSG_TITLE_BAR:
                    MainController.getInstance().openTab(currentTab, false);
                    break;
            }
        }
    };

    @JavascriptInterface
    public void onH5Event(String cate, String act, String label) {
        try {
            // An event is recorded only when label is empty: with no act it goes through
            // onEvent(cate), otherwise through onEventWithLabel(cate, act). A non-empty label
            // records nothing.
            if (TextUtils.isEmpty(label)) {
                if (TextUtils.isEmpty(act)) {
                    Statistics2.onEvent(cate);
                } else {
                    Statistics2.onEventWithLabel(cate, act);
                }
            }
        } catch (Exception e) {
            LogUtils.debug("HtmlStatisticJSInterface", "HtmlStatisticJSInterface----onH5Event e : " + e);
        }
    }

    @JavascriptInterface
    public void video(String src) {
        LogUtils.debug(TAG, "HtmlStatisticJSInterface----video " + src);
        showToast();
    }

    /**
     * The injected script adds listeners only to the video elements present at injection time.
     * status becomes 1 on play and 0 on pause or end; netchangecallback sets it to 2, and the next
     * timeupdate that sees 2 calls showToast and resets it to 0, so a network change during
     * playback warns once.
     */
    public static void injectVideoListener(LYWebView webView) {
        LogUtils.debug(TAG, "");
        StringBuilder str = new StringBuilder();
        str.append("(function(){");
        str.append("var videoEls = document.querySelectorAll('video');");
        str.append("var status = 0, isVideo = false;");
        str.append("showLocalNativeTip();");
        str.append("function showLocalNativeTip(){");
        str.append("for(var i = 0; i < videoEls.length; i++){");
        str.append("webviewListenerVideo(videoEls[i],i);");
        str.append("}");

        str.append("function webviewListenerVideo(el,index){");
        str.append("el.addEventListener('play',function(){");
        str.append("status = 1;");
        str.append("window.HtmlStatisticJSInterface.video(el.src);");
        str.append("},false);");
        str.append("el.addEventListener('pause',function(){");
        str.append("status = 0;");
        str.append("},false);");
        str.append("el.addEventListener('ended',function(){");
        str.append("status = 0;");
        str.append("},false);");
        str.append("el.addEventListener('timeupdate',function(){");
        str.append("if(status === 2){");
        str.append("window.HtmlStatisticJSInterface.showToast();");
        str.append("status = 0;");
        str.append("}");
        str.append(" },false);");
        str.append("}");
        str.append("}");
        str.append("function netchangecallback(){");
        str.append("status = 2;");
        str.append("}");
        str.append("window.netchangecallback = netchangecallback;");
        str.append("})();");
        webView.loadUrl("javascript:" + str.toString());
    }

    @JavascriptInterface
    public void showToast() {
        // 播放视频
        LogUtils.debug(TAG, "HtmlStatisticJSInterface----showToast ");
        NetworkUtils2 netwokUtils = NetworkUtils2.getInstance();

        int netType = netwokUtils.getNetworkType(MainController.getInstance().getContext2());
        // The warning appears only when the network type equals NET_TYPE_MOBILE (2).
        if (netType == NetConstants.NET_TYPE_MOBILE) {
            Context context = MainController.getInstance().getContext2();
            ToastUtils2.showToast(context, context.getString(R.string.mobile_network_toast));
        }
    }

    /**
     * 网络切换
     *
     * @param view
     */
    public static void notifyNetChange(WebView view) {
        // Runs the window.netchangecallback defined by injectVideoListener, which has no handler
        // on pages where that script has not run.
        if (view == null) {
            return;
        }
        LogUtils.debug(TAG, "netchangecallback----------------------------------------");
        view.loadUrl("javascript:netchangecallback()");
    }


    // 检测是否是全屏状态
    @JavascriptInterface
    public void fullScreen() {
        // The bridge thread only sends a message; the tab change itself happens in the main-looper
        // handler.
        handler.sendEmptyMessage(MSG_FULL_SCREEN);
    }

    @JavascriptInterface
    public void showTitleBar() {
        handler.sendEmptyMessage(MSG_TITLE_BAR);
    }

    /**
     * 注入获知全屏状态的js脚本
     *
     * @param webview
     */
    public static void injectFullScreenCheck(LYWebView webview) {
        // The host tab is stored before the script runs, so the fullScreen or showTitleBar
        // callback it triggers finds the right tab. A page element with id gn-meta-fullscreen
        // selects full screen.
        currentTab = webview.getHostTab();
        StringBuilder str = new StringBuilder();
        str.append("if(document.getElementById('gn-meta-fullscreen')){");
        str.append("window.HtmlStatisticJSInterface.fullScreen();");
        str.append("} else {");
        str.append("window.HtmlStatisticJSInterface.showTitleBar();");
        str.append("}");
        webview.loadUrl("javascript:" + str.toString());

    }

    /**
     * 应用夜间模式
     *
     * @param view
     **/
    public static void applyNightMode(WebView view) {
        // Reads the night-mode script text from assets and runs it in the page as a javascript:
        // URL; removeNightMode does the same with the off script.
        String javaNetcode = ImageFileCache.readAssetText(NIGHT_ON_SCRIPT);
        final String javaNet = "javascript:" + javaNetcode;
        view.loadUrl(javaNet);
    }

    /**
     * 停用夜间模式
     *
     * @param view
     */
    public static void removeNightMode(WebView view) {
        String javaNetCode = ImageFileCache.readAssetText(NIGHT_OFF_SCRIPT);
        final String javaNet = "javascript:" + javaNetCode;
        view.loadUrl(javaNet);
    }

    /**
     * 判断当前页面内容是否为空
     *
     * @param hasChildNodes
     */
    @JavascriptInterface
    public void bodyHasChildNodes(boolean hasChildNodes) {
        Log.d("hasChildNodes", "onPageFinished hasChildNodes:" + hasChildNodes + "");
        // Pages whose body has child nodes are left alone. For an empty body on a WebTab, the
        // check and goBack are posted to the main thread, and the page goes back only when its URL
        // contains the domain tested below.
        if (hasChildNodes) return;
        if (currentTab != null && currentTab instanceof WebTab && currentTab.getWebView() != null) {
            final WebView webView = currentTab.getWebView();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Log.d("hasChildNodes", "  onPageFinished" + webView.getUrl());
                    if (webView != null && webView.getUrl() != null && webView.getUrl().contains("baidu.com")) {
                        webView.goBack();
                    }
                }
            });
        }
    }
}
