package com.lorlenix.browser.view;

/**
 * Told by a splash page (SplashBasePage, SplashGDTAD) when its ad or guide is done and the main
 * screen should open.
 */
public interface SplashCallBack {
    void startBrowserActivity();
}
