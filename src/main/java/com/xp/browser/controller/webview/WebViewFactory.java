/*
 * Builds LYWebView instances and sets them up through WebSettingsManager. createWebView chooses
 * the setup by tab type. TYPE_WEBVIEW views get scrollbars, zoom, tracked settings, a JavaScript
 * bridge and third-party cookies, so their settings follow later preference changes. Other types
 * get the manager's fixed defaults without tracking. createWebViewFromProvider lets a caller
 * construct its own subclass, then registers its settings and adds the bridge.
 */
package com.xp.browser.controller.webview;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.xp.browser.controller.TabController2;
import com.xp.browser.model.ETabType;
import com.xp.browser.netinterface.jsbridge.WebJsInterface;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.Tab;

public class WebViewFactory {
    private static WebViewFactory instance;
    private WebSettingsManager settingsManager;

    private WebViewFactory() {
        settingsManager = WebSettingsManager.getInstance();
    }
    
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static WebViewFactory getInstance(){
        if(instance == null){
            instance = new WebViewFactory();
        }
        return instance;
    }
    
    public LYWebView createWebView(Tab tab, TabController2 controller, ETabType type){
        //配置WebView设置
        LYWebView webView = new LYWebView(tab, controller, type);
        if (type == ETabType.TYPE_WEBVIEW) {
            configureWebView(webView);
        } else {
            settingsManager.configureWebView(webView);
        }

        return webView;
    }

    protected void configureWebView(WebView webView) {
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.getSettings().setBuiltInZoomControls(true);

        // A failure is tolerated only when the stack trace names one of the three WebView-provider
        // errors below. Anything else is rethrown.
        try {
            webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        } catch (Throwable e) {
            // Only failures caused by a missing or unloadable WebView provider are tolerated
            String errMsg = Log.getStackTraceString(e);
            if (!errMsg.contains("android.content.pm.PackageManager$NameNotFoundException")
                    && !errMsg.contains("java.lang.RuntimeException: Cannot load WebView")
                    && !errMsg.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                throw e;
            }
            e.printStackTrace();
        }

        // Registering tracks the settings weakly, so preference changes reach this view for as
        // long as its settings object stays reachable.
        settingsManager.registerSettings(webView.getSettings());
        // Exposes a WebJsInterface object to page scripts as the global HtmlStatisticJSInterface.
        webView.addJavascriptInterface(new WebJsInterface(), "HtmlStatisticJSInterface");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    public interface WebViewProvider<T extends LYWebView> {
        T create();
    }

    /**
     * The returned type is an unchecked cast, so the caller's T must match what the provider
     * actually creates. A mismatch fails with ClassCastException at the call site.
     */
    public <T extends LYWebView> T createWebViewFromProvider(WebViewProvider<?> webViewProvider) {
        LYWebView webView = webViewProvider.create();
        setupWebView(webView);
        return (T) webView;
    }

    /**
     * Provider-built views get zoom, tracked settings and the bridge, but not the scrollbar,
     * over-scroll or third-party cookie setup that configureWebView applies.
     */
    private void setupWebView(LYWebView webView) {
        webView.addJavascriptInterface(new WebJsInterface(), "HtmlStatisticJSInterface");
        webView.getSettings().setBuiltInZoomControls(true);
        settingsManager.registerSettings(webView.getSettings());
    }
}
