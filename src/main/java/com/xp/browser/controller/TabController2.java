/*
 * Keeps the browser's ordered tab list, the tab on show and a list of closed tabs that are kept
 * alive, and places each tab's content into the main content container. Tabs are built through
 * TabCellRegistry or as a NewsTab, put into the list at a position or at the end, and are then
 * shown through openTab. openTab runs switchToTab, which clears search focus, attaches the tab's
 * view or fragment, hides the previous tab, marks the new tab primary and refreshes the toolbar,
 * progress, menu, security and background state. Parent and child links between tabs carry back
 * and forward moves from one tab to another, and every change to the list is followed by
 * refreshTabCount so SearchManager shows the right count. One shared instance comes from
 * getInstance, and attach must run before any tab is shown, because it supplies the container.
 */
package com.xp.browser.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.hp.news.sdk.fragment.DetailFragment;
import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.dialog.NovelGuideDialog;
import com.xp.browser.controller.ui.Ui;
import com.xp.browser.fragment.BaseFragment2;
import com.xp.browser.fragment.BrowserFragment;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.NavigationTabData;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.model.data.ChannelItem;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.ListenerManager;
import com.xp.browser.utils.ToastUtils2;
import com.xp.browser.utils.UrlUtils;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.MultiWindowView;
import com.xp.browser.view.NavigationPageManager;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.view.NavigationTabHolder;
import com.xp.browser.view.NewsTab;
import com.xp.browser.view.PageState;
import com.xp.browser.view.PopupViewManager;
import com.xp.browser.view.Tab;
import com.xp.browser.view.WebTab;
import com.xp.browser.multitab.ThumbnailCaptureListener;
import com.xp.browser.multitab.widget.MultiTabScreen;

import java.util.ArrayList;
import java.util.List;

import novel.data.BusEvents;
import novel.ui.main.NovelSDKView;

/**
 * TabController负责选项组件
 */
public class TabController2 {
    private static final String TAG = "TabController";

    /**
     * Created lazily by getInstance. Only the host from the first call is ever used, and only
     * clearInstance resets the field.
     */
    private static TabController2 instance;
    /**
     * Read from a resource each time an instance is built; canAddTab compares the list size
     * against it.
     */
    public static int maxTabs;
    private final MainController host;
    /**
     * Tabs in display order. closeAllTabs sets the list to null, so most methods check for null,
     * and the create methods and onResume build a new list.
     */
    private ArrayList<Tab> tabs = new ArrayList<Tab>();//显示的标签列表
    /**
     * Holds tabs that removeTab took out with canReuseTab false. They are paused but not
     * destroyed, so a child link can still bring them back; closeAllTabs destroys them.
     */
    private ArrayList<Tab> closedTabs = new ArrayList<Tab>();//关闭前容纳已关闭标签的列表
    /**
     * Null before the first openTab and after closeAllTabs or onDestroy. removeTab leaves it
     * pointing at a removed tab until another tab is opened.
     */
    private Tab currentTab;
    /**
     * Set by attach; web tab views are swapped in and out of it one at a time.
     */
    private ViewGroup tabContainer;
    /**
     * Fetched from the host again on every switchToTab; fragment tabs can only be shown while it
     * is non-null.
     */
    private BaseFragment2 navFragment;
    /**
     * One MATCH_PARENT params object, shared by every view placed in tabContainer.
     */
    private ViewGroup.LayoutParams layoutParams;
    private static final String RESULT_KEY = "result";
    /**
     * Taken from MainController.getInstance() and not from the constructor's host argument;
     * shouldOverrideUrl uses it.
     */
    private Ui topBar;


    /**
     * Set to true by returnToSourceTab; while it is true, showLocationPrompt shows nothing. Only
     * setLocationBlocked changes it.
     */
    private boolean locationBlocked = false;

    private TabController2(MainController host) {
        this.host = host;
        maxTabs = host.getContext2().getResources().getInteger(R.integer.maxTabCount);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        topBar = MainController.getInstance().getController();
    }

    /**
     * 单例模式
     *
     * @return 返回本类的强引用
     */
    public static TabController2 getInstance(MainController host) {
        // On later calls the host argument is ignored and the existing instance is returned.
        if (instance == null) {
            instance = new TabController2(host);

        }
        return instance;
    }

    /**
     * 设置参数，载入初始时的页面
     *
     * @param host   主控器
     * @param intent 初始页面
     */
    public void attach(MainController host, Intent intent) {
        // The container has to be known before openFromIntent, because openTab puts the first
        // tab's view into it.
        tabContainer = host.getController().getContentContainer();
        openFromIntent(intent);
    }

    private void openFromIntent(Intent intent) {
        // The search page is shown only after the home tab is open, so it appears over that tab.
        Tab t = resolveInitialTab(intent);
        refreshNotification();
        openTab(t);
        if (isGoSearchIntent(intent)) {
            SearchManager.getInstance().showSearchPage();
        }
    }

