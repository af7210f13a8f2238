/*
 * Plain mutable holder for one push notification's content and click behaviour. PushNotifier fills
 * it from PushData, and NotificationSender reads it to build the notification and its click
 * intent. Unset fields keep Java defaults (null, 0 or false), and no setter checks its input.
 */
package com.xp.browser.notification;

import android.graphics.Bitmap;

/**
 * 活动推送消息的封装
 *
 */
public class PushMessage {

    public static final int FLAG_ENABLED = 1;
    public static final int FLAG_DISABLED = 0;

    /**
     * PushNotifier also parses this with Integer.valueOf to use it as the notification id, so it
     * must be decimal integer text such as "1024".
     */
    private String pushId;
    private String tickerText;
    private int priority;
    private int iconRes;
    private Bitmap largeIcon;
    private String url;
    /**
     * The click receiver maps true to the novel-detail or intent-URI path and false to opening the
     * URL in BrowserActivity.
     */
    private boolean openInApp;
    private String text;
    private String title;
    private String expandedText;
    /**
     * Uploaded with the "click" tag when the notification is tapped.
     */
    private String clickEventUrl;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isOpenInApp() {
        return openInApp;
    }

    public void setOpenInApp(boolean openInApp) {
        this.openInApp = openInApp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpandedText() {
        return expandedText;
    }

    public void setExpandedText(String expandedText) {
        this.expandedText = expandedText;
    }

    public String getClickEventUrl() {
        return clickEventUrl;
    }

    public void setClickEventUrl(String clickEventUrl) {
        this.clickEventUrl = clickEventUrl;
    }
}
