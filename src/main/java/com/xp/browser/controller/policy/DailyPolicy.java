/*
 * Keeps the daily update item under key_update_every_day. On save, a due or past trigger time is
 * pushed three hours ahead, while persistPolicy writes the item exactly as given.
 */
package com.xp.browser.controller.policy;

import android.content.Context;
import android.text.TextUtils;

public class DailyPolicy extends UpdatePolicy {


    public DailyPolicy(Context context) {
    }

    @Override
    public PolicyItem loadPolicy() {
        String trigger = readSetting("key_update_every_day");

        // No stored value becomes "0", which parses to trigger time 0 with pending status, so the
        // item counts as due at once.
        if (TextUtils.isEmpty(trigger)) {
            trigger = String.valueOf(UpdateConstants.STATUS_PENDING);
        }

        return this.parsePolicy(trigger, UpdateConstants.TYPE_DAILY);
    }

    @Override
    public void savePolicy(PolicyItem policy) {
        if (null == policy) {
            return;
        }

        if (policy.getTriggerTime() <= System.currentTimeMillis()) {
            policy.setTriggerTime(futureTime(UpdateConstants.THREE_HOURS));
        }
        writeSetting("key_update_every_day", this.serialize(policy));
    }

    public void persistPolicy(PolicyItem policy) {
        writeSetting("key_update_every_day", this.serialize(policy));
    }


}
