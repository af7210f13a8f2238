package com.xp.browser.model.data;

/**
 * One choice of the browsing-mode (user agent) setting: the name shown in the list. Its position
 * in BrowserSettings3.getUserAgents is the value stored for it.
 */
public class SearchEngine {
    private final String name;

    public SearchEngine(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
