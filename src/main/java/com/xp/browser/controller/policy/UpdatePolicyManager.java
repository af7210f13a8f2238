/*
 * Drives periodic background updates. Each of three policies keeps one item in settings, and the
 * manager loads these into a list at construction and after every event. Once registerReceiver is
 * called, gaining connectivity runs every pending item. The minute tick, clock changes and the
 * manager's alarm run each item whose time has passed, or defer it when offline. Running starts
 * UpdateService with the type's action, marks the item done and saves it, which moves a past
 * trigger time forward. Then an alarm is set for the soonest item.
 */
package com.xp.browser.controller.policy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.xp.browser.NotificationHelper;
import com.xp.browser.activity.UpdateService;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NetworkUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdatePolicyManager {
    private static UpdatePolicyManager instance;
    private DailyPolicy dailyPolicy;
    private OneHourPolicy oneHourPolicy;
    private HalfHourPolicy halfHourPolicy;

    /**
     * Rebuilt by loadPolicies. An item whose stored text gives null is left out, so the list holds
     * zero to three items.
     */
    private List<PolicyItem> policies = new ArrayList<PolicyItem>(3);

    private ConnectivityReceiver connectivityReceiver;
    private AlarmManager alarmManager;

    public static UpdatePolicyManager getInstance(Context context) {
        if (null == instance) {
            instance = new UpdatePolicyManager(context);
        }

        return instance;
    }

    private UpdatePolicyManager(Context context) {
        this.initPolicies(context);
        this.loadPolicies(context);
    }

    private void initPolicies(Context context) {
        dailyPolicy = new DailyPolicy(context);
        oneHourPolicy = new OneHourPolicy();
        halfHourPolicy = new HalfHourPolicy();

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private void loadPolicies(Context context) {
        // Clearing first keeps one entry per policy. The entries are fresh objects read from
        // settings, so changes made during dispatch last only if they were saved.
        policies.clear();
        this.addPolicy(dailyPolicy);
        this.addPolicy(oneHourPolicy);
        this.addPolicy(halfHourPolicy);
    }

    private void addPolicy(UpdatePolicy policy) {
        PolicyItem item = policy.loadPolicy();
        if (null != item) {
            policies.add(item);
        }
    }

    /**
     * Events, including the alarm's own broadcast, are handled only while this receiver is
     * registered; a second call registers nothing.
     */
    public void registerReceiver(Context context) {
        if (null != connectivityReceiver) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(UpdateConstants.ACTION_FIXED_TIME);
        connectivityReceiver = new ConnectivityReceiver();
        // The alarm's own action is no system broadcast, so Android 14 wants the export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(connectivityReceiver, filter);
        }
    }

    public void unregisterReceiver(Context context) {
        if (null == connectivityReceiver) {
            return;
        }

        context.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
    }

    /**
     * -1 sets nothing. Each alarm uses the same action and request code 0, so each new one
     * replaces the previous. RTC counts wall-clock time, matching the System.currentTimeMillis
     * values items store, and does not wake the device.
     */
    private void scheduleAlarm(Context context, long triggerTime) {
        if (-1 == triggerTime) {
            return;
        }

        Intent intent = new Intent(UpdateConstants.ACTION_FIXED_TIME);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent, 1 | PendingIntent.FLAG_IMMUTABLE);
        LogUtils.debug("Policy_trace", String.valueOf(triggerTime));
        try {
            alarmManager.set(AlarmManager.RTC, triggerTime, operation);
        } catch (Exception e) {
            LogUtils.error("PolicyMgr", e.getMessage());
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        private static final int EVENT_CONNECTIVITY = 1;
        private static final int EVENT_TIME = 2;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A connectivity change while offline is ignored and does not fall through to the time
            // checks.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtils2.getInstance().isNetworkAvailable(context)) {
                    dispatchEvent(context, EVENT_CONNECTIVITY);
                }
                return;
            }

            if (UpdateConstants.ACTION_FIXED_TIME.equals(action)
                    || Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIME_TICK.equals(action)) {
                dispatchEvent(context, EVENT_TIME);
            }
        }
    }

    /**
     * Running or deferring an item saves it through its policy, and the list is then reloaded so
     * the alarm is set from saved times. For example, a half-hour item due at 0 runs at time T, is
     * saved with trigger time T + 1,800,000, and becomes the alarm time if it is the soonest.
     */
    private void dispatchEvent(Context context, int eventType) {
        int size = policies.size();
        for (int i = 0; i < size; i++) {
            PolicyItem policy = policies.get(i);

            if (ConnectivityReceiver.EVENT_CONNECTIVITY == eventType) {
                this.runIfImmediate(context, policy);
            } else {
                this.runIfDue(context, policy);
            }
        }
        LogUtils.debug("Policy_trace", ("trriger reset event = " + eventType));

        this.loadPolicies(context);
        this.scheduleAlarm(context, this.nextTriggerTime());
    }

    /**
     * Runs any pending item whatever its trigger time; done items wait for a time event after
     * their trigger time.
     */
    private void runIfImmediate(Context context, PolicyItem policy) {
        if (UpdateConstants.STATUS_PENDING == policy.getStatus()) {
            this.runUpdate(context, policy);
        }
    }

    /**
     * Status is not checked, so a done item runs again once its trigger time has passed.
     */
    private void runIfDue(Context context, PolicyItem policy) {
        if (policy.getTriggerTime() <= this.nowMillis()) {
            this.runWhenNetworkReady(context, policy);
        }
    }

    private void runWhenNetworkReady(Context context, PolicyItem policy) {
        if (NetworkUtils2.getInstance().isNetworkAvailable(context)) {
            this.runUpdate(context, policy);
        } else {
            this.rescheduleItem(policy);
        }
    }

    /**
     * Marked pending so the next connectivity gain runs it, then saved, which moves a past trigger
     * time to now plus the policy's interval. An unknown type is left unsaved.
     */
    private void rescheduleItem(PolicyItem policy) {
        policy.setStatus(UpdateConstants.STATUS_PENDING);
        UpdatePolicy strategy = this.policyForType(policy.getPolicyType());
        if (null == strategy) {
            return;
        }
        strategy.savePolicy(policy);
    }

    /**
     * The comparator puts earlier times first, so this returns the soonest trigger time among the
     * items.
     */
    private long nextTriggerTime() {
        Collections.sort(policies);
        PolicyItem policy = policies.get(0);
        return null == policy ? -1 : policy.getTriggerTime();
    }

    private void runUpdate(Context context, PolicyItem policy) {
        if (null == policy) {
            return;
        }
        String action = this.actionForType(policy.getPolicyType());
        UpdatePolicy strategy = this.policyForType(policy.getPolicyType());

        this.startUpdate(context, strategy, policy, action);
    }

    /**
     * If the policy is enabled but its type has no action, this returns before marking the item
     * done, so the item stays as stored. Otherwise the item becomes done and savePolicy pushes its
     * trigger time forward.
     */
    private void startUpdate(Context context, UpdatePolicy strategy, PolicyItem policy, String action) {
        if (null == strategy) {
            return;
        }

        if (strategy.isEnabled()) {
            if (TextUtils.isEmpty(action)) {
                return;
            }
            sendUpdateIntent(context, action);
        }

        policy.setStatus(UpdateConstants.STATUS_DONE);
        strategy.savePolicy(policy);
    }

    private void sendUpdateIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setClass(context, UpdateService.class);

        NotificationHelper.startForegroundService(context, intent);
    }

    /**
     * Maps a type code back to the policy that loads and saves it; unknown codes give null, which
     * the callers treat as nothing to do.
     */
    private UpdatePolicy policyForType(int policyType) {
        if (UpdateConstants.TYPE_DAILY == policyType) {
            return dailyPolicy;
        }

        if (UpdateConstants.TYPE_ONE_HOUR == policyType) {
            return oneHourPolicy;
        }

        if (UpdateConstants.TYPE_HALF_HOUR == policyType) {
            return halfHourPolicy;
        }

        return null;
    }

    private long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * TYPE_DAILY maps to ACTION_THREE_HOURS, and TYPE_ONE_HOUR and TYPE_HALF_HOUR both map to
     * ACTION_HALF_HOUR. Other codes give an empty string, which startUpdate treats as no action.
     */
    private String actionForType(int policyType) {
        String action = "";
        if (UpdateConstants.TYPE_DAILY == policyType) {
            action = UpdateConstants.ACTION_THREE_HOURS;
        } else if (UpdateConstants.TYPE_ONE_HOUR == policyType || UpdateConstants.TYPE_HALF_HOUR == policyType) {
            action = UpdateConstants.ACTION_HALF_HOUR;
        }

        return action;
    }
}
