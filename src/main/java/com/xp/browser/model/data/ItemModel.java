package com.xp.browser.model.data;

import android.graphics.Bitmap;

/**
 * A scenery item (ServerApi.SCENERY, SceneryParser): the full-screen picture shown behind the home
 * search box, with its link and title; a row of tb_scenery (SceneryDao). The picture URL and the
 * title colour are read under the names the search layout uses (getImageUrl, getTitleColor), and
 * the open type as its type (1 launches the URL as an intent URI).
 */
public class ItemModel {
    private int id;
    private int sort;
    private String title;
    private String url;
    private String iconUrl;
    private String textColor;
    private int theme;
    private int openType;
    private Bitmap bitmap;
    private String showReportLinks;
    private String clickReportLinks;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getShowReportLinks() {
        return showReportLinks;
    }

    public void setShowReportLinks(String showReportLinks) {
        this.showReportLinks = showReportLinks;
    }

    public String getClickReportLinks() {
        return clickReportLinks;
    }

    public void setClickReportLinks(String clickReportLinks) {
        this.clickReportLinks = clickReportLinks;
    }

    public String getImageUrl() {
        return iconUrl;
    }

    public String getTitleColor() {
        return textColor;
    }

    public int getType() {
        return openType;
    }
}
