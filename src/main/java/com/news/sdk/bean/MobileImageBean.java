package com.news.sdk.bean;

/**
 * One choice of the mobile image setting: its title and its type value.
 */
public class MobileImageBean {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
