/*
 * Singleton that converts server PushData into a PushMessage, builds a normal or large
 * notification through its NotificationSender, posts it under the numeric push id, and reports
 * show events. showPush and showLargePush copy the same fields, with the large variant also
 * copying expanded text; showNotification then picks the builder by type. cancelAll removes the
 * notifications whose ids are stored in AppPreferences.
 */
package com.xp.browser.notification;

import android.app.Notification;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.model.data.PushData;
import com.xp.browser.netinterface.LYAPIADStatisticsManager;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;

/**
 * 推送通知管理类
 */
public class PushNotifier {

    /**
     * The sender is bound to the application context, so it outlives any activity.
     */
    private NotificationSender sender;

    /**
     * These private constants only select which NotificationSender build method showNotification
     * calls.
     */
    private static final int TYPE_NORMAL = 1000; // normal type
    private static final int TYPE_LARGE = 1001; // large visual type

    private static PushNotifier instance;

    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                }
            }
        }
        return instance;
    }

    private PushNotifier() {
        sender = new NotificationSender(BrowserApplication.getInstance().getApplicationContext());
    }


    public void showPush(PushData pushData) {


        PushMessage message = new PushMessage();
        // Only an open type of 1 means open in the app; any other value, such as 0 or 2, gives
        // false.
        message.setOpenInApp(pushData.getOpenType() == 1);
        message.setPushId(pushData.getId());
        message.setTitle(pushData.getTitle());
        message.setText(pushData.getContent());
        message.setLargeIcon(pushData.getLargeIcon());
        message.setUrl(pushData.getUrl());
        message.setIconRes(R.mipmap.ic_launcher_browser);
        message.setTickerText(BrowserApplication.getInstance().
                getApplicationContext().getResources().getString(R.string.active_push));
        message.setPriority(pushData.getPriority());
        message.setClickEventUrl(pushData.getClickEventUrl());

        LogUtils.debug("Notification trace", "id = " + message.getPushId());

        // The show URLs are uploaded after posting with the "show" tag, unless showNotification
        // throws first.
        showNotification(TYPE_NORMAL, message);

        LYAPIADStatisticsManager.getInstance().uploadUrls(pushData.getShowEventUrl(),"show");
    }

    public void showLargePush(PushData pushData) {
        PushMessage message = new PushMessage();
        message.setOpenInApp(pushData.getOpenType() == 1);
        message.setPushId(pushData.getId());
        message.setExpandedText(pushData.getExpandedText());
        message.setTitle(pushData.getTitle());
        message.setText(pushData.getContent());
        message.setLargeIcon(pushData.getLargeIcon());
        message.setUrl(pushData.getUrl());
        message.setIconRes(R.mipmap.ic_launcher_browser);
        message.setTickerText(BrowserApplication.getInstance().
                getApplicationContext().getResources().getString(R.string.active_push));
        message.setPriority(pushData.getPriority());
        message.setClickEventUrl(pushData.getClickEventUrl());

        LogUtils.debug("Notification trace", "id = " + message.getPushId());
        showNotification(TYPE_LARGE, message);

        LYAPIADStatisticsManager.getInstance().uploadUrls(pushData.getShowEventUrl(),"show");

    }

    private void showNotification(int type, PushMessage message) {
        Notification notification = null;
        // Building is serialized on the Notification class monitor, so concurrent calls build one
        // at a time. Posting happens outside the lock.
        synchronized (Notification.class) {
            // Any type other than the two constants leaves notification null, and nothing is
            // posted or counted.
            switch (type) {
                case TYPE_NORMAL:
                    notification = sender.buildNotification(message);
                    break;
                case TYPE_LARGE:
                    notification = sender.buildLargeNotification(message);
                    break;
            }
        }

        //Start notify just if notification could be successfully built.
        if (notification != null) {
            // A non-numeric id such as "a1" makes Integer.valueOf throw NumberFormatException out
            // of showPush. Reusing an id replaces the notification already shown under it.
            sender.notify(Integer.valueOf(message.getPushId()), notification);
            Statistics2.onEvent("custom_push_show");
        }
    }

    public void cancelAll() {
        if (sender == null) {
            return;
        }
        // Each stored id is parsed the same way. Cancelling an id with no visible notification has
        // no effect.
        for (String id : AppPreferences.getActivePushExpenseIds()) {
            sender.cancel(Integer.valueOf(id));
        }
    }
}
