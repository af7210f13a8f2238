package com.xp.browser.controller;

import android.content.res.Configuration;

import com.xp.browser.model.ETabCellType;
import com.xp.browser.model.ETabType;
import com.xp.browser.model.NavigationTabData;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.view.NavigationTabHolder;
import com.xp.browser.view.NewsTab;
import com.xp.browser.view.Tab;
import com.xp.browser.view.WebTab;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Makes the tabs TabController2 asks for, and knows the pages of the home tab. Every home tab
 * shares one NavigationTabHolder (the home page's pager); this class hands it to each new home
 * tab and passes configuration and mode changes on to it.
 */
public class TabCellRegistry {
    /**
     * the home tab's pages in pager order: the navigation page, the novel section (page 1, where
     * NavigationTabHolder resumes it), then the home shortcuts
     */
    private static final List<ETabCellType> CELL_TYPES = Collections.unmodifiableList(
            Arrays.asList(ETabCellType.TABPAGE_TYPE_NAV, ETabCellType.TABPAGE_TYPE_NOVEL,
                    ETabCellType.TABPAGE_TYPE_ONLINE_APP));

    private static TabCellRegistry instance;

    /** the controller the shared holder was built for */
    private TabController2 controller;

    public static synchronized TabCellRegistry getInstance() {
        if (instance == null) {
            instance = new TabCellRegistry();
        }
        return instance;
    }

    public List<ETabCellType> getCellTypes() {
        return CELL_TYPES;
    }

    /**
     * A home tab on the shared holder. With sync the holder is brought up to date at once
     * (theme, pages resumed) because the tab is about to be shown; a background tab gets it when
     * it is opened.
     */
    public NavigationTab2 createTab(TabController2 tabController, NavigationTabData data, boolean sync) {
        this.controller = tabController;
        NavigationTab2 tab = new NavigationTab2(tabController);
        NavigationTabHolder holder = NavigationTabHolder.getInstance(tabController);
        tab.setHolder(holder);
        if (sync) {
            holder.applyTheme();
        }
        return tab;
    }

    /**
     * The tab for the data's type: a home tab, a news tab, or a web tab loading the data's URL.
     */
    public Tab createTab(TabController2 tabController, NavigationTabData data) {
        this.controller = tabController;
        ETabType type = data.getType();
        if (type == ETabType.TYPE_NAVIGATION) {
            return createTab(tabController, data, true);
        }
        if (type == ETabType.TYPE_NEWSVIEW) {
            return new NewsTab(tabController, null);
        }
        return new WebTab(tabController, data);
    }

    /**
     * Drops the shared holder, so the next home tab builds a new one.
     */
    public void clearAll() {
        if (controller != null) {
            NavigationTabHolder.getInstance(controller).reset();
        }
        controller = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (controller != null) {
            NavigationTabHolder.getInstance(controller).onConfigurationChanged(newConfig);
        }
    }

    /**
     * The night mode changed (MainController.setNightMode hands its flag on through
     * TabController2.setMultiWindow): the home pages apply their theme again.
     */
    public void setIncognito(boolean nightMode) {
        if (controller != null) {
            NavigationTabHolder.getInstance(controller).onNightModeChanged(nightMode);
        }
    }
}
