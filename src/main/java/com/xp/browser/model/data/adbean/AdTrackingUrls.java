/*
 * Keeps the four event-reporting URLs of an ad and resolves one of them from an action name
 * through getUrlByAction.
 */
package com.xp.browser.model.data.adbean;

import android.text.TextUtils;

/**
 * 广告追踪的URL
 */
public class AdTrackingUrls {

    /**
     * The fields are public and also have getters and setters, so both routes read and write the
     * same value.
     */
    public String showUrl;   //展示上报
    public String clickUrl;  //点击上报
    public String downloadUrl;  //下载上报
    public String installUrl;   //安装上报

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }


    /**
     * Matches the action exactly and case-sensitively. "click" returns clickUrl, while "Click",
     * "tap", an empty string or null all return null. A known action whose URL was never set also
     * returns null.
     */
    public String getUrlByAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "show":
                    return showUrl;
                case "click":
                    return clickUrl;
                case "download":
                    return downloadUrl;
                case "install":
                    return installUrl;
                default:
                    break;
            }
        }
        return null;
    }
}
