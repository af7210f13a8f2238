package com.xp.browser.model.data;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * A hot site of the home page (ServerApi.HOTSITE, HotSiteParser; presets from HotSiteConfig), a
 * row of tb_hotsite (HotSiteDao). The icon arrives as a URL and its loaded picture is kept with the
 * row. The open type says how the URL is opened: 2 launches it as an intent URI, anything else
 * loads it in a tab; the adapter reads it as the item's type.
 */
public class HotSiteItem implements Comparable<HotSiteItem> {
    /** open type of a site whose URL is an intent URI (deep link) */
    public static final int OPEN_TYPE_DEEP_LINK = 2;

    private int id;
    private int sort;
    private String name;
    private String url;
    private String iconUrl;
    private Bitmap iconBitmap;
    private String textColor;
    private int openType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIcon(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    /**
     * The colour as stored, e.g. "#333333"; may be empty.
     */
    public String getTextColorString() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * The stored colour as an ARGB value, or -1 when none is set or it cannot be parsed.
     */
    public int getTextColor() {
        if (TextUtils.isEmpty(textColor)) {
            return -1;
        }
        try {
            return Color.parseColor(textColor.trim());
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getType() {
        return openType;
    }

    /**
     * Lists are shown in ascending sort order.
     */
    @Override
    public int compareTo(HotSiteItem other) {
        return Integer.compare(getSort(), other.getSort());
    }
}
