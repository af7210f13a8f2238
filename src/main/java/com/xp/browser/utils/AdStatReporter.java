package com.xp.browser.utils;

import com.xp.browser.netinterface.NetInterfaceManager2;

/**
 * Counts ad events on the app's server (ServerApi.ADRECORD, saveAdCountRecord). The ad type says
 * where the ad sits (as the callers pass it: 1 search box, 2 news feed, 3 push, 5 hot site), the
 * count type what happened (0 show, 1 click, ...).
 */
public class AdStatReporter {
    /** ads of the app's own server, named by their id */
    public static final String SOURCE_OWN = "0";
    /** ads inside third-party content (the news feed), named by their link */
    public static final String SOURCE_FEED = "1";

    private AdStatReporter() {
    }

    public static void report(String adId, String adType, String countType) {
        NetInterfaceManager2.getInstance().recordAdRecord(adId, adType, countType, SOURCE_OWN);
    }

    public static void reportAdEvent(String adUrl, String adType, String countType) {
        NetInterfaceManager2.getInstance().recordAdRecord(adUrl, adType, countType, SOURCE_FEED);
    }
}
