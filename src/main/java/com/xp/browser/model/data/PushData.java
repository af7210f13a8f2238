/*
 * Holds one push message as plain fields, each with a getter and a setter, and checks or derives
 * nothing. Three fields can also be read under a second name: getLargeImageUrl returns imageUrl,
 * getShowEventUrl returns showReportLinks, and getClickEventUrl returns clickReportLinks. So the
 * two names always give the same value.
 */
package com.xp.browser.model.data;

import android.graphics.Bitmap;

/**
 * A message from the app's own push service (ServerApi.ACTIVE_PUSH, ActivePushParser), handed to
 * PushNotifier. The image URL names the large picture; a non-empty one selects the big-picture
 * layout. The show and click report links are the URLs reported when it is shown and clicked.
 */
public class PushData {
    private String id;
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * openType, publishType and priority stay 0 until set, and this class passes their values
     * through unchanged.
     */
    private int openType;
    private int publishType;
    private int priority;
    private String expandedText;
    /**
     * Holds a decoded picture rather than a URL, and stays null until setLargeIcon is called.
     */
    private Bitmap largeIcon;
    /**
     * Both report fields are kept as one string each, exactly as given; nothing here splits them.
     */
    private String showReportLinks;
    private String clickReportLinks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getExpandedText() {
        return expandedText;
    }

    public void setExpandedText(String expandedText) {
        this.expandedText = expandedText;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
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

    /**
     * Same value as getImageUrl, so setImageUrl changes what both return.
     */
    public String getLargeImageUrl() {
        return imageUrl;
    }

    /**
     * Same value as getShowReportLinks; setShowReportLinks is the only way to change it.
     */
    public String getShowEventUrl() {
        return showReportLinks;
    }

    /**
     * Same value as getClickReportLinks; setClickReportLinks is the only way to change it.
     */
    public String getClickEventUrl() {
        return clickReportLinks;
    }
}
