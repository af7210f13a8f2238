/*
 * Declares the contract a browser tab provides: its WebView, URLs, title, favicon and thumbnail,
 * navigation and loading controls, resume, pause and close calls, security and incognito flags,
 * and its top view controller. Because it extends ThemeListener, each tab must also implement that
 * listener.
 */
package com.xp.browser.controller.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.xp.browser.controller.ThemeListener;
import com.xp.browser.view.TopViewController;

public interface WebTab extends ThemeListener {
    Bitmap getThumbnail();
    public WebView getWebView();
    public String getOriginalUrl();
    public String getUrl();
    public void loadUrl(String url);
    public String getTitle();
    public Bitmap getFavicon();
    public void goBack();
    public void goForward();
    public void reloadPage();
    public void stopLoading();
    boolean isLoading();
    Object getTag();
    void resume();
    void pause();
    boolean isSecure();
    void close();
    boolean canGoBack();
    boolean canGoForward();
    boolean isIncognito();

    TopViewController getTabView();
}
