package com.news.sdk.utils;

import com.news.sdk.BaseApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * News events go to the same analytics agent as the host's, under the host's context.
 */
public class Statistics {

    public static void onEvent(String eventId) {
        if (BaseApplication.getInstance() != null) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventId);
        }
    }

    public static void onEvent(String eventId, String label) {
        if (BaseApplication.getInstance() != null) {
            MobclickAgent.onEvent(BaseApplication.getInstance(), eventId, label);
        }
    }
}
