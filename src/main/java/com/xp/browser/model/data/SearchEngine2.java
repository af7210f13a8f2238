package com.xp.browser.model.data;

/**
 * One choice of the font-size setting: the name shown in the list. Its position in
 * BrowserSettings3.getFontSizes is the value stored for it.
 */
public class SearchEngine2 {
    private final String name;

    public SearchEngine2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
