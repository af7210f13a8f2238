package com.xp.browser.model.data;

/**
 * A site of the home page's classified site list (ServerApi.WEBSITE, WebsiteParser), also the preset
 * offline nav sites (NavSiteConfig); a row of tb_website (NavSiteDao).
 */
public class HomeSiteModel implements Comparable<HomeSiteModel> {
    private int id;
    private String name;
    private String url;
    private String icon;
    private String textColor;
    private int sort;
    private int defaultSort;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(int defaultSort) {
        this.defaultSort = defaultSort;
    }

    /**
     * Lists are shown in ascending sort order.
     */
    @Override
    public int compareTo(HomeSiteModel other) {
        return Integer.compare(getSort(), other.getSort());
    }
}
