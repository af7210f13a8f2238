package com.xp.browser.model.data;

/**
 * A recommended site (ServerApi.RECOMMONDURLSET, RecommendUrlSetParser), a row of
 * tb_recommend_urlset (SearchEngineDao). realUrl is the site's address; showUrl the text shown for
 * it; finalUrl where it ends up. The suggestion list and the online-app list read the name as the
 * title, the real URL as the URL or link, and the icon URL as the icon.
 */
public class CategoryModel {
    private int id;
    private String name;
    private String realUrl;
    private String showUrl;
    private String finalUrl;
    private String iconUrl;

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

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return name;
    }

    public String getUrl() {
        return realUrl;
    }

    public String getLink() {
        return realUrl;
    }

    public String getIcon() {
        return iconUrl;
    }

    /**
     * The key under which an added shortcut is stored: the site's URL.
     */
    public String getKey() {
        return realUrl;
    }
}
