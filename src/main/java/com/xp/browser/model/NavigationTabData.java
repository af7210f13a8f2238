package com.xp.browser.model;

/**
 * What a new tab is to show: its type and, for web tabs, the URL to load.
 */
public class NavigationTabData {
    private ETabType type = ETabType.TYPE_WEBVIEW;
    private String url;

    public ETabType getType() {
        return type;
    }

    public void setType(ETabType type) {
        this.type = type;
    }

    /**
     * Same as getType; the web view factory reads it under this name.
     */
    public ETabType getTabType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
