package com.hp.news.sdk.utils;

import com.hp.news.sdk.NewsApplication;

/**
 * Passes row shows and clicks to the host's UcNewsInterface, if it gave one.
 */
public class ADTraceUtil {

    public static void onUCNewsShowEvent(String id, int kind, int itemType) {
        UcNewsInterface callback = NewsApplication.getUcNewsInterface();
        if (callback != null) {
            callback.onUCNewsShowEvent(id, kind, itemType);
        }
    }

    public static void onUCNewsClickEvent(String id, int kind, int itemType) {
        UcNewsInterface callback = NewsApplication.getUcNewsInterface();
        if (callback != null) {
            callback.onUCNewsClickEvent(id, kind, itemType);
        }
    }
}
