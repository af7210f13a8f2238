/*
 * Background service that runs network refresh tasks when it receives intents carrying one of two
 * actions. onCreate starts UpdateScheduler and then InnerService. onStartCommand sends the
 * three-hour action to the fetch tasks and the half-hour action to hot words and location, and
 * skips either one if the same action ran less than a minute ago. InnerService reads the static
 * instance to put this service into the foreground on platforms before API 26, then stops itself.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorlenix.browser.controller.BrowserController;
import com.lorlenix.browser.controller.CityLocation;
import com.lorlenix.browser.controller.schedule.UpdateScheduler;
import com.lorlenix.browser.netinterface.NetInterfaceManager;
import com.lorlenix.browser.utils.HotWordManager;
import com.lorlenix.browser.utils.PreferenceUtil;

import java.util.concurrent.atomic.AtomicLong;

public class UpdateService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this object;
     * InnerService reads it, so it may be null there.
     */
    private static UpdateService instance;
    private Context context;
    /**
     * Time in milliseconds of the last run of each task set; 0 means it has never run since
     * creation.
     */
    private AtomicLong lastThreeHoursUpdate = new AtomicLong(0L);
    private AtomicLong lastHalfHourUpdate = new AtomicLong(0L);
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        instance = this;
        // The scheduler starts here and is stopped in onDestroy, so its lifetime matches this
        // service's.
        UpdateScheduler.getInstance(context).start(context);
        // Started after instance is assigned, so InnerService finds this service when it asks for
        // the foreground.
        Intent intent = new Intent(context,InnerService.class);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int ret;
        // A null intent, or one with no action, runs no tasks and goes straight to the default
        // handling.
        if (intent == null) {
            ret = super.onStartCommand(null, flags, startId);
        } else {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                ret = super.onStartCommand(intent, flags, startId);
            } else {
                if ("lybrowser.action.update_three_hours".equals(action)) {
                    // The throttle is 60000 ms. For example, with a last run at 100000, an intent
                    // at 150000 is skipped because 50000 is not above 60000, while one at 170001
                    // runs.
                    if (lastThreeHoursUpdate.get() == 0L || System.currentTimeMillis() - lastThreeHoursUpdate.get() > 60000L) {
                        lastThreeHoursUpdate.set(System.currentTimeMillis());
                        runThreeHourTasks();
                    }
                } else if ("lybrowser.action.update_half_hour".equals(action) &&(lastHalfHourUpdate.get() == 0L || System.currentTimeMillis() - lastHalfHourUpdate.get() > 60000L)) {
                    lastHalfHourUpdate.set(System.currentTimeMillis());
                    runHalfHourTasks();
                }
                // Reached for any non-empty action, whether or not a task set ran.
                ret = super.onStartCommand(intent, flags, startId);
            }
        }
        return ret;
    }

    //run three-hour tasks
    private void runThreeHourTasks() {
        NetInterfaceManager.getInstance().fetchConfig();
        NetInterfaceManager.getInstance().fetchResources();
        NetInterfaceManager.getInstance().fetchContent();
        NetInterfaceManager.getInstance().fetchExtras();
        NetInterfaceManager.getInstance().fetchSettings();

        long duplicateHotsite = PreferenceUtil.getLong("key_timestamp_hotsite_duplicate");
        // Hot-site duplicates are fetched only when more than 1800000 ms, which is 30 minutes,
        // have passed since the stored timestamp. Nothing here writes that timestamp.
        if (System.currentTimeMillis() - duplicateHotsite > 1800000L) {
            NetInterfaceManager.getInstance().fetchHotsiteDuplicate();
        }
    }

    //run half-hour tasks
    private void runHalfHourTasks() {
        HotWordManager.getInstance().refresh();
        // Locating needs a live browser activity; with none, only the hot words are refreshed.
        Activity act = BrowserController.getInstance().getActivity();
        if (act != null) {
            CityLocation.getInstance(act).locate();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateScheduler.getInstance(context).stop(context);
        // Passing true also removes the notification that was attached by startForeground.
        stopForeground(true);
        if (instance == this) {
            instance = null;
        }
    }

    public static class InnerService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Passes the static instance, which is null if UpdateService has not been created or
            // has already been destroyed.
            promoteToForeground(instance, this);
            return super.onStartCommand(intent, flags, startId);
        }

        private void promoteToForeground(Service service, Service innerservice) {
            // From API 26 a foreground notification needs a channel, so nothing is promoted there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (innerservice != null) {
                    innerservice.stopSelf();
                }
                return;
            }
            // Below API 26 the outer service is given a blank foreground notification. From API 18
            // this service also takes the same id, then stops itself.
            if (service != null) {
                if (Build.VERSION.SDK_INT < 18) {
                    service.startForeground(-1, new Notification());
                } else {
                    service.startForeground(-1, new Notification());
                    if (innerservice != null) {
                        innerservice.startForeground(-1, new Notification());
                        innerservice.stopSelf();
                    }
                }
            }
        }
    }

}
