package com.xp.browser.model;

/**
 * What a tab shows: the home (navigation) page, a web page, or a news detail page.
 */
public enum ETabType {
    TYPE_NAVIGATION,
    TYPE_WEBVIEW,
    TYPE_NEWSVIEW
}
