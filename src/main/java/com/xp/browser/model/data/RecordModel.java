package com.xp.browser.model.data;

/**
 * A search engine (ServerApi.SEARCHENGINE, SearchEngineParser; the default one from AppConstants), a
 * row of tb_search_engine (HotSiteDao2). url is the query URL the search term is appended to.
 */
public class RecordModel implements Comparable<RecordModel> {
    private int id;
    private String name;
    private String url;
    private String iconUrl;
    private int type;
    private int sort;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Lists are shown in ascending sort order.
     */
    @Override
    public int compareTo(RecordModel other) {
        return Integer.compare(getSort(), other.getSort());
    }
}
