package com.xp.browser.controller;

import android.content.Context;
import android.text.TextUtils;

import com.xp.browser.extended.download.DownloadController;
import com.xp.browser.model.data.adbean.AdItem;
import com.xp.browser.netinterface.NetInterfaceManager2;
import com.xp.browser.utils.AdItemHelper;

/**
 * Downloads the app of a clicked network ad with the browser's download manager, and calls the
 * ad's "download started" tracking link (tracking key 1) with the click id filled in.
 */
public class AdDownloadController {

    /**
     * @param clickState 2 = started at once on WLAN, 1 = after the user confirmed; passed on in the
     *                   download statistics label
     */
    public void startDownload(Context context, String downloadUrl, String clickId, AdItem adItem, int clickState) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        String tracking = AdItemHelper.getInstance().getFirstTrackingUrl(adItem, clickId == null ? "" : clickId);
        if (!TextUtils.isEmpty(tracking)) {
            NetInterfaceManager2.getInstance().submitRecord(tracking);
        }
        AdItemHelper.getInstance().reportDownload(adItem, String.valueOf(clickState));
        DownloadController.getInstance().enqueueDownload(downloadUrl);
    }
}