    private Tab resolveInitialTab(Intent intent) {
        Tab t = null;
        // intent must be non-null here, since getData is called on it straight away. A URL with
        // the novel deep-link prefix always gets a home tab.
        if (intent.getData() != null
                && intent.getData().toString().startsWith("bsbrowser://novel/tabs?i=1")) {
            BusEvents.postPosition(1);
            NovelSDKView.launchSource = NovelSDKView.SOURCE_DEEP_LINK;

            // The Handler is bound to the calling thread's looper, so MainController is notified
            // on that thread 400 ms later, after the tab below has been opened.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainController.getInstance().onPageFinishedNotify();
                }
            }, 400);

            t = createHomeTab();
            return t;
        }
        if (isGoSearchIntent(intent)) {
            t = createHomeTab();
            return t;
        }

        // Any other data URL opens a web tab for it; with no data, a home tab is opened.
        if (intent != null && intent.getData() != null) {
            String url = intent.getData().toString();
            t = createTabFromIntent(intent, url);
            Log.i(TAG, "initTab get url from intent: " + url);
        } else {
            t = createHomeTab();
        }
        return t;
    }

    /**
     * 供其它类调用创建新的主页标签
     *
     * @return
     */
    public Tab createHomeTab() {
        Log.v("marlow", "createHomeTab 140 ");
        // A position of -1 appends the tab, and sync true is passed on to TabCellRegistry;
        // createBackgroundTab passes false.
        return createNavigationTab(-1, true);
    }

    private boolean isGoSearchIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (intent.getData() == null) {
            return false;
        }
        String url = intent.getData().toString();
        Log.i(TAG, "isGoSearchPage: " + url);
        return isGoSearchUrl(url);
    }

    /**
     * Only the exact string "go_search_page" counts; an empty or null URL gives false.
     */
    private boolean isGoSearchUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.equals("go_search_page")) {
            return true;
        }
        return false;
    }

    /**
     * Only tabs in the list are changed; tabs in closedTabs and tabs with no WebView keep their
     * setting.
     */
    public void setLoadImages(boolean loadImages) {
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            WebView web = tabs.get(i).getWebView();
            if (web != null) {
                web.getSettings().setLoadsImagesAutomatically(loadImages);
            }
        }
    }


    /**
     * 创建新导航标签
     *
     * @return
     */
    public Tab createNavigationTab(int pos, boolean sync) {

        NavigationTabData model = new NavigationTabData();
        model.setType(ETabType.TYPE_NAVIGATION);
        NavigationTab2 tab = TabCellRegistry.getInstance().createTab(this, model, sync);

        if (tabs == null) {
            tabs = new ArrayList<Tab>();
        }
        // -1 appends the tab. Any other value inserts it there and shifts later tabs right, and a
        // value outside 0..size makes ArrayList throw IndexOutOfBoundsException.
        if (-1 == pos) {
            tabs.add(tab);
        } else {
            tabs.add(pos, tab);
        }

        // The tab is counted but not shown; the caller must pass it to openTab.
        refreshTabCount();

        return tab;

    }

    /**
     * 创建新闻标签并打开
     *
     * @param pos
     * @param args
     * @return
     */
    public Tab createNewsTabAt(int pos, Bundle args) {
        NavigationTabData model = new NavigationTabData();
        model.setType(ETabType.TYPE_NEWSVIEW);
        NewsTab tab = new NewsTab(this, args);

        if (tabs == null) {
            tabs = new ArrayList<Tab>();
        }
        if (-1 == pos) {
            tabs.add(tab);
        } else {
            tabs.add(pos, tab);
        }
        // The parent is the tab on show before this one. When the news tab closes through
        // toggleFragment(true), currentTab goes back to this parent.
        tab.setFromType(Tab.TabWebFromType.FROM_CREATE_TAB);
        tab.setParentTab(currentTab);

        // Unlike the web and home creators, this method opens the tab itself before the count is
        // refreshed.
        openTab(tab);
        refreshTabCount();

        return tab;
    }

    /**
     * 在末尾创建新闻标签
     *
     * @param args
     * @return
     */
    public Tab createNewsTab(Bundle args) {
        return createNewsTabAt(-1, args);
    }

    /**
     * 从意向创建标签
     *
     * @param intent 意向
     * @param url
     * @return 返回标签
     */
    private Tab createTabFromIntent(Intent intent, String url) {
        NavigationTabData menu = new NavigationTabData();
        menu.setUrl(url);
        menu.setType(ETabType.TYPE_WEBVIEW);
        Tab tab = createWebTabFromModel(menu);

        // Both FROM_NAVIGATION and FROM_OUT lead returnFromTab down the same branch: on back, the
        // tab's parent is put back at its index and this tab becomes that parent's child.
        Boolean backToNav = intent.getBooleanExtra("back_to_navigation", false);
        String action = intent.getAction();
        if (backToNav || "android.intent.action.WEB_SEARCH".equals(action)) {
            tab.setFromType(Tab.TabWebFromType.FROM_NAVIGATION);
        } else {
            tab.setFromType(Tab.TabWebFromType.FROM_OUT);
        }
        return tab;
    }

    /**
     * 根据模型在末尾创建标签
     *
     * @param menu 主页模型
     * @return 返回标签
     */
    public Tab createWebTabFromModel(NavigationTabData menu) {
        return addTabAt(menu, -1);
    }

    /**
     * 新网页标签创建于最后面
     *
     * @param url
     * @return
     */
    public Tab createWebTab(String url) {
        return createWebTabAt(url, -1);
    }

    /**
     * 新网页标签创建于指定位置
     *
     * @param url
     * @return
     */
    public Tab createWebTabAt(String url, int pos) {
        NavigationTabData menu = new NavigationTabData();
        menu.setUrl(url);
        menu.setType(ETabType.TYPE_WEBVIEW);
        // Appending goes through createWebTabFromModel, which also puts the view at the front of
        // the container. An explicit position only inserts the tab and leaves the view until
        // attachTabView.
        if (-1 == pos) {
            return createWebTabFromModel(menu);
        } else {
            return addTabAt(menu, pos);
        }
    }

    public Tab createChildTab(String url) {
        NavigationTabData menu = new NavigationTabData();
        menu.setUrl(url);
        menu.setType(ETabType.TYPE_WEBVIEW);
        Tab t = createWebTabFromModel(menu);
        // FROM_CREATE_TAB makes back close and destroy this tab and then reopen the parent
        // recorded here.
        t.setFromType(Tab.TabWebFromType.FROM_CREATE_TAB);
        t.setParentTab(currentTab);
        return t;
    }

    /**
     * 创建对应标签并将其置于指定位置，即加入标签列表
     *
     * @param menu 主页模型
     * @param pos  位置
     * @return 返回加入的标签
     */
    public Tab addTabAt(NavigationTabData menu, int pos) {

        Tab tab = TabCellRegistry.getInstance().createTab(this, menu);
        if (tabs == null) {
            tabs = new ArrayList<Tab>();
        }

        // Only an appended web tab has its view put into the container at once. Inserted tabs and
        // appended non-web tabs get their content placed when they are opened.
        if (-1 == pos) {

            if (menu.getType() == ETabType.TYPE_WEBVIEW) {
                PopupViewManager.getInstance().addViewToFront((View) tab.getContent(), tabContainer, layoutParams);
            }
            tabs.add(tab);

        } else {
            tabs.add(pos, tab);
        }

        refreshTabCount();

        return tab;
    }

    /**
     * 刷新工具状态
     */
    public void updateToolbarState() {
        if (currentTab == null)
            return;
        // Home and news tabs close the search bar; any other type opens the search page.
        if (ETabType.TYPE_NAVIGATION == currentTab.getTabType() || ETabType.TYPE_NEWSVIEW == currentTab.getTabType()) {
            MainController.getInstance().closeSearch(4);
        } else {
            MainController.getInstance().openSearchPage();
        }
    }

    /**
     * Returns the first tab in list order that reports itself visible, or null.
     */
    public Tab findVisibleTab() {
        if (tabs != null) {
            for (Tab t : tabs) {
                if (t.isVisible()) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * 打开标签
     *
     * @param tab 标签
     * @return
     */
    public boolean openTab(Tab tab) {
        return switchToTab(tab, true);
    }

    /**
     * 切换为指定标签
     *
     * @param tab         标签
     * @param savePreTab  是否保存上个标签
     * @return
     */
    private boolean switchToTab(Tab tab, boolean savePreTab) {
        // A null tab returns false and leaves all state unchanged; callers such as recoverEmptyTab
        // rely on this when a tab has no parent.
        if (tab == null) {
            return false;
        }
        // navFragment must be fresh before attachTabView, because attachFragmentTab reads it.
        refreshHost();
        dismissPreviousState();

        // The view is attached while currentTab still names the previous tab. attachTabView uses
        // that to hide a news fragment that is being left, so setCurrentTab must come afterwards.
        attachTabView(tab);

        // 保存前个标签的数据
        if (savePreTab) {
            // With savePreTab false, the previous tab is not sent onHide, as in
            // closeTabAndRefresh; selectTab still pauses it.
            pauseCurrentTab();
        }

        setCurrentTab(tab);

        // Every listed tab other than this one gets setPrimary(false) and onPause. A tab that is
        // not in the list gets no onResume.
        selectTab(tab);

        // 新闻标签不需要刷新工具栏等状态
        if (ETabType.TYPE_NEWSVIEW == currentTab.getTabType()) {
            return true;
        }

        refreshTabChrome();

        updateMenuState();

        noop();

        updateSecurityState();

        host.getController().adjustCenterMargin();

        updateToolbarState();

        updateNavigationState();

        return true;
    }

    /**
     * 刷新背景布局的显示状态
     */
    private void updateNavigationState() {
        // The background is kept only if the home tab is current and the background is already
        // visible; this never turns a hidden background on. For example, a web tab always hides
        // it, and a home tab whose background is hidden leaves it hidden.
        if (getCurrentTabType() == ETabType.TYPE_NAVIGATION
                && host.getController().getBackgroundLayout().isVisible()) {
            host.getController().getBackgroundLayout().setVisible(true);
        } else {
            host.getController().getBackgroundLayout().setVisible(false);
        }
    }

    /** The activity context the tabs (and their WebViews) are created with. */
    public Context getContext() {
        return host.getContext2();
    }

    /**
     * A tab is about to load a URL: the home background follows the current tab type again
     * (a web tab hides it).
     */
    public void onLoadUrl() {
        updateNavigationState();
    }

    /**
     * Sends onHide to the tab being left; its onPause comes later from selectTab.
     */
    private void pauseCurrentTab() {
        Tab current = currentTab;
        if (current != null) {
            current.onHide();

        }
    }

    private void selectTab(Tab tab) {
        currentTab = tab;
        for (Tab t : tabs) {
            if (t == tab) {
                t.setPrimary(true);
                t.onResume();
            } else {
                t.setPrimary(false);
                t.onPause();
            }
        }
    }

    /**
     * Focus in the search box is dropped before the tab changes; updateSecurityState also skips
     * its work while that focus remains.
     */
    private void dismissPreviousState() {
        if (hasPendingState()) {
            SearchManager.getInstance().clearSearchFocus();
        }
    }

    private boolean hasPendingState() {
        return SearchManager.getInstance().hasSearchFocus();
    }

    // 将标签放到主界面上
    private void attachTabView(Tab tab) {
        // Content that is a View goes into the container. Any other content is taken to be a
        // DetailFragment and is handled by the fragment path.
        if (tab == null)
            return;

        Object content = tab.getContent();
        if (content instanceof View) {

            // currentTab is still the tab being left. Leaving a news tab hides its fragment and
            // brings navFragment back before the web view is shown.
            if (currentTab != null && currentTab.getTabType() == ETabType.TYPE_NEWSVIEW) {
                toggleFragment(false);
            }

            // 将WEBVIEW放到主界面上
            clearTabContainer();
            PopupViewManager.getInstance().moveViewTo((View) content, tabContainer, layoutParams);
        } else {
            attachFragmentTab(tab);
        }
        if (tab instanceof NavigationTab2) {
            // The novel guide dialog is shown once: the first home tab to be attached records the
            // flag, and later attaches skip this. NavigationTab2 content must be a View, because
            // its context is read from it.
            if (!BrowserSettings2.clearNovelFirstDisplay()) {
                BrowserSettings2.markNovelFirstDisplay();
                NovelGuideDialog novelGuideDialog = new NovelGuideDialog(((View) content).getContext());
                novelGuideDialog.setCancelable(false);
                novelGuideDialog.buildDialog().show();
            }
        }
    }

    // 将fragment放到宿主Fragment上（BrowserFragment）
    private void attachFragmentTab(Tab tab) {
        // Without a host fragment nothing is attached, and the tab is still marked current by the
        // caller.
        if (navFragment == null) {
            return;
        }

        // Casts the content to DetailFragment; any other non-View content throws
        // ClassCastException.
        DetailFragment fragment = (DetailFragment) tab.getContent();

        if (isFragmentHost() && fragment != null) {
            showFragment(fragment);
        } else {
            // With a host other than BrowserFragment, toggleFragment(true) runs. It acts on
            // currentTab, which is still the tab being left, not the tab passed in.
            if (fragment != null)
                toggleFragment(true);
        }
    }

    /**
     * The fragment is added into content_root only once, with a tag built from its hash code, and
     * is then shown. commit schedules the transaction rather than running it, and it throws
     * IllegalStateException once the activity's state is saved.
     */
    protected void showFragment(Fragment f) {
        FragmentTransaction transaction = beginFragmentTransaction();
        transaction.setCustomAnimations(R.anim.animator_enter, R.anim.animator_exit);
        if (!f.isAdded()) {
            transaction.add(R.id.content_root, f, "goNewsDetilFragment_" + f.hashCode());
        }
        transaction.show(f).commit();
    }

    /**
     * Works on currentTab, and View content makes it return at once. true removes the fragment,
     * closes the tab and falls back to its parent; false only hides the fragment. In both cases
     * navFragment is shown.
     */
    public void toggleFragment(boolean status) {


        Object content = currentTab.getContent();
        if (content instanceof View) {
            return;
        }

        DetailFragment fragment = (DetailFragment) content;
        FragmentTransaction transaction = beginFragmentTransaction();
        transaction.setCustomAnimations(R.anim.animator_enter, R.anim.animator_exit);//碎片的进出动画，而不是切换标签的动画
        if (status) {
            transaction.remove(fragment).show(navFragment).commit();//移除碎片，显示根碎片并提交事务。
            closeTab(currentTab);
            refreshTabCount();
            // currentTab still refers to the closed tab here, so its parent is read from that tab.
            // Only the field is set: the parent gets no onResume and is not marked primary.
            setCurrentTab(currentTab.getParentTab());//返回到父标签上
            restoreTabView();
        } else {
            transaction.hide(fragment).show(navFragment).commit();//隐藏碎片
        }
    }

    /**
     * The parent's view is added again only if nothing is in the container; a non-View parent
     * leaves it empty.
     */
    private void restoreTabView() {
        if (tabContainer.getChildCount() == 0) {
            clearTabContainer();
            Object content = currentTab.getContent();
            if (content instanceof View) {
                tabContainer.addView((View) content, layoutParams);
            }
        }
    }

    private FragmentTransaction beginFragmentTransaction() {
        // The host activity must be a FragmentActivity, otherwise the cast throws.
        return ((FragmentActivity) host.getActivity()).getSupportFragmentManager().beginTransaction();
    }

    private boolean isFragmentHost() {//BrowserFragment
        return navFragment instanceof BrowserFragment;
    }

    // 更新宿主Fragment
    private void refreshHost() {
        navFragment = host.getDownloadObserver();
    }

    // 设置当前标签
    private void setCurrentTab(Tab tab) {
        currentTab = tab;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    /**
     * 取得标签列表
     *
     * @return 返回标签列表
     */
    public List<Tab> getTabs() {
        // Returns the live list and not a copy; changes made by callers show up here, and it is
        // null after closeAllTabs.
        return tabs;
    }

    /**
     * 获得标签id
     *
     * @param tab 标签
     * @return
     */
    public int indexOfTab(Tab tab) {
        if (tab == null)
            return -1;
        // -1 for a null tab or for a tab that is not in the list.
        return tabs.indexOf(tab);
    }

    /**
     * 根据标签id获取相应标签
     *
     * @param id 标签id
     * @return 该id对应的标签
     */
    public Tab getTab(int id) {
        if (tabs == null) {
            return null;
        }
        // Any id outside 0..size-1 gives null instead of throwing.
        if (id >= 0 && id < tabs.size()) {
            return tabs.get(id);
        }
        return null;
    }

    public boolean hasCurrentTabFlag() {
        // Reads the current tab from MainController and not from this class's currentTab field.
        Tab tab = MainController.getInstance().getCurrentTab();
        return (tab != null && tab.isActiveTab());
    }

    public ETabType getCurrentTabType() {
        // With no current tab the type is reported as navigation.
        ETabType type = ETabType.TYPE_NAVIGATION;
        if (currentTab != null) {
            type = currentTab.getTabType();
        }
        return type;
    }

    /**
     * Runs only for non-news tabs, from switchToTab.
     */
    private void refreshTabChrome() {
        updateFullscreen();
        updateProgressState();
        refreshNotification();
    }

    private void clearTabContainer() {
        if (tabContainer.getChildCount() > 0) {
            tabContainer.removeAllViews();
        }
    }

    /**
     * 刷新全屏显示通知
     */
    private void updateFullscreen() {

        // Navigation mode in SearchManager follows host.isNavigationTab() and not currentTab's own
        // type.
        boolean fullscreen = host.isNavigationTab();
        SearchManager.getInstance().setNavigationMode(fullscreen);
    }

    private void hideToolbar() {
        host.getController().getTopView().getBarView().setVisibility(View.GONE);
    }

    private void showToolbar() {
        host.getController().getTopView().getBarView().setVisibility(View.VISIBLE);
    }

    /**
     * 刷新进程状态
     */
    private void updateProgressState() {
        // currentTab must be non-null. A home tab hides the bar. A web tab on an LYWebView hides
        // it at progress 100 and shows it below that, so 60 shows it. Other types and other
        // WebViews leave the bar as it is.
        ETabType type = currentTab.getTabType();
        if (ETabType.TYPE_NAVIGATION == type) {
            host.getController().hideProgressBar();

        } else if (ETabType.TYPE_WEBVIEW == type) {
            if (currentTab.getWebView() instanceof LYWebView) {
                if (100 == ((LYWebView) currentTab.getWebView()).getProgress()) {
                    host.getController().hideProgressBar();
                } else {
                    host.getController().showProgressBar();
                }
            }
        }

    }

    /**
     * 刷新通知---导航标签时隐藏搜索页
     */
    private void refreshNotification() {

        // The search page is hidden only when the host reports a navigation tab; otherwise it is
        // left as it is.
        boolean navTab = host.isNavigationTab();
        if (navTab) {
            SearchManager.getInstance().hideSearchPage();
        }
    }

    private void showOverlay() {
        if (host.isNavigationTab()) {
            NavigationPageManager.getInstance(getActivity()).refresh();
        }
    }

    public void hideOverlay() {
        if (host.isNavigationTab()) {
            NavigationPageManager.getInstance(getActivity()).onPause();
        }
    }

    public void updateMenuState() {
        // Forward is on when the tab has forward history or a child tab; back is on when the tab
        // came from a source or has page history.
        boolean canGoForward = hasForwardHistory();
        boolean canGoBack = canShowBackButton();
        SearchManager.getInstance().setForwardEnabled(canGoForward);
        SearchManager.getInstance().setBackEnabled(canGoBack);
    }

    /**
     * 被MultiWindowView调用
     *
     * @return
     */
    public int indexOfCurrentTab() {
        // Gives 0 both when the list is null and when currentTab is not found, so a missing tab
        // cannot be told apart from the first one. currentTab must be non-null if the list has
        // entries.
        if (tabs == null) {
            return 0;
        }
        for (int i = 0, size = tabs.size(); i < size; i++) {
            Tab tab = tabs.get(i);
            if (currentTab.equals(tab)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 显示最后一个标签
     */
    public void showLastTab() {
        // The last tab in the list is opened, and a home tab is appended first when there are no
        // tabs.
        Tab lastTab = getLastTabOrCreate();
        openTab(lastTab);
        SearchManager.getInstance().refreshSearch();
    }

    /**
     * 获取最后一个标签，无标签时创建主页标签
     *
     * @return
     */
    private Tab getLastTabOrCreate() {
        Tab tab;
        // createHomeTab also builds a new list when tabs is null.
        if (tabs == null || tabs.size() <= 0) {
            tab = createHomeTab();
        } else {
            tab = tabs.get(tabs.size() - 1);
        }
        return tab;
    }

    /**
     * 关闭此标签
     */
    public boolean closeTab(Tab tab) {
        // Removes the tab from the list and destroys it; it does not go to closedTabs.
        return removeTab(tab, true, true);
    }

    /**
     * 关闭指定标签
     *
     * @param tab             标签
     * @param shouldRemoveTab true：移除标签
     * @param canReuseTab     true：销毁标签，false：放回关闭标签列表
     * @return 是否关闭的是当前标签
     */
    public boolean removeTab(Tab tab, boolean shouldRemoveTab, boolean canReuseTab) {
        // Returns whether the tab was the current one, and a tab that is not listed gives false
        // with no change. currentTab must be non-null when the tab is listed. currentTab is not
        // moved, so the caller must open another tab afterwards.
        boolean currentTabClosed = false;
        if (null != tabs && tabs.contains(tab)) {
            currentTabClosed = currentTab.equals(tab);
            if (shouldRemoveTab) {
                tabs.remove(tab);
            }
            // true pauses and destroys the tab. Only a web tab has its view taken out of the
            // container, because the other types are not placed there directly.
            if (canReuseTab) {

                // A kept tab that is now destroyed is dropped from closedTabs, so closeAllTabs
                // will not destroy it a second time.
                if (closedTabs.contains(tab)) {
                    closedTabs.remove(tab);
                }

                if (tab.getTabType() == ETabType.TYPE_WEBVIEW) {
                    View content = (View) tab.getContent();
                    if (content != null) {
                        tabContainer.removeView(content);
                    }
                }
                tab.onPause();
                tab.destroy();
            } else {//放回关闭标签列表中

                // The tab is paused but kept alive in closedTabs; the list is checked first, so it
                // is added once at most.
                tab.onPause();
                if (!closedTabs.contains(tab)) {
                    closedTabs.add(tab);
                }
            }
        }

        return currentTabClosed;
    }

    /**
     * 移除所有的Tab
     */
    public void closeAllTabs() {
        if (tabs == null) {
            return;
        }
        int size = tabs.size();
        // shouldRemoveTab false leaves the list unchanged while the loop walks it by index; the
        // whole list is cleared afterwards.
        for (int i = 0; i < size; i++) {
            Tab t = tabs.get(i);
            removeTab(t, false, true);
        }
        if (closedTabs == null) {
            return;
        }
        size = closedTabs.size();
        for (int i = 0; i < size; i++) {
            Tab t = closedTabs.get(i);
            if (t != null) {
                t.onPause();
                t.destroy();
            }
        }
        closedTabs.clear();

        Log.v("TabController", " removeAllTabs ");
        // After this both currentTab and tabs are null. The create methods build a new list, and
        // onResume opens a new home tab.
        currentTab = null;
        tabs.clear();
        tabs = null;

    }

    /**
     * 当前标签无历史记录时关闭它并回到父标签
     */
    public void recoverEmptyTab() {
        Tab tab = getCurrentTab();
        // Acts only when the page history is empty, for example a tab that never loaded a page.
        // The tab is destroyed and its parent is opened; with no parent, openTab returns false and
        // currentTab keeps pointing at the destroyed tab.
        if (tab != null && tab.getWebView() != null
                && tab.getWebView().copyBackForwardList().getSize() == 0) {
            Tab p = tab.getParentTab();
            closeTab(tab);
            openTab(p);
            refreshTabCount();
        }
    }

    /**
     * 主页-返回
     */
    public void goBackInNavigation() {
        if (currentTab == null) {
            return;
        }
        // Only home tabs are affected; the theme is applied and the page manager's onPause runs
        // when the host reports a navigation tab.
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            NavigationPageManager.getInstance(getContext3()).getNavigationPage().applyTheme();
            hideOverlay();
            ((NavigationTab2) currentTab).isLoadingHolder();
        }
    }

    /**
     * 主页-前进
     */
    public void goForwardInNavigation() {
        if (currentTab == null) {
            return;
        }
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            NavigationPageManager.getInstance(getContext3()).getNavigationPage().hideIndicator();
        }
    }

    /**
     * 判断主页能否后退
     *
     * @return 返回是否可以后退
     */
    public boolean canGoBackInNavigation() {
        if (currentTab == null) {
            return false;
        }
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            // For a home tab the answer is the page's showIndicator() result; any other type gives
            // false.
            return NavigationPageManager.getInstance(getContext3()).getNavigationPage().showIndicator();
        }
        return false;
    }

    /**
     * 判断是否处于空白主页面
     *
     * @return true：空白主页标签
     */
    public boolean isNavigationTabBlank() {

        if (currentTab != null && currentTab instanceof NavigationTab2) {
            if (currentTab instanceof NavigationTab2) {
                NavigationTab2 navigationTab = (NavigationTab2) currentTab;

                // Blank means the home tab is not on its loading holder and is selected.
                return !navigationTab.isLoadingHolder() && navigationTab.isSelected();
            }
        }
        return false;
    }

    /**
     * 关闭当前标签；主页标签时只刷新
     */
    public void closeCurrentTab() {
        if (currentTab == null) {
            return;
        }
        Tab tab = null;
        // A home tab is never removed here. It is reloaded only when it is blank, meaning not on
        // the loading holder and selected.
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            NavigationPageManager.getInstance(getContext3()).getNavigationPage().applyTheme();

            //刷新主页
            NavigationTab2 n = (NavigationTab2) currentTab;
            n.isLoadingHolder();
            if (!n.isLoadingHolder() && n.isSelected()) {
                n.reload();
            }
            return;
        }
        //网页
        removeTab(currentTab, true, false);

        tab = createHomeTab();
        tab.setChildTab(currentTab);
        openTab(tab);
        MainController.getInstance().pauseMonitor();
        ListenerManager.getInstance().notifyListeners();

        // After openTab, currentTab is the new home tab; any exception from this cast and call is
        // caught and printed.
        try {
            NavigationTab2 n = (NavigationTab2) currentTab;
            n.isLoadingHolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在末尾创建不同步的主页标签
     */
    public Tab createBackgroundTab() {
        // Appended at the end, built with sync false and not opened.
        Tab back = createNavigationTab(-1, false);
        return back;
    }

    /**
     * 显示多窗口
     */
    public View createMultiWindowView() {
        MultiWindowView multiWindowView = new MultiWindowView(getActivity());
        // The view gets the live list, so changes made through this class show up in it.
        multiWindowView.setup(this, tabs);
        multiWindowView.setVisibility(View.VISIBLE);
        return multiWindowView;
    }


    /**
     * 在指定位置插入当前标签的父标签并打开
     *
     * @param parent 设为子标签的标签
     * @param pos    位置
     */
    public void insertTabAt(Tab parent, int pos) {
        // The tab passed in becomes the child of the tab put back at pos, which is the current
        // tab's parent. If there is no parent, a home tab is appended instead. For example, with
        // [A, P] and pos 1, P is inserted there and P.child is set to the tab passed in.
        Tab tab = insertCurrentTabCopy(pos);
        if (tab == null) {
            tab = createHomeTab();
        }
        tab.setChildTab(parent);
        openTab(tab);
        SearchManager.getInstance().resetSearch();

        // The background is set to whatever isBackgroundShown reports, which overrides what
        // updateNavigationState set during openTab.
        boolean filled = host.getController().getBackgroundLayout().isBackgroundShown();
        host.getController().getBackgroundLayout().setVisible(filled);
    }

    /**
     * 打开当前标签的父标签
     *
     * @param tab
     */
    public void duplicateCurrentTab(Tab tab) {
        // The argument is not used. The parent of currentTab is opened, and a null parent makes
        // openTab return false without a switch.
        openTab(currentTab.getParentTab());
        SearchManager.getInstance().refreshSearch();

    }

    private Tab insertCurrentTabCopy(int pos) {
        Tab tab = currentTab.getParentTab();
        if (tab != null) {
            // Puts the parent object itself back into the list at pos, so pos must lie within
            // 0..size.
            tabs.add(pos, tab);
            refreshTabCount();
        }
        return tab;
    }

    public boolean canShowBackButton() {
        if (currentTab == null) {
            return false;
        }
        // A web tab opened from home, from outside or as a new tab can always go back, because
        // back then returns to its source tab.
        if (isOpenedFromSource()) {
            return true;
        }
        return currentTab.canGoBack();
    }

    // 网页标签是否由主页、外部或新建标签打开
    private boolean isOpenedFromSource() {
        return currentTab.getTabType() == ETabType.TYPE_WEBVIEW && (currentTab.getFromType() == Tab.TabWebFromType.FROM_NAVIGATION
                || currentTab.getFromType() == Tab.TabWebFromType.FROM_OUT || currentTab.getFromType() == Tab.TabWebFromType.FROM_CREATE_TAB);
    }

    public boolean hasForwardHistory() {
        Tab current = currentTab;
        if (current == null) {
            return false;
        }
        Tab child = current.getChildTab();
        return currentTab.canGoForward() || child != null;
    }

    public boolean goBack() {
        // An open panel takes the back press first and is only hidden.
        if (host.getController().isPanelShowing()) {
            host.getController().hidePanel();
            return true;
        }
        Tab current = currentTab;
        if (current == null) {
            return false;
        }
        return current.goBack();
    }

    /**
     * 根据当前标签的打开来源返回
     */
    public boolean returnToSourceTab() {
        // currentTab must be non-null. Location prompts stay blocked from here on, until
        // setLocationBlocked(false).
        Tab.TabWebFromType type = currentTab.getFromType();
        if (type == null) {
            return false;
        }
        setLocationBlocked(true);
        returnFromTab(currentTab, type);
        refreshTabCount();
        return true;
    }

    private void returnFromTab(Tab tab, Tab.TabWebFromType type) {
        switch (type) {
            case FROM_NAVIGATION:
            case FROM_OUT: {
                // For example, if tabs are [A, W], W is current at index 1 and its parent is P: W
                // goes to closedTabs, leaving [A]; P is inserted at 1, giving [A, P], and P.child
                // becomes W. currentTab still names W while insertTabAt reads its parent.
                int index = indexOfCurrentTab();
                removeTab(currentTab, true, false);
                insertTabAt(tab, index);
                break;
            }
            case FROM_CREATE_TAB: {
                // W is destroyed, then its parent, which is still read from currentTab, is opened.
                closeTab(currentTab);
                duplicateCurrentTab(tab);
                break;
            }
            default:
                break;
        }
    }

    public boolean goForward() {
        Tab current = currentTab;
        if (current == null) {
            return false;
        }
        return current.goForward();
    }

    /**
     * 前进到子标签
     */
    public boolean goForwardToChildTab() {
        // currentTab must be non-null. The child goes in at the current index, and the current tab
        // is then taken into closedTabs. For example, [A, P] with P current and child W becomes
        // [A, W, P] and then [A, W].
        Tab tab = currentTab.getChildTab();
        if (tab != null) {
            int index = indexOfCurrentTab();
            tabs.add(index, tab);
            removeTab(currentTab, true, false);
            openTab(tab);
            refreshTabCount();
            updateMenuState();
            SearchManager.getInstance().refreshSearch();
            return true;
        }
        return false;
    }

    public void stopCurrentTab() {
        if (currentTab != null) {
            currentTab.stop();
        }
    }

    public void pageUp() {
        Tab current = currentTab;
        if (current != null) {
            current.pageUp();
        }
    }

    public void pageDown() {
        Tab current = currentTab;
        if (current != null) {
            current.pageDown();
        }
    }

    public void zoomIn() {
        Tab current = currentTab;
        if (current != null) {
            current.zoomIn();
        }
    }

    public void zoomOut() {
        Tab current = currentTab;
        if (current != null) {
            current.zoomOut();
        }
    }

    public Tab openChildTab(String url) {
        Tab tab = createChildTab(url);
        openTab(tab);
        return tab;
    }

    /**
     * 在当前标签中加载网址
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Tab current = currentTab;
        if (current == null) {
            return;
        }
        ETabType type = current.getTabType();
        if (type == ETabType.TYPE_WEBVIEW) {
            // A visible web tab is not reused: a new web tab is appended and opened with no parent
            // or source type set. A web tab that is not visible loads the URL in place. News tabs
            // are ignored.
            if (currentTab.isVisible()) {
                openTab(createWebTab(url));
            } else {
                currentTab.loadUrl(url);
            }
            return;
        }
        if (type == ETabType.TYPE_NAVIGATION) {
            loadUrlFromNavigation(url);
        }
    }

    // 用网页标签替换当前主页标签
    private void loadUrlFromNavigation(String url) {
        // The home tab goes to closedTabs, and the new web tab takes its index with the home tab
        // as parent. For example, [H] becomes [] and then [W], with W.parent = H, so back puts H
        // back at that index.
        int index = indexOfCurrentTab();
        removeTab(currentTab, true, false);
        Tab tab = createWebTabAt(url, index);
        tab.setFromType(Tab.TabWebFromType.FROM_NAVIGATION);
        tab.setParentTab(currentTab);
        openTab(tab);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 201) {
            handleActivityResult(resultCode, intent);
        }
    }

    private void handleActivityResult(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // getExtras() must be non-null on an OK result; the "result" string goes to the search
            // bar.
            String result = intent.getExtras().getString(RESULT_KEY);
            SearchManager.getInstance().setSearchResult(result);
        }
    }

    protected boolean canAddTab() {
        // For example, with maxTabs 10, 9 tabs allow another and 10 do not; a null list allows
        // none.
        return tabs == null ? false : tabs.size() < maxTabs;
    }

    /**
     * 根据意向打开或加载标签
     *
     * @param intent 意向
     */
    public void handleIntent(Intent intent) {
        // The list must exist before refreshTabCount and the branches below read it.
        if (null == tabs) {
            tabs = new ArrayList<Tab>();
        }
        refreshTabCount();

        DialogUtil2.dismissJsDialogs();
        DialogUtil2.dismissAllDialogs();
        DialogUtil2.dismissPopupMenu();
        final String url = extractUrl(intent);

        // The novel deep link opens no tab. When the tab menu is showing nothing else happens.
        // Otherwise MainController is notified at once, and a second time 200 ms later when it has
        // no current tab.
        if (url != null && url.startsWith("bsbrowser://novel/tabs?i=1")) {
            BusEvents.postPosition(1);
            NovelSDKView.launchSource = NovelSDKView.SOURCE_DEEP_LINK;
            if (MainController.getInstance().isTabMenuShowing()) {
                return;
            }

            final MainController mainController = MainController.getInstance();

            if (mainController.hasCurrentTab()) {
                mainController.onPageFinishedNotify();
            } else {
                mainController.onPageFinishedNotify();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainController.getInstance().onPageFinishedNotify();
                    }
                }, 200);
            }
            return;
        }

        if (isGoSearchUrl(url)) {
            SearchManager.getInstance().showSearchPage();
            stopCurrentTab();
            return;
        }

        // Under the limit a new tab is opened. At the limit the URL goes into the last tab in the
        // list instead, and a warning is never shown here.
        if (canAddTab()) {//如果可创建，即为新标签
            Tab base = createTabForUrl(intent, url);
            if (base != null) {
                openTab(base);
            }

        } else {//不能创建了，就加载就行了
            loadUrlIntoTab(intent, url);//加载URL地址到标签
        }
        // Runs on whichever tab is current once the branch above has finished.
        stopCurrentTab();
    }

    private String extractUrl(Intent intent) {
        Uri url = IntentUriParser.parse(intent);
        String urlStr = "";
        // Never returns null: when the parser finds no URI, the result is the empty string.
        if (url != null) {
            urlStr = url.toString();
        }

        Log.i(TAG, "get url from intent: " + urlStr);
        return urlStr;
    }

    private Tab createTabForUrl(Intent intent, String url) {
        Tab base = null;
        // An empty URL makes a home tab only when the list is empty. With tabs present it gives
        // null, and nothing is opened.
        if ((TextUtils.isEmpty(url))
                && tabs.size() == 0) { //为首次新建时
            base = createHomeTab();
        } else if (!TextUtils.isEmpty(url) && tabs.size() >= 0) {
            base = createTabFromIntent(intent, url);
        }
        return base;

    }

    private void loadUrlIntoTab(Intent intent, String url) {
        // Works on the last tab in the list, which need not be the current one.
        Tab tab = getTopTab();
        if (tab == null) {
            return;
        }
        ETabType type = tab.getTabType();
        if (type == ETabType.TYPE_WEBVIEW) {
            tab.loadUrl(url);
        } else if (type == ETabType.TYPE_NAVIGATION) {
            // A home tab at the top is destroyed and a new web tab is appended. Without an intent
            // it is a plain web tab with no source type.
            closeTab(tab);
            openTab(intent == null ? createWebTab(url) : createTabFromIntent(intent, url));
        }
    }

    public void loadExternalUrl(String url) {
        // Passing no intent means a home tab at the top becomes a plain web tab, not one marked as
        // opened from outside.
        loadUrlIntoTab(null, url);
    }

    private Tab getTopTab() {
        return tabs != null && !tabs.isEmpty() ? tabs.get(tabs.size() - 1) : null;
    }

    /**
     * 若设置了外部退出标志，则显示最后一个标签，并清除该标志
     */
    public void exitIfRequested() {
        boolean exitOuterCall = BrowserSettings2.getBooleanPref("exit_outer_call");
        if (exitOuterCall) {
            showLastTab();
        }
        // The flag is cleared whether or not it was set, so the last tab is shown at most once for
        // each request.
        BrowserSettings2.saveBoolean("exit_outer_call", false);
    }

    public void onResume() {
        if (currentTab != null) {
            currentTab.onResume();
        }
        // When no tabs are left, for example after closeAllTabs, a new list is made and a home tab
        // is opened.
        if (tabs == null || tabs.size() == 0) {//避免Tab列表被清空的应急措施
            tabs = new ArrayList<Tab>();
            openTab(createHomeTab());
        }
    }

    public void onPause() {
        if (currentTab != null) {
            currentTab.onPause();
        }

        // The page that is loading stops when the activity pauses.
        stopCurrentTab();
    }

    public void onDestroy() {
        clearTabContainer();
        NavigationTabHolder.getInstance(this).destroy();
        // Lists are only cleared; the tabs in them get no destroy call here, unlike in
        // closeAllTabs.
        if (tabs != null) {
            tabs.clear();
        }
        if (closedTabs != null) {
            closedTabs.clear();
        }

        Log.v("TabController", " onDestroy");

        currentTab = null;
    }

    private void clearInstance() {
        instance = null;
    }

    public void setLocationBlocked(boolean block) {
        locationBlocked = block;
    }

    /**
     * 显示地理信息提示
     * @param origin   原始地址
     * @param callback  回调
     */
    public void showLocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Each early return leaves the callback unanswered: an empty origin, a null callback, a
        // finishing or inactive host, or a blocked state.
        if (TextUtils.isEmpty(origin)) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (host.getActivity().isFinishing() || !host.isActive()) {
            return;
        }
        if (locationBlocked) {
            return;
        }
        DialogUtil2.showGeolocationDialog(getActivity(), origin, callback);
    }

    public void clearLocationPrompts() {
        DialogUtil2.clearGeolocationPermissions();
    }

    /**
     *
     * @param url
     * @param message
     * @param result
     */
    public void showAlert(String url, String message, final JsResult result) {
        // No dialog is shown for an empty message, a null result, or a finishing or inactive host;
        // a result is then cancelled, so the page's script goes on.
        if (TextUtils.isEmpty(message)) {
            if (result != null) result.cancel();
            return;
        }
        if (result == null) {
            return;
        }
        if (host.getActivity().isFinishing() || !host.isActive()) {
            result.cancel();
            return;
        }
        DialogUtil2.showAlertDialog(ToastUtils2.getString(R.string.webview_js_confirm_title), message, result);
    }

    /**
     *
     * @param url
     * @param message
     * @param result
     */
    public void showConfirm(String url, String message, final JsResult result) {
        // Follows the same rules as showAlert, using the same title string for the confirm dialog.
        if (TextUtils.isEmpty(message)) {
            if (result != null) result.cancel();
            return;
        }
        if (result == null) {
            return;
        }
        if (host.getActivity().isFinishing() || !host.isActive()) {
            result.cancel();
            return;
        }
        DialogUtil2.showConfirmDialog(ToastUtils2.getString(R.string.webview_js_confirm_title), message, result);
    }


    /**
     *
     * @param url
     * @param message
     * @param defaultValue
     * @param result
     */
    public void showPrompt(String url, String message, String defaultValue, final JsPromptResult result) {
        // Follows the same rules as showAlert; defaultValue is passed to the prompt dialog as
        // given.
        if (TextUtils.isEmpty(message)) {
            if (result != null) result.cancel();
            return;
        }
        if (result == null) {
            return;
        }
        if (host.getActivity().isFinishing() || !host.isActive()) {
            result.cancel();
            return;
        }
        DialogUtil2.showPromptDialog(ToastUtils2.getString(R.string.webview_js_confirm_title), message, defaultValue, result);
    }

    //刷新标签数
    public void refreshTabCount() {
        if (tabs == null) {
            return;
        }
        // In multi-window mode SearchManager gets the count alone. Otherwise a core count of 2
        // sends each tab as an item, and any other count sends only the size.
        if (MainController.getInstance().isInMultiWindow(getActivity())) {
            SearchManager.getInstance().setMultiWindowTabCount(tabs.size());
        } else {
            int coreCount = AndroidUtils.getCoreCount(BrowserApplication.getInstance());
            if (2 == coreCount) {
                updateAllTabStates();
            } else {
                SearchManager.getInstance().setTabCount(tabs.size());
            }
        }
    }

    private void updateAllTabStates() {
        // Each call carries the full size; for example, 3 tabs give 3 addTabItem calls, each with
        // 3.
        for (int i = 0; i < tabs.size(); i++) {
            SearchManager.getInstance().addTabItem(tabs.size(), tabs.get(i));
        }
    }

    /**
     * 从外部打开URL
     */
    public void openUrlFromOuter(String url) {
        // Nothing is loaded when formatUrl gives an empty or null string.
        String urlStr = UrlUtils.formatUrl(url);
        if (!TextUtils.isEmpty(urlStr)) {
            MainController.getInstance().onUrlLoaded(urlStr);
        }
    }

    /**
     * 显示最大标签数 警告
     */
    public void showMaxTabsWarning() {
        Toast.makeText(getContext3(), getContext3().getResources().getString(R.string.max_tabs_warning), Toast.LENGTH_SHORT).show();//添加标签已超上限
    }

    /*停止选项组件*/
    public void onTabStopped() {
        Tab current = currentTab;
        if (current != null) {
            current.onStop();
        }
    }

    /**
     * 已动作重载URL
     *
     * @param view
     * @param url
     * @return
     */
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (currentTab != null) {
            // onClearTabs runs on the top bar before any decision is made.
            topBar.onClearTabs();

            // A home tab whose child is a web tab overrides every URL, so the URL is not passed to
            // the tab.
            if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION && currentTab.getChildTab() != null
                    && currentTab.getChildTab().getTabType() == ETabType.TYPE_WEBVIEW) {
                return true;
            }
            return currentTab.shouldOverrideUrl(view, url);
        }
        return false;
    }

    /**
     * 配置改变
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        TabCellRegistry.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 刷新安全状态---网页标签才刷新
     */
    public void updateSecurityState() {
        if (currentTab == null) {
            return;
        }
        if (hasPendingState()) {
            return;
        }

        // The current tab's WebView must be an LYWebView or null, otherwise the cast throws. The
        // state is passed on only when isHostTabPrivate is true.
        LYWebView lyWebView = (LYWebView) currentTab.getWebView();

        if (lyWebView == null) {
            return;
        }

        if (lyWebView.isHostTabPrivate()) {
            PageState.SecurityState state = lyWebView.getSecurityState();
            SearchManager.getInstance().setSecurityState(state);
        }

    }

    public boolean isCurrentTabRestoring() {
        if (currentTab != null) {
            return currentTab.isRestoring();
        }
        return false;
    }


    public void setTabFlag(boolean useShortcut) {
        if (currentTab != null) {
            currentTab.setFlag(useShortcut);
        }
    }

    /**
     * 更新所有标签布局
     */
    public void updateAllTabsLayout() {
        if (tabs == null) {
            return;
        }
        int size = tabs.size();
        // The loop ends at the first null entry. Parents and children are refreshed as well, so a
        // tab linked to several others may be refreshed more than once.
        for (int i = 0; i < size; i++) {
            Tab tab = tabs.get(i);
            if (tab == null) {
                return;
            }
            tab.refresh();

            Tab child = tab.getChildTab();
            if (child != null) {
                child.refresh();
            }
            Tab parent = tab.getParentTab();
            if (parent != null) {
                parent.refresh();
            }
        }

    }

    /**
     * 上滑屏
     */
    public void onTabScrollUp() {
        if (currentTab == null) {
            return;
        }
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            // Home tabs refresh their holder on scroll up and stop it on scroll down; other types
            // are ignored.
            NavigationTab2 nav = (NavigationTab2) currentTab;
            nav.refreshHolder();
        }
    }

    /**
     * 下滑屏幕
     */
    public void onTabScrollDown() {
        if (currentTab == null) {
            return;
        }
        if (currentTab.getTabType() == ETabType.TYPE_NAVIGATION) {
            NavigationTab2 nav = (NavigationTab2) currentTab;
            nav.stopHolder();
        }
    }

    /**
     * 隐藏浏览器菜单
     */
    public void hideBrowserMenu() {
        NavigationTabHolder.getInstance(this).stopTopContainer();
    }


    /**
     * 显示主页-菜单
     */
    public void showHomeView() {
        NavigationTabHolder.getInstance(this).releasePager();
    }

    /**
     * 隐藏主页-菜单
     */
    public void hideHomeView() {
        NavigationTabHolder.getInstance(this).resumeNews();
    }

    /**
     * 重新刷新主页菜单
     */
    public void refreshHomeView() {
        NavigationTabHolder.getInstance(this).pauseNews();
    }

    /**
     * 判断主页-菜单是否可见
     * @return 菜单是否可见
     */
    public boolean isHomeViewVisible() {
        return NavigationTabHolder.getInstance(this).isNavPageSelected();
    }

    /**
     * 返回主页是否可以后退
     * @return
     */
    public boolean isHomeViewReady() {
        return NavigationTabHolder.getInstance(this).canPagerGoBack();
    }

    /**
     * 显示位置
     * @param bdLocation 百度位置
     * @param province 省
     * @param city  城市
     * @param district  区
     */
    public void showLocation(BDLocation bdLocation, String province, String city, String district) {
        NavigationPageManager.getInstance(getActivity()).onLocationChanged(bdLocation, province, city, district);
    }

    /**
     * 切换到标签（不保存上个标签）并刷新配置
     * @param tab 标签
     */
    public void closeTabAndRefresh(Tab tab) {
        // Switches without sending onHide to the previous tab and closes nothing, then refreshes
        // the app config.
        switchToTab(tab, false);
        AppConfigManager.getInstance().refresh();
    }

    /**
     * 获取新标签
     * @return
     */
    public Tab getNewTab() {
        // Appended unsynced and not opened, like createBackgroundTab.
        return createBackgroundTab();
    }

    /**
     * 为所有标签设置监听
     * @param listener
     */
    public void applyTabAction(ThumbnailCaptureListener listener) {
        if (tabs == null) {
            return;
        }
        // Only listed tabs get the listener; tabs in closedTabs keep their old one.
        for (Tab tab : tabs) {
            tab.setCaptureListener(listener);
        }
    }

    /**
     * 显示主页头
     */
    public void showHomeHeader() {
        NavigationTabHolder.getInstance(this).updateTopContainer();
    }

    /**
     * 滚动标签到最上面
     */
    public void scrollWebTabUp() {
        // A web-type tab must be a WebTab, otherwise the cast throws.
        if (currentTab != null && ETabType.TYPE_WEBVIEW == currentTab.getTabType()) {
            ((WebTab) currentTab).startTitleAnimation();
        }
    }

    /**
     * 滚动标签到最下面
     */
    public void scrollWebTabDown() {
        if (currentTab != null && ETabType.TYPE_WEBVIEW == currentTab.getTabType()) {
            ((WebTab) currentTab).resetTitleHelper();
        }

    }

    /**
     * 设置多窗
     * @param multiWindow
     */
    public void setMultiWindow(boolean multiWindow) {
        // The flag is passed to the registry as its incognito setting, which then applies to tabs
        // it creates.
        TabCellRegistry.getInstance().setIncognito(multiWindow);
    }

    /**
     * 主页面列表刷新
     */
    public void refreshHomeList() {
        NavigationTabHolder.getInstance(this).resetPager();
    }

    private void noop() {
    }

    public void noopWithFlag(Tab tab, boolean updateCurrentTab) {

    }

    public void noopList(List<ChannelItem> list) {


    }


    public void showNavigationTabList(List<HomeSiteModel> HomeSite) {
        NavigationTabHolder.getInstance(this).setNews(HomeSite);
    }

    public void showWeather(WeatherBean body) {
        NavigationTabHolder.getInstance(this).setWeather(body);
    }

    public Context getContext3() {
        return host.getContext2();
    }

    /**
     * 获取当前上下文
     */
    public Activity getActivity() {
        return host.getActivity();
    }

    /**
     * The tab switcher's screen, handed over once its opening animation has ended; null while the
     * switcher is closed.
     */
    private MultiTabScreen tabScreen;

    public void attachScreen(MultiTabScreen screen) {
        // Kept until another screen replaces it; isTabPreviewShowing also checks that the screen
        // is shown.
        tabScreen = screen;
    }

    public boolean isTabPreviewShowing() {
        return tabScreen != null && tabScreen.isShown();
    }

    /**
     * Back: the tab's own history first, then the tab it was opened from. False when there is
     * nowhere to go back to, so the caller may offer to quit.
     */
    public boolean handleBackPress() {
        Tab current = currentTab;
        if (current == null) {
            return false;
        }
        if (current.canGoBack()) {
            // A home tab consumes back inside canGoBack (e.g. by turning its pager back).
            current.goBack();
            updateMenuState();
            return true;
        }
        // With no page history, a tab opened from a source goes back to its source tab; any other
        // tab gives false.
        if (isOpenedFromSource()) {
            return returnToSourceTab();
        }
        return false;
    }

    public boolean canGoForward() {
        return hasForwardHistory();
    }

    /**
     * Whether the home page itself can go back (the home tab asks this after its pager).
     */
    public boolean canGoBack() {
        return canGoBackInNavigation();
    }

    /**
     * Whether the web page on show is still loading.
     */
    public boolean isLoading() {
        if (currentTab == null || currentTab.getTabType() != ETabType.TYPE_WEBVIEW) {
            return false;
        }
        WebView webView = currentTab.getWebView();
        // For example, progress 40 counts as loading and 100 does not. Non-web tabs and other
        // WebViews give false.
        return webView instanceof LYWebView && ((LYWebView) webView).getProgress() < 100;
    }

    /**
     * Opens the URL in a new tab after the current one, which becomes its parent.
     */
    public Tab openUrlInNewTab(String url) {
        // Same as openChildTab: the new tab is appended at the end, and its parent is the tab that
        // was current.
        Tab tab = createChildTab(url);
        openTab(tab);
        return tab;
    }

    /** Volume up: the page scrolls up by a screen. */
    public void resumeWebView() {
        pageUp();
    }

    /** Volume down: the page scrolls down by a screen. */
    public void onWebViewResumed() {
        pageDown();
    }

    public void pauseWebView() {
        // For a web tab, its title helper is reset.
        scrollWebTabDown();
    }

    /** Stops a page that is loading, reloads one that is not. */
    public void reloadCurrentTab() {
        Tab current = currentTab;
        if (current == null) {
            return;
        }
        if (current.isLoading()) {
            current.stopLoading();
        } else {
            current.reload();
        }
    }

    public void showTabList(List<HomeSiteModel> sites) {
        showNavigationTabList(sites);
    }

    /** Called on exit: the page that is loading stops. */
    public void stopPendingTasks() {
        // Stops the page loading in the current tab and does nothing when there is no tab.
        stopCurrentTab();
    }
}
