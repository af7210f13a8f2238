package com.dalvavex.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage statistics of the video module, recorded through the app's analytics (Umeng): events and
 * the pages the user enters and leaves.
 */
public class StatHelper {

    private StatHelper() {
    }

    /** Records event `eventId` with `label`, e.g. ("scream_home_back", "click_home_back"). */
    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /** The page `pageId` is now shown. */
    public static void onPageStart(String pageId) {
        MobclickAgent.onPageStart(pageId);
    }

    /** The page `pageId` is no longer shown; pairs with onPageStart. */
    public static void onPageEnd(String pageId) {
        MobclickAgent.onPageEnd(pageId);
    }

    /** Records the user leaving page `pageId` as a "page_leave" event labelled with the page. */
    public static void onPageLeave(Context context, String pageId) {
        MobclickAgent.onEvent(context, "page_leave", pageId);
    }
}
