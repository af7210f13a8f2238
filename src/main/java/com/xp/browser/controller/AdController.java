package com.xp.browser.controller;

import android.content.Context;
import android.text.TextUtils;

import com.xp.browser.model.data.adbean.AdItem;
import com.xp.browser.utils.AdItemHelper;

/**
 * Acts on a click of a network ad whose creative links straight to its app (source 0): the click
 * is reported, then the app is downloaded as AdDownloadController does for resolved links.
 */
public class AdController {

    /**
     * @param downloadUrl the ad's link with acttype=1 (AdItemHelper.normalizeActType)
     * @param clickId     the click id, "" when the ad gives none
     * @param clickState  2 = started at once on WLAN, 1 = after the user confirmed
     */
    public void showAd(Context context, String downloadUrl, String clickId, AdItem adItem, int clickState) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        AdItemHelper.getInstance().reportClicks(adItem);
        new AdDownloadController().startDownload(context, downloadUrl, clickId, adItem, clickState);
    }
}
