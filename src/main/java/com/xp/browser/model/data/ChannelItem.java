package com.xp.browser.model.data;

/**
 * A channel of the news stream on the home page: its id and the name shown on its tab.
 */
public class ChannelItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
