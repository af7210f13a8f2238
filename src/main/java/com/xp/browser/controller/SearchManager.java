package com.xp.browser.controller;

import android.text.TextUtils;
import android.view.View;

import com.xp.browser.controller.ui.Ui;
import com.xp.browser.utils.UrlUtils;
import com.xp.browser.view.BaseTopView;
import com.xp.browser.view.PageState;
import com.xp.browser.view.ToolBarView;
import com.xp.browser.view.TopViewController;

/**
 * One place for the state of the browser's bars: the address/search bar at the top
 * (TopViewController) and the tool bar at the bottom (ToolBarView). The tab controller reports
 * tab counts, back/forward and security state here, and the pages open or leave the search page
 * through it. Everything is looked up on MainController's current UI, so calls made while no UI
 * exists do nothing.
 */
public class SearchManager {
    /** getCurrentIndex when no suggestion is highlighted */
    public static final int NO_INDEX = -1;

    private static SearchManager instance;

    /** index of the highlighted suggestion, NO_INDEX when none */
    private int currentIndex = NO_INDEX;
    /** whether the tab on show is the home page */
    private boolean navigationMode = true;
    private boolean paused;

    public static synchronized SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    private Ui getUi() {
        return MainController.getInstance().getController();
    }

    /** The address bar, or null without a UI. */
    public BaseTopView getTopView() {
        Ui ui = getUi();
        return ui == null ? null : ui.getTopView();
    }

    private TopViewController getTopViewController() {
        Ui ui = getUi();
        return ui == null ? null : ui.getTopView();
    }

    private ToolBarView getToolBar() {
        Ui ui = getUi();
        return ui == null ? null : ui.getNavigationView();
    }

    // ---- tool bar -----------------------------------------------------------------------------

    public void setBackEnabled(boolean enabled) {
        ToolBarView bar = getToolBar();
        if (bar != null) {
            bar.setBackEnabled(enabled);
        }
    }

    public void setForwardEnabled(boolean enabled) {
        ToolBarView bar = getToolBar();
        if (bar != null) {
            bar.setForwardEnabled(enabled);
        }
    }

    public void setTabCount(int count) {
        ToolBarView bar = getToolBar();
        if (bar != null) {
            bar.setTabCount(count);
        }
    }

    /** In multi-window mode only the number of tabs is shown. */
    public void setMultiWindowTabCount(int count) {
        setTabCount(count);
    }

    /**
     * Tablet layout: one call per open tab, each with the total; the tool bar shows the total.
     */
    public void addTabItem(int count, com.xp.browser.view.Tab tab) {
        setTabCount(count);
    }

    /** A new tab was made in the tab switcher; the tab count follows. */
    public void onNewTab() {
        TabController2 tabs = TabController2.getInstance(MainController.getInstance());
        tabs.refreshTabCount();
    }

    /** Closes the tab switcher and the main menu. */
    public void hideMultiWindow() {
        dismiss();
    }

    // ---- address and search bar ---------------------------------------------------------------

    /**
     * The home page shows its own search box, so the address bar is only shown for other tabs.
     */
    public void setNavigationMode(boolean navigation) {
        navigationMode = navigation;
        setSearchBarVisible(!navigation);
    }

    public boolean isNavigationMode() {
        return navigationMode;
    }

    public void setSearchBarVisible(boolean visible) {
        TopViewController top = getTopViewController();
        if (top != null) {
            top.setContainerVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSecurityState(PageState.SecurityState state) {
        BaseTopView top = getTopView();
        if (top != null) {
            top.setSecurityState(state);
        }
    }

    /** Opens the search page: the address bar with its input and suggestions. */
    public void showSearchPage() {
        MainController.getInstance().openSearchPage();
        onSearchBarClicked();
    }

    /** Leaves the search page. */
    public void hideSearchPage() {
        exitSearch();
    }

    /** The search box was tapped: the input prompt opens. */
    public void onSearchBarClicked() {
        BaseTopView top = getTopView();
        if (top != null) {
            top.showInputPrompt();
        }
    }

    public boolean isSearchShowing() {
        BaseTopView top = getTopView();
        return top != null && top.isPromptShowing();
    }

    public boolean hasSearchFocus() {
        BaseTopView top = getTopView();
        return top != null && top.isInputFocused();
    }

    public void clearSearchFocus() {
        exitSearch();
    }

    /** Closes the input prompt and forgets the highlighted suggestion. */
    public void exitSearch() {
        currentIndex = NO_INDEX;
        BaseTopView top = getTopView();
        if (top != null) {
            top.dismissInputPrompt();
        }
    }

    public void dismiss() {
        exitSearch();
        ToolBarView bar = getToolBar();
        if (bar != null) {
            bar.dismissMenu();
        }
    }

    public void hideSearchMenu() {
        dismiss();
    }

    /** Empties the address bar. */
    public void clearSearch() {
        BaseTopView top = getTopView();
        if (top != null) {
            top.clearInput();
        }
    }

    /** The address bar goes back to showing the current page. */
    public void reset() {
        exitSearch();
        BaseTopView top = getTopView();
        if (top != null) {
            top.reset();
        }
    }

    public void resetSearch() {
        reset();
    }

    /** The address bar re-reads the current page (bookmark star and the like). */
    public void refresh() {
        BaseTopView top = getTopView();
        if (top != null) {
            top.refreshBookmark();
        }
    }

    public void refreshSearch() {
        refresh();
    }

    /** A page finished loading. */
    public void onPageFinished() {
        refresh();
    }

    /** Stops following page changes until resume. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        refresh();
    }

    public boolean isPaused() {
        return paused;
    }

    // ---- suggestions --------------------------------------------------------------------------

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * Back with a suggestion highlighted: the highlight goes and the prompt closes.
     */
    public void selectIndex(int index) {
        if (index == currentIndex) {
            exitSearch();
        } else {
            currentIndex = index;
        }
    }

    // ---- results from other screens -----------------------------------------------------------

    /**
     * What the scanner read: an address is opened, other text is searched for.
     */
    public void handleResult(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String url = UrlUtils.buildUrl(content);
        if (!TextUtils.isEmpty(url)) {
            MainController.getInstance().onUrlLoaded(url);
        }
    }

    public void setSearchResult(String result) {
        handleResult(result);
    }

    public void release() {
        currentIndex = NO_INDEX;
        paused = false;
        navigationMode = true;
    }
}
