package com.xp.browser.controller;

import android.app.Activity;

import com.xp.browser.clipboard.ListenClipboardService;

/**
 * What the browser does when its activity goes to the background and comes back: while it is in
 * the background the clipboard is watched, so text copied in another app can be searched with one
 * tap (ListenClipboardService shows the popup); in the foreground the watching stops.
 */
public final class ActivityLifecycleHelper {
    private ActivityLifecycleHelper() {
    }

    public static void onPause(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ListenClipboardService.start(activity);
        }
    }

    public static void onResume(Activity activity, MainController controller) {
        if (activity != null) {
            ListenClipboardService.stop(activity);
        }
    }
}
