package com.xp.browser.model;

/**
 * One entry of a context (long-press) popup menu: the action it stands for and its label.
 * PopupMenu hands the chosen entry to its MenuActionListener, which switches on getType().
 */
public class HitItem {
    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public HitItem(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
