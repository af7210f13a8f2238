/*
 * Builds and posts push notifications for PushMessage objects. Both build methods start from a
 * channel-aware NotificationCompat builder, set title, text and icons, and then attach a
 * PendingIntent that broadcasts the message's fields to NotificationClickReceiver. The large
 * variant also replaces the content view with a custom RemoteViews layout showing the same title,
 * text and bitmap. The NotificationManager is looked up lazily once and reused by notify and
 * cancel. The id used for posting is supplied by the caller, separately from building.
 */
package com.xp.browser.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;

/**
 * 与系统交互的封装，发送通知等。
 *
 */
class NotificationSender extends ContextWrapper {

    /**
     * One channel id serves every push notification. Android treats re-creating an existing
     * channel id as an update, so creating it on each build keeps the user's settings for it.
     */
    private static final String PUSH_CHANNEL_ID = "push_default";

    private NotificationManager notificationManager;


    public NotificationSender(Context base) {
        super(base);
    }

    public Notification buildNotification(PushMessage message) {

        // The push id only passes through to createChannelBuilder, which does not use it. The
        // click intent is assigned on the built Notification instead of through the builder.
        Notification notification = createChannelBuilder(message.getPushId())
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setSmallIcon(getSmallIconRes())
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .build();

        // Because auto-cancel is set, the notification is removed once the user taps it and this
        // broadcast fires.
        notification.contentIntent = createContentIntent(message);

        return notification;
    }

    public Notification buildLargeNotification(PushMessage message) {

        Notification notification = createChannelBuilder(message.getPushId())
                .setContentTitle(message.getTitle())
                .setContentText(message.getText())
                .setSmallIcon(getSmallIconRes())
                .setLargeIcon(message.getLargeIcon())
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .build();

        // The custom layout overrides the builder's standard view, so its three ids must exist in
        // ly_push_notification.
        RemoteViews remoteViews = createRemoteViews();
        remoteViews.setTextViewText(R.id.notification_title, message.getTitle());
        remoteViews.setTextViewText(R.id.notification_text, message.getText());
        remoteViews.setImageViewBitmap(R.id.notification_large_icon, message.getLargeIcon());
        notification.contentView = remoteViews;

        notification.contentIntent = createContentIntent(message);

        return notification;
    }

    private PendingIntent createContentIntent(PushMessage message) {
        Intent intent = new Intent(BrowserApplication.getInstance(), NotificationClickReceiver.class);
        intent.setAction(NotificationClickReceiver.ACTION);
        intent.putExtra(NotificationClickReceiver.EXTRA_ID, message.getPushId());
        intent.putExtra(NotificationClickReceiver.EXTRA_OPEN_TYPE, message.isOpenInApp());
        intent.putExtra(NotificationClickReceiver.EXTRA_URL, message.getUrl());
        intent.putExtra(NotificationClickReceiver.EXTRA_CLICK_EVENT_URL, message.getClickEventUrl());
        // PendingIntents with the same action and component but different extras count as equal.
        // Using the current time truncated to int as the request code keeps each notification's
        // extras from being overwritten through FLAG_UPDATE_CURRENT. FLAG_IMMUTABLE is required by
        // Android 12 and later.
        return PendingIntent.getBroadcast(BrowserApplication.getInstance(), (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private RemoteViews createRemoteViews() {
        return new RemoteViews(BrowserApplication.getInstance().getPackageName(),
                R.layout.ly_push_notification);
    }

    private NotificationCompat.Builder createChannelBuilder(String id) {
        NotificationCompat.Builder builder;
        // Android 8.0 and later require a channel, so the channel is created before the builder.
        // Older versions use the channel-less builder with default priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.noti_channel_default);
            // High importance allows heads-up display. Private lock-screen visibility hides the
            // content on a secure lock screen, and badges are turned off.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID,
                    name, importance);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(false);
            getNotificationManager().createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(getApplicationContext(), PUSH_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        return builder;
    }

    /**
     * This overload builds the notification from the builder at the moment of posting.
     */
    public void notify(int id, NotificationCompat.Builder lyNotification) {
        getNotificationManager().notify(id,lyNotification.build());
    }
    public void notify(int id, Notification notification) {
        getNotificationManager().notify(id, notification);
    }
    private NotificationManager getNotificationManager() {
        // The service is fetched on the first use and cached for later calls.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
    public void cancel(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * The small icon is fixed and ignores the message's iconRes.
     */
    private int getSmallIconRes() {
        return R.drawable.umeng_push_notification_default_large_icon;
    }

}
