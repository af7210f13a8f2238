package com.hp.news.sdk.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Web settings of the news pages: the article web view and the tracking requests present the same
 * user agent as the news SDK.
 */
public class BrowserSettings {
    private static BrowserSettings sInstance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return sInstance;
    }

    public static String getUAAndroid() {
        return com.news.sdk.dialog.SettingUtil.getUAAndroid();
    }

    /**
     * Article pages run their scripts and keep their DOM storage; text zoom follows the font size
     * setting (75, 100, 125 or 150 percent).
     */
    public void initNavigationWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(getUAAndroid());
        settings.setTextZoom(SettingUtil.getFontSize());
    }
}
