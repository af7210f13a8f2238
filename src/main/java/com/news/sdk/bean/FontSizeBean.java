/*
 * Mutable pair of an integer font-size value and its display title, with no checks on either.
 */
package com.news.sdk.bean;

public class FontSizeBean {
    private int mValue;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        this.mValue = value;
    }

    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

}
