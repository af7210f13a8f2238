/*
 * Holds one advertisement's display data: image size and address, target and landing URLs, title,
 * description, brand and an integer type. By extending AdTrackingUrls it also carries the four
 * reporting URLs, so one object holds both what to render and where to report each event. It is a
 * plain mutable bean with no validation.
 */
package com.xp.browser.model.data.adbean;

/**
 * 一条广告信息
 */
public class AdInfo extends AdTrackingUrls {

    private String sourceName;  //代表广告来源
    /**
     * Width and height stay 0 until set, and nothing checks them against the image at imageUrl.
     */
    private int width;
    private int height;
    private String imageUrl;    //图片地址
    private String targetUrl;   //目标URL
    /**
     * Integer type code whose values are not defined in this class, so readers must match whatever
     * the producer stores.
     */
    private int type;
    private String title;
    private String desc;
    private String brand;
    private String landingPage;  //落地页

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }
}
