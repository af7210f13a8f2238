package com.xp.browser.controller;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports the browser page's visits to the statistics service: a page visit starts when the
 * browser fragment resumes and ends when it pauses.
 */
public class ActivityHelper {
    private static final String PAGE_NAME = "BrowserFragment";
    private static ActivityHelper instance;

    /**
     * The one helper; the page reported is the browser fragment of whichever activity asks.
     */
    public static synchronized ActivityHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivityHelper();
        }
        return instance;
    }

    public void onResume() {
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    public void onPause() {
        MobclickAgent.onPageEnd(PAGE_NAME);
    }
}
