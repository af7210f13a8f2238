/*
 * Helps services meet the foreground-service rules of Android 8.0 and later.
 * startForegroundService records, per service class, a deadline 5 s after the start request;
 * startForegroundWithChannel posts the notification, calls startForeground and clears that entry;
 * stopForegroundDelayed removes the foreground state at once when no deadline is stored or it has
 * passed, and otherwise checks again after the remaining delay. The shared map is static and
 * synchronized, and BrowserApplication clears it during its setup.
 */
package com.xp.browser;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.news.sdk.BaseApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    public static final String NOTIFICATION_SERVICE = "notification";

    public static final String UPDATE_SERVICE_NAME = "UpdateService";
    public static final String CLIPBOARD_SERVICE_NAME = "ListenClipboardService";

    public static final String CHANNEL_DEFAULT = "_channel_01";
    public static final String CHANNEL_SECONDARY = "_channel_02";
    public static final String CHANNEL_TERTIARY = "_channel_04";

    /**
     * Maps a class name to the earliest time, in ms, when its foreground state may be dropped. A
     * synchronized HashMap.
     */
    public static final Map<String, Long> serviceStartTimes;
    static {
        serviceStartTimes = Collections.synchronizedMap(new HashMap<String, Long>());
    }

    /**
     * 仅 android 8.0以上有效.
     */
    public void startForegroundWithChannel(Service service, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW makes the channel play no sound; notification id 1 is used by every
            // service that calls this, so each replaces the same notification.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            Notification notification = new Notification.Builder(BaseApplication.getInstance(), channelId)
                    .setSmallIcon(R.mipmap.ic_launcher_browser).build();
            NotificationManager nm = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.createNotificationChannel(channel);
                nm.notify(1, notification);
            }
            service.startForeground(1, notification);
            // Removing the entry lets a later stopForegroundDelayed stop at once.
            serviceStartTimes.remove(service.getClass().getName());
        }
    }

    public void stopForegroundDelayed(final Service service) {
        if (service == null) {
            return;
        }

        Long timeMillis = serviceStartTimes.get(service.getClass().getName());
        if (timeMillis == null) {
            service.stopForeground(true);
            return;
        }

        // Example: a service started at t and destroyed at t+2 s finds a deadline of t+5 s, so
        // delayTime is 3000 ms and the stop is posted for then.
        long delayTime = timeMillis - System.currentTimeMillis();
        if (delayTime <= 0) {
            service.stopForeground(true);
        } else {
            // The Handler binds to the calling thread's looper; the deadline is read again when it
            // fires, and if a new start has moved it later the foreground state is kept.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (service == null && serviceStartTimes == null) return;
                    Long timeMillis = serviceStartTimes.get(service.getClass().getName());
                    if (timeMillis == null) {
                        service.stopForeground(true);
                    } else {
                        long delayTime = timeMillis - System.currentTimeMillis();
                        if (delayTime <= 0) {
                            service.stopForeground(true);
                        }
                    }
                }
            }, delayTime);
        }
    }

    /**
     * Does nothing for a null context. Otherwise it records a deadline 5 s from now under the
     * started service's class name, then starts the service.
     */
    public static void startForegroundService(Context context, Intent intent) {
        if (context == null) {
            return;
        }

        // Only explicit intents with a component get a deadline; an intent without one is started
        // with no entry recorded.
        if (intent.getComponent() != null) {
            serviceStartTimes.put(intent.getComponent().getClassName(), System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
