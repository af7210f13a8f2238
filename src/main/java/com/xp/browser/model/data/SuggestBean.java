/*
 * Plain holder for one suggestion row. type says which kind of row it is, and each other field
 * stays null until set. The icon is written with setIcon but read back through getIconUrl, which
 * returns the same string.
 */
package com.xp.browser.model.data;

/**
 * One row of the address-bar suggestion list: a search-history entry, a recommended site, an app
 * or a keyword.
 */
public class SuggestBean {
    private SuggestType type;
    private String title;
    private String url;
    /**
     * An icon URL kept as a string, not a picture; it has no getter under its own name.
     */
    private String icon;
    private String packageName;
    private String sizeText;
    private String searchFlag;
    private String target;

    public SuggestType getType() {
        return type;
    }

    public void setType(SuggestType type) {
        this.type = type;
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

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSizeText() {
        return sizeText;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public String getSearchFlag() {
        return searchFlag;
    }

    public void setSearchFlag(String searchFlag) {
        this.searchFlag = searchFlag;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Six kinds of row. Nothing in this class ties a kind to the fields it needs, so readers must
     * allow for null in any field.
     */
    public enum SuggestType {
        TYPE_SEARCH_HISTORY,
        TYPE_RECOMMEND_URL,
        TYPE_URL_SET,
        TYPE_SEARCH,
        TYPE_KEY_WORD,
        TYPE_KEY_APP
    }

    public String getIconUrl() {
        return icon;
    }
}
