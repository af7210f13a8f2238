package com.xp.browser.netinterface;

import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.utils.LogUtils;

import java.util.List;

/**
 * Reports the app's own ads and pushes to their monitoring links: each link the server gave
 * (comma-separated, as the parsers join them) is called once through
 * NetInterfaceManager2.submitRecord.
 */
public class LYAPIADStatisticsManager {
    private static final String TAG = "LYAPIADStatistics";

    /** where an ad was placed */
    public enum ADSpace {
        /** the start-page ad (tb_splash_ad) */
        SPLASH
    }

    private static LYAPIADStatisticsManager instance;

    public static synchronized LYAPIADStatisticsManager getInstance() {
        if (instance == null) {
            instance = new LYAPIADStatisticsManager();
        }
        return instance;
    }

    /**
     * Calls every link of a comma-separated list; event names the kind ("show", "click", ...) for
     * the log.
     */
    public void uploadUrls(String urls, String event) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        for (String url : urls.split(",")) {
            String link = url.trim();
            if (!TextUtils.isEmpty(link)) {
                LogUtils.debug(TAG, event + " -> " + link);
                NetInterfaceManager2.getInstance().submitRecord(link);
            }
        }
    }

    /** The ad's app finished downloading: its download links. */
    public void reportDownloaded(ADSpace space) {
        ArticleModel ad = currentAd(space);
        if (ad != null) {
            uploadUrls(ad.getDownloadReportLinks(), "download");
        }
    }

    /** The downloaded app was opened for installing: the ad's install links. */
    public void reportOpened(ADSpace space) {
        ArticleModel ad = currentAd(space);
        if (ad != null) {
            uploadUrls(ad.getInstallReportLinks(), "install");
        }
    }

    private ArticleModel currentAd(ADSpace space) {
        if (space != ADSpace.SPLASH) {
            return null;
        }
        List<ArticleModel> ads = DaoManager.getInstance(BrowserApplication.getInstance()).getHistoryDao().getAll();
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }
}
