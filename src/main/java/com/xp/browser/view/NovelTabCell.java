/*
 * Home-pager page that hosts an embedded novel SDK view under a status-bar spacer. The constructor
 * inflates the layout and sizes the spacer to the status bar height. It then posts creation of the
 * NovelSDKView one second later, so novelView stays null until then, and onShow and onResume
 * forward to it only once it exists. When the novel view reports its loaded callback, the cell
 * passes it on to MainController as a page-finished notice.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.xp.browser.R;
import com.xp.browser.barlibrary.ImmersionBar2;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.widget.MainViewPager;

import novel.ui.main.NovelSDKView;

public class NovelTabCell implements BrowserView {

    private static final String TAG = "NovelTabCell";
    private static final int MSG_LOAD_VIEW = 201;
    private Context context;
    private NovelSDKView novelView;
    private View rootView;
    private View statusBarView;
    private MainViewPager viewPager;
    private TabController2 tabController;
    /**
     * Kept in a field so a single listener instance is registered on the novel view; it only
     * delegates to the static onNovelCallback.
     */
    private NovelSDKView.OnLoadedListener loadCallback = () -> onNovelCallback();

    public NovelTabCell(TabController2 tabController, MainViewPager viewPager) {
        this.tabController = tabController;
        // The context comes from the controller; initView casts it to Activity to read the status
        // bar height, so it must be an Activity.
        this.context = this.tabController.getContext3();
        this.viewPager = viewPager;
        initView(tabController);
    }

    private void initView(TabController2 tabController) {
        // Inflated with no parent; the root view is attached only wherever getContentView is later
        // placed.
        rootView = LayoutInflater.from(tabController.getContext3()).inflate(R.layout.layout_novel_tab_cell, null);
        statusBarView = rootView.findViewById(R.id.status_bar_view_layout);
        statusBarView.setBackgroundResource(R.color.white);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBarView.getLayoutParams();
        // The spacer's height is set to the status bar height so the novel content starts below
        // the system bar.
        statusBarLayoutParams.height = ImmersionBar2.getStatusBarHeight((Activity) context);
        statusBarView.setLayoutParams(statusBarLayoutParams);
        FrameLayout novelLayout = rootView.findViewById(R.id.layout_novel);
        // the novel view is created a second after the cell is built
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                novelView = new NovelSDKView(context);
                // The static embedded flag is set on the class before the view is added and
                // created, so it is already in place when create runs.
                NovelSDKView.embedded = true;
                novelLayout.addView(novelView);
                // create is given a null Bundle, so the novel view starts with no saved state.
                novelView
                        .setShowNavigationIcon(false)
                        .setLeftEdgeSwipeEnabled(true)
                        .setOnLoadedListener(loadCallback)
                        .create((Bundle) null);
            }
        }, 1000);

        initTabs();
    }

    /**
     * Handed to the novel view, which calls it on a right swipe at its first tab; MainController's
     * page-finished notice then moves the home pager on, from this page back to the first.
     */
    private static void onNovelCallback() {
        MainController.getInstance().onPageFinishedNotify();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {
        AndroidUtils.getCoreCount(context);
    }

    @Override
    public void onShow() {
        // Until the delayed creation has run, novelView is null and the show notice is dropped,
        // not queued.
        if (novelView != null) {
            novelView.onShow();
        }
    }

    @Override
    public void setFullscreen(boolean enable) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onResume() {
        if (novelView != null) {
            novelView.onResume();
        }
    }

    /**
     * Runs the state, background, listener and night-mode steps in that order each time it is
     * called.
     */
    @Override
    public void applyTheme() {
        initState();
        applyBackground();
        initListeners();
        refreshNightMode();
    }


    @Override
    public boolean isLoading() {
        return false;
    }


    @Override
    public boolean isWebViewReady() {
        return false;
    }

    @Override
    public void onDestroyView() {

    }

    private void applyBackground() {
        getColor(R.color.search_bg);
        if (isNightMode()) {
            getColor(R.color.primary_text_color_dark);
        }
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    private void refreshNightMode() {
        isNightMode();
    }

    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }


    private void initTabs() {
    }

    private void initState() {

    }

    private void initListeners() {

    }

}
