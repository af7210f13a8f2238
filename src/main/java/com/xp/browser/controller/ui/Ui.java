package com.xp.browser.controller.ui;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.view.BackgroundRelativeLayout;
import com.xp.browser.view.BrowserCenterView;
import com.xp.browser.view.CrashRecoveryTabInfo;
import com.xp.browser.view.TopViewController;
import com.xp.browser.view.ToolBarView;

/**
 * Contract between the browser controller and a screen layout. The controller drives lifecycle,
 * full screen, bars and progress through it.
 */
public interface Ui extends ThemeListener {

    // 是否全屏模式
    boolean isFullScreen();

    BackgroundRelativeLayout getBackgroundLayout();

    void resetCrashRecovery();

    boolean isCrashRecoveryShown();

    // hide/Show bottom layout
    void setBottomBarGone();

    void setBottomBarVisible();

    // 返回中间区域view group
    BrowserCenterView getCenterView();

    View getRootView();

    // Progress Bar 设置
    void setLoadProgress(int newProgress);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Each request must end with callback.onCustomViewHidden, whether it is rejected or later left
     * through exitFullScreen.
     */
    void showCustomView(View view, int requestedOrientation,
                        WebChromeClient.CustomViewCallback callback);
    void attachMultiTab(TabController2 controller);

    void showCrashRecovery(CrashRecoveryTabInfo tabInfo);

    // Call when full-screen state changes
    void onFullScreenChanged(boolean full);

    boolean dispatchTouch(MotionEvent ev, int x, int y);

    void onPause();

    void setToolbarVisible(boolean hidden);

    void onResume();

    void onDestroy();

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    /**
     * PhoneUi answers from the tab switcher's editing state; BaseUi answers false.
     */
    boolean handleBackPressed();

    boolean isTitleBarHidden();

    ViewGroup getContentContainer();

    /**
     * Leaves the custom view shown by showCustomView; does nothing if none is showing.
     */
    void exitFullScreen();

    boolean isCustomViewShowing();

    boolean isBottomBarVisible();

    void showBottomBar();

    void hideBottomBar();

    void adjustCenterMargin();

    void onStart();

    void onStop();

    void showProgressBar();

    void hideProgressBar();

    int getToolbarHeight();

    int getTopViewHeight();

    void onClearTabs();

    TopViewController getTopView();

    ToolBarView getNavigationView();

    View getContentFrame();

    void onAttach();

    void onDetach();

    ProgressBar getProgressBar();

    /** The address bar, whose load state the input view keeps. */
    default TopViewController getUrlBar() {
        return getTopView();
    }

    /** The tool bar's view at the bottom, or null. */
    default View getBottomBar() {
        ToolBarView bar = getNavigationView();
        return bar == null ? null : bar.getView();
    }

    /** Height of the header (the top view) above the page. */
    default int getHeaderHeight() {
        return getTopViewHeight();
    }

    /** Whether a tab is open. */
    default boolean hasCurrentTab() {
        return com.xp.browser.controller.MainController.getInstance().getCurrentTab() != null;
    }

    /** Whether a panel (the tab switcher) covers the page; back closes it first. */
    default boolean isPanelShowing() {
        return false;
    }

    default void hidePanel() {
    }

    /** Page-load progress, 0 to 100. */
    default void setProgress(int progress) {
        setLoadProgress(progress);
    }

    /** The view the pages are shown in. */
    default View getContentView() {
        return getContentFrame();
    }

    /** Puts the address bar back for the page being loaded. */
    default void reset() {
        TopViewController top = getTopView();
        if (top != null) {
            top.reset();
        }
    }
}
