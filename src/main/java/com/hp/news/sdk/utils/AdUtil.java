package com.hp.news.sdk.utils;

import android.text.TextUtils;

import com.hp.news.sdk.net.NetInterfaceManager;
import com.hp.news.sdk.net.request.AdTrackingRequest;

/**
 * Calls the tracking URLs the feed's items carry (impressions, clicks).
 */
public class AdUtil {
    private static AdUtil sInstance = new AdUtil();

    public static AdUtil getInstance() {
        return sInstance;
    }

    /**
     * An empty URL is skipped.
     */
    public void adNativeTrackingRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetInterfaceManager.getInstance().add(new AdTrackingRequest(url));
    }
}
