/*
 * Keeps the one-hour update item under key_update_every_one_hour; UpdatePolicy parses and
 * serializes it as type TYPE_ONE_HOUR.
 */
package com.xp.browser.controller.policy;

import android.text.TextUtils;

public class OneHourPolicy extends UpdatePolicy {

    @Override
    public PolicyItem loadPolicy() {
        String trigger = readSetting("key_update_every_one_hour");

        // An absent setting becomes "0", meaning trigger time 0 and pending status, so the manager
        // finds the item due on its first time event.
        if (TextUtils.isEmpty(trigger)) {
            trigger = String.valueOf(UpdateConstants.STATUS_PENDING);
        }

        return this.parsePolicy(trigger, UpdateConstants.TYPE_ONE_HOUR);
    }

    @Override
    public void savePolicy(PolicyItem policy) {
        if (null == policy) {
            return;
        }

        // A past or current time is moved to now + ONE_HOUR. A future time is stored unchanged.
        if (policy.getTriggerTime() <= System.currentTimeMillis()) {
            policy.setTriggerTime(futureTime(UpdateConstants.ONE_HOUR));
        }
        writeSetting("key_update_every_one_hour", this.serialize(policy));
    }
}
