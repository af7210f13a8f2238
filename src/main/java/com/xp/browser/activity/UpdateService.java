/*
 * Foreground service that runs periodic refresh jobs when started with one of two action strings.
 * Each action has its own AtomicLong timestamp and is acted on only if it never ran or more than
 * 60,000 ms (one minute) have passed since its last accepted request. The service registers
 * UpdatePolicyManager's receiver on create and unregisters it on destroy. It keeps a static
 * reference to the live instance.
 */
package com.xp.browser.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.xp.browser.NotificationHelper;
import com.xp.browser.controller.news.NewsManager;
import com.xp.browser.controller.policy.UpdatePolicyManager;
import com.xp.browser.netinterface.NetRequestManager;
import com.xp.browser.utils.ActivePushManager;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.utils.LogUtils;

import java.util.concurrent.atomic.AtomicLong;

public class UpdateService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older instance's destroy cannot erase a newer one's reference.
     */
    private static UpdateService instance;
    private Context appContext;

    /**
     * 0 means never run; otherwise it holds the time in ms of the last accepted request.
     */
    private AtomicLong lastThreeHourRequestTime = new AtomicLong(0);
    private AtomicLong lastHalfHourRequestTime = new AtomicLong(0);
    NotificationHelper analytics = new NotificationHelper();
    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground notification on channel "_channel_04", requested on create and again on every
        // start command.
        analytics.startForegroundWithChannel(this,"_channel_04","UpdateService");
        appContext = this;
        instance = this;
        UpdatePolicyManager.getInstance(appContext).registerReceiver(appContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        analytics.startForegroundWithChannel(this,"_channel_04","UpdateService");
        if (intent == null) {
            // A null intent only gets the superclass result and runs no job.
            return super.onStartCommand(null, flags, startId);
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return super.onStartCommand(intent, flags, startId);
        } else if ("lybrowser.action.update_three_hours".equals(action)) {
            // Example: a request accepted at t=100000 blocks one at t=150000 (50000 ms later); one
            // at t=160001 passes. The timestamp is recorded before the refresh starts.
            if (lastThreeHourRequestTime.get() == 0||System.currentTimeMillis()-lastThreeHourRequestTime.get()> 60000L) {
                lastThreeHourRequestTime.set(System.currentTimeMillis());
               refreshSitesAndCache();
            }

        } else if ("lybrowser.action.update_half_hour".equals(action)) {
            LogUtils.debug("UpdateService","mHalfHourRequestTime.get()=="+lastHalfHourRequestTime.get());
            LogUtils.debug("UpdateService","System.currentTimeMillis()"+System.currentTimeMillis());
            if(lastHalfHourRequestTime.get()==0||System.currentTimeMillis()-lastHalfHourRequestTime.get()>60000L){
                lastHalfHourRequestTime.set(System.currentTimeMillis());
                refreshHalfHourData();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshSitesAndCache() {
        // The app-update request is stopped and then fetched again.
        NetRequestManager.getInstance().stopAppUpdate();
        NetRequestManager.getInstance().fetchAppUpdate();

        long timestamp = BrowserSettings2.getRecoveryLong("key_timestamp_hotsite_duplicate");
        // Hot-fix checks and the news config refresh run only when the stored timestamp is more
        // than 1,800,000 ms (30 minutes) old.
        if (System.currentTimeMillis() - timestamp > 1800000L) {
            NetRequestManager.getInstance().checkHotFix();
            NetRequestManager.getInstance().fetchHotFix();
            NewsManager.getInstance().refreshConfig();
        }
    }


    private void refreshHalfHourData() {
        HotWordsManager.getInstance().refresh();
        ActivePushManager.getInstance().refresh();
        NetRequestManager.getInstance().stopWeather();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration made in onCreate.
        UpdatePolicyManager.getInstance(appContext).unregisterReceiver(appContext);
        analytics.stopForegroundDelayed(this);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service only works when started, not bound.
        return null;
    }
}
