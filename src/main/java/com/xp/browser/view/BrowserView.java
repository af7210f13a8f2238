package com.xp.browser.view;

import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import com.xp.browser.controller.ThemeListener;

/**
 * Contract for a page view; as a ThemeListener it is repainted for the current theme
 * through applyTheme.
 */
public interface BrowserView  extends ThemeListener {

    void setFullscreen(boolean enabled);

    void applyConfiguration(Configuration configuration);

    @Override
    void applyTheme();

    boolean isWebViewReady();

    void onHide();

    void onShow();

    void onResume();

    WebView getWebView();

    View getContentView();

    boolean isLoading();

    void onDestroyView();
}
