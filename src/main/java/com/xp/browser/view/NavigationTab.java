/*
 * A tab type that reuses the WebTab web view setup but reports itself as a navigation tab and
 * sends back and forward straight to the tab controller. Its history checks report nothing to go
 * back or forward to, its screenshot is null, and its theme, fullscreen and configuration hooks do
 * nothing.
 */
package com.xp.browser.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.xp.browser.controller.TabController2;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.NavigationTabData;

/**
 * 具有导航功能的标签页
 */
public class NavigationTab extends WebTab implements BrowserView {

    public NavigationTab(TabController2 mainController,
                         NavigationTabData tabData) {
        super(mainController, tabData);
    }

    @Override
    public boolean goBackInNavigation() {
        // Skips the web view history that WebTab checks first, so the controller alone decides the
        // result.
        return controller.goBack();
    }

    @Override
    public boolean goForwardInNavigation() {
        return controller.goForward();
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_NAVIGATION;
    }

    @Override
    public void setFullscreen(boolean enabled) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void applyTheme() {
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {
    }

    @Override
    public boolean canGoBack() {
        // Always false, so history-based callers see no page to return to even if the inner web
        // view has one.
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public Bitmap getScreenshot() {
        return null;
    }

    @Override
    public boolean isWebViewReady() {
        return super.isWebViewReady();
    }
}
