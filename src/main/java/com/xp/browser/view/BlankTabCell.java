/*
 * Placeholder BrowserView that does nothing: every lifecycle, theme and fullscreen call is
 * ignored, both views it is asked for are null, and it reports itself as neither loading nor
 * ready.
 */
package com.xp.browser.view;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

public class BlankTabCell implements BrowserView {

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {

    }

    @Override
    public void setFullscreen(boolean enable) {

    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Returns null like getWebView, so this cell offers no view of its own to display.
     */
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isWebViewReady() {
        return false;
    }

}
