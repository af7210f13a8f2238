package com.xp.browser.model;

/**
 * Kinds of page in the home tab's pager (see NavigationTabHolder.createPage).
 */
public enum ETabCellType {
    /** the navigation page: hot sites, shortcuts and the news stream */
    TABPAGE_TYPE_NAV,
    /** the novel section */
    TABPAGE_TYPE_NOVEL,
    /** a navigation web page */
    TABPAGE_TYPE_NEWS,
    /** the home shortcuts ("online apps", OnlineAppTabCell) */
    TABPAGE_TYPE_ONLINE_APP
}
