/*
 * Holds one hot-site entry: name, link, icon address, name color and cached icon bitmap. Entries
 * are ordered by their sort value, so a sorted list runs from the smallest mSort upward.
 */
package com.lorlenix.browser.model.data;

import android.graphics.Bitmap;

import com.hp.news.sdk.utils.Tools;

public class HotSiteBean implements Comparable<HotSiteBean>{

    private int    mId;
    private int    mSort;
    private String mName;
    private String mNameColor;
    private String mUrl;
    private String mIconUrl;
    /**
     * Stays -1 until setNameColorValue parses a color string; setNameColor stores the raw string
     * separately and does not update this value.
     */
    private int      mNameColorValue =  -1;
    // icon local storage
    private Bitmap   mIcon;
    
    public int getId() {
        return mId;
    }
    public void setId(int id) {
        this.mId = id;
    }
    public int getSort() {
        return mSort;
    }
    public void setSort(int sort) {
        this.mSort = sort;
    }
    public String getName() {
        return mName;
    }
    public void setName(String name) {
        this.mName = name;
    }
    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String url) {
        this.mUrl = url;
    }
    public String getIconUrl() {
        return mIconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }
    
    public String getNameColor() {
        return mNameColor;
    }
    public void setNameColor(String textColor) {
        this.mNameColor = textColor;
    }
    
    public int getNameColorValue() {
        return mNameColorValue;
    }
    public void setNameColorValue(String color) {
        mNameColorValue = Tools.parseColor(color);
    }
    
    public Bitmap getIcon() {
        return mIcon;
    }
    public void setIcon(Bitmap icon) {
        this.mIcon = icon;
    }
    
    @Override
    public int compareTo(HotSiteBean another) {
        int anotherSort = another.getSort();
        // Uses explicit comparisons instead of subtraction, which avoids int overflow for extreme
        // sort values. Entries with equal sorts compare as 0 whatever their other fields hold.
        return (this.mSort > anotherSort ? 1 : (this.mSort < anotherSort ? -1 : 0));
    }
}
