/*
 * Holds one splash ad row as plain fields with getters and setters: a string id and name, image
 * and target URLs, an md5 text, int codes for opening and showing, two counters, a dsp name and
 * four report-link strings. Nothing is computed, parsed or validated here.
 */
package com.xp.browser.model.data;

/**
 * A start-page (splash) ad from ServerApi.LYSPLASHAD (SplashAdParser), a row of tb_splash_ad
 * (HistoryDao): the picture, the link it opens, how often it may show, and its report links.
 */
public class ArticleModel {
    /**
     * The id is a String here, unlike the int ids of the banner and bookmark rows.
     */
    private String id;
    private String name;
    private String image;
    private String url;
    private String statisticsUrl;
    /**
     * md5 is kept as text next to image; this class neither computes nor compares it.
     */
    private String md5;
    /**
     * openType and showAfterClick are raw int codes that default to 0; this class gives them no
     * meaning or range.
     */
    private int openType;
    private int showAfterClick;
    /**
     * Integer, not int: a count is null until set, and unboxing a null, as in int n =
     * getDisplayCount(), throws NullPointerException.
     */
    private Integer displayCount;
    private Integer clickCount;
    private String dspName;
    /**
     * Each kind of report link is held as a single string; any splitting into separate URLs is not
     * done here.
     */
    private String showReportLinks;
    private String clickReportLinks;
    private String downloadReportLinks;
    private String installReportLinks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatisticsUrl() {
        return statisticsUrl;
    }

    public void setStatisticsUrl(String statisticsUrl) {
        this.statisticsUrl = statisticsUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getShowAfterClick() {
        return showAfterClick;
    }

    public void setShowAfterClick(int showAfterClick) {
        this.showAfterClick = showAfterClick;
    }

    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }

    public Integer getClickCount() {
        return clickCount;
    }

    public void setClickCount(Integer clickCount) {
        this.clickCount = clickCount;
    }

    public String getDspName() {
        return dspName;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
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

    public String getDownloadReportLinks() {
        return downloadReportLinks;
    }

    public void setDownloadReportLinks(String downloadReportLinks) {
        this.downloadReportLinks = downloadReportLinks;
    }

    public String getInstallReportLinks() {
        return installReportLinks;
    }

    public void setInstallReportLinks(String installReportLinks) {
        this.installReportLinks = installReportLinks;
    }
}
