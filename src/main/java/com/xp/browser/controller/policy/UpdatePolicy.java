/*
 * Base for the three update policies. Each subclass picks a settings key, an interval and a type,
 * while this class supplies storage through BrowserSettings2 string preferences, the text format
 * of an item, and the clock used for rescheduling. The manager calls loadPolicy to build items and
 * savePolicy after running or deferring one.
 */
package com.xp.browser.controller.policy;

import android.text.TextUtils;

import com.xp.browser.utils.BrowserSettings2;

public abstract class UpdatePolicy {
    private static final String TAG = "Policy";

    public abstract PolicyItem loadPolicy();

    public abstract void savePolicy(PolicyItem policy);

    /**
     * DailyPolicy, OneHourPolicy and HalfHourPolicy keep this default, so each runs when due.
     */
    public boolean isEnabled() {
        return true;
    }

    protected String readSetting(String key) {
        return BrowserSettings2.getStringPref(key);
    }

    protected void writeSetting(String key, String value) {
        BrowserSettings2.saveString(key, value);
    }

    // Stored format: "<triggerTime>[;<status>]"
    protected PolicyItem parsePolicy(String trriggerPolicy, int policyType) {
        if (TextUtils.isEmpty(trriggerPolicy)) {
            return null;
        }

        // For example, "5000;1" gives time 5000 and status 1, "5000" or "5000;" gives pending, and
        // "5000;x" gives status 0. "abc;1" or "-1" give null, and "1;2;3" throws.
        String[] items = trriggerPolicy.split(";");
        if (items.length > 2) {
            throw new IllegalArgumentException("trriglePolicy is wrong, the value is : " + trriggerPolicy);
        }
        long trriggerTime = this.parseLongOrNeg(items[0]);
        if (-1 == trriggerTime) {
            return null;
        }
        int status = UpdateConstants.STATUS_PENDING;
        if (items.length != 1) {
            status = this.parseIntOrZero(items[1]);
        }

        PolicyItem policy = new PolicyItem();
        policy.setTriggerTime(trriggerTime);
        policy.setStatus(status);
        policy.setPolicyType(policyType);
        return policy;
    }

    /**
     * Always writes both parts, so a saved item reads back with its status.
     */
    protected String serialize(PolicyItem policy) {
        int status = policy.getStatus();
        return String.valueOf(policy.getTriggerTime()) + ";" + status;
    }

    /**
     * Current wall-clock time plus duration in ms. With HALF_HOUR this is now + 1,800,000. Read
     * from the same clock the policies compare trigger times with.
     */
    protected long futureTime(int duration) {
        return System.currentTimeMillis() + duration;
    }

    /**
     * An empty or non-numeric status becomes 0, the same value as STATUS_PENDING.
     */
    private int parseIntOrZero(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return 0;
        }

        try {
            return Integer.parseInt(numberStr);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * -1 marks a missing or unreadable number, so a stored time of -1 is also treated as missing.
     */
    private long parseLongOrNeg(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return -1;
        }

        try {
            return Long.parseLong(numberStr);
        } catch (NumberFormatException ex) {
            return -1;
        }
    }
}
