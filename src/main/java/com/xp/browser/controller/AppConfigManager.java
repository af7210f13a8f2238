package com.xp.browser.controller;

import android.text.TextUtils;

import com.xp.browser.R;
import com.xp.browser.model.EOperationStatus;
import com.xp.browser.view.BaseTopView;
import com.xp.browser.view.PageState;
import com.xp.browser.view.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The address bar's operation state (showing the page, loading, editing, highlighted) and the
 * page it belongs to. The bars register here; a new state is passed to them together with the
 * current page's state.
 */
public class AppConfigManager {

    /** What the share panel shares when it has no page of its own: the page on show. */
    public static class PageConfig {
        private final String shareUrl;

        PageConfig(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }

    private static AppConfigManager instance;

    private EOperationStatus operationStatus = EOperationStatus.NORMAL;
    private String searchText;
    private final List<BaseTopView> bars = new ArrayList<>();

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    /** The address bar, told about state changes and theme refreshes. */
    public void addThemeListener(BaseTopView bar) {
        if (bar != null && !bars.contains(bar)) {
            bars.add(bar);
        }
    }

    /** The tool bar, told about state changes and theme refreshes. */
    public void registerListener(BaseTopView bar) {
        addThemeListener(bar);
    }

    /** Lets go of the bars of the screen before, when the activity is made again. */
    public void clearListeners() {
        bars.clear();
    }

    public EOperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(EOperationStatus status) {
        if (status == null) {
            return;
        }
        operationStatus = status;
        PageState state = getCurrentState();
        for (BaseTopView bar : new ArrayList<>(bars)) {
            bar.updateStatus(status, state);
        }
    }

    /** The text being typed into the address bar. */
    public void updateSearchText(String text) {
        searchText = text;
    }

    public String getSearchText() {
        return searchText;
    }

    public Tab getCurrentTab() {
        return MainController.getInstance().getCurrentTab();
    }

    /** The state of the page on show, or an empty one when no web page is shown. */
    public PageState getCurrentState() {
        Tab tab = getCurrentTab();
        PageState state = tab == null ? null : tab.getState();
        if (state == null) {
            state = new PageState(MainController.getInstance().getContext(), null, null, null);
        }
        return state;
    }

    public PageConfig getConfig() {
        Tab tab = getCurrentTab();
        String url = tab == null ? null : tab.getUrl();
        if (TextUtils.isEmpty(url) && MainController.getInstance().getContext() != null) {
            url = MainController.getInstance().getContext().getString(R.string.official_website_url);
        }
        return new PageConfig(url);
    }

    /** The bars show the state again, e.g. after another tab was opened. */
    public void refresh() {
        setOperationStatus(operationStatus);
    }

    /** After a configuration change the bars repaint. */
    public void refreshConfig() {
        for (BaseTopView bar : new ArrayList<>(bars)) {
            bar.applyTheme();
        }
    }
}
