package com.xp.browser.controller;

import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.policy.DailyPolicy;
import com.xp.browser.controller.policy.PolicyItem;

/**
 * When the next update check is due: the daily policy's trigger time (a missing schedule counts
 * as due).
 */
public class UpdateSettings {
    private static UpdateSettings instance;

    public static synchronized UpdateSettings getInstance() {
        if (instance == null) {
            instance = new UpdateSettings();
        }
        return instance;
    }

    public boolean isUpdateDue() {
        PolicyItem item = new DailyPolicy(BrowserApplication.getInstance()).loadPolicy();
        return item == null || item.getTriggerTime() <= System.currentTimeMillis();
    }
}
