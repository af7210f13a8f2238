/*
 * Converts splash-ad models to rows of the splash-ad table and back, through ResolverDao.
 * getAction never reports an existing row, so every save goes through as an insert, and saving the
 * same ad twice stores it twice. The model's string id is stored as an integer, and the click
 * count shares a column with the display time.
 */
package com.xp.browser.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.xp.browser.model.data.ArticleModel;

/**
 * Start-page (splash) ads from the server (tb_splash_ad). A new list replaces the stored one
 * (SplashAdParser clears the table first).
 */
public class HistoryDao extends ResolverDao<ArticleModel> {
    private static HistoryDao instance;

    private HistoryDao(Context context) {
        super(context, BrowserContract.SPLASH_AD_URI);
    }

    public static synchronized HistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryDao(context);
        }
        return instance;
    }

    @Override
    public int getAction(ArticleModel model) {
        return ACTION_NEW;
    }

    @Override
    public ContentValues toContentValues(ArticleModel m) {
        ContentValues values = new ContentValues();
        // Non-numeric or null ids are stored as 0, so several such ads share data id 0.
        values.put(BrowserContract.COLUMN_DATA_ID, parseId(m.getId()));
        values.put(BrowserContract.COLUMN_NAME, m.getName());
        values.put(BrowserContract.COLUMN_IMAGE_URL, m.getImage());
        values.put(BrowserContract.COLUMN_URL, m.getUrl());
        values.put(BrowserContract.COLUMN_IMAGE_MD5, m.getMd5());
        values.put(BrowserContract.COLUMN_STATISTICS_URL, m.getStatisticsUrl());
        values.put(BrowserContract.COLUMN_OPEN_TYPE, m.getOpenType());
        values.put(BrowserContract.COLUMN_DISPLAY_COUNT, m.getDisplayCount());
        // The click count is written to the display-time column and read back from that same
        // column in fromCursor; change both sides together.
        values.put(BrowserContract.COLUMN_DISPLAY_TIME, m.getClickCount());
        values.put(BrowserContract.COLUMN_SHOW_AFTER_CLICK, m.getShowAfterClick());
        values.put(BrowserContract.COLUMN_AD_REPORT_SHOW, m.getShowReportLinks());
        // The report links are read back with getString, so they come out as text.
        values.put(BrowserContract.COLUMN_AD_REPORT_CLICK, m.getClickReportLinks());
        values.put(BrowserContract.COLUMN_AD_REPORT_DOWNLOAD, m.getDownloadReportLinks());
        values.put(BrowserContract.COLUMN_AD_REPORT_INSTALL, m.getInstallReportLinks());
        values.put(BrowserContract.COLUMN_DSP_NAME, m.getDspName());
        return values;
    }

    private static int parseId(String id) {
        try {
            // Integer.parseInt throws on null, empty, non-digit or out-of-int-range text, and any
            // exception falls through to 0; for example "12" gives 12 and "ad-12" gives 0.
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public ArticleModel fromCursor(Cursor c) {
        ArticleModel m = new ArticleModel();
        // The id comes back as the decimal form of the stored int, so "007" returns as "7" and an
        // unparsable id as "0".
        m.setId(String.valueOf(getInt(c, BrowserContract.COLUMN_DATA_ID)));
        m.setName(getString(c, BrowserContract.COLUMN_NAME));
        m.setImage(getString(c, BrowserContract.COLUMN_IMAGE_URL));
        m.setUrl(getString(c, BrowserContract.COLUMN_URL));
        m.setMd5(getString(c, BrowserContract.COLUMN_IMAGE_MD5));
        m.setStatisticsUrl(getString(c, BrowserContract.COLUMN_STATISTICS_URL));
        m.setOpenType(getInt(c, BrowserContract.COLUMN_OPEN_TYPE));
        m.setDisplayCount(getInt(c, BrowserContract.COLUMN_DISPLAY_COUNT));
        m.setClickCount(getInt(c, BrowserContract.COLUMN_DISPLAY_TIME));
        m.setShowAfterClick(getInt(c, BrowserContract.COLUMN_SHOW_AFTER_CLICK));
        m.setShowReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_SHOW));
        m.setClickReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_CLICK));
        m.setDownloadReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_DOWNLOAD));
        m.setInstallReportLinks(getString(c, BrowserContract.COLUMN_AD_REPORT_INSTALL));
        m.setDspName(getString(c, BrowserContract.COLUMN_DSP_NAME));
        return m;
    }
}
