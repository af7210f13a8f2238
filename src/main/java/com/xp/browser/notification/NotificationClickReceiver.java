/*
 * Handles taps on push notifications. A broadcast carrying this receiver's action and the extras
 * written by NotificationSender is unpacked into fields, checked, and used to open a novel detail
 * screen, an intent URI, or a URL in BrowserActivity. After any open attempt it records a click
 * event and uploads the click-monitoring URL. readExtras overwrites the fields on each broadcast,
 * so openTarget depends on readExtras having run first in the same onReceive.
 */
package com.xp.browser.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.BrowserActivity;
import com.xp.browser.BrowserApplication;
import com.xp.browser.netinterface.LYAPIADStatisticsManager;
import com.xp.browser.utils.Statistics2;

import java.net.URISyntaxException;

import novel.ui.book.BookDetialActivity;

/**
 * 接收通知消息点击的receiver。
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * The same action string is set on the sender's PendingIntent and checked in onReceive.
     */
    public static final String ACTION =
            "com.xp.browser.notification.NotificationClickReceiver";

    public static final String EXTRA_ID = "com.xp.browser.notification.id";
    public static final String EXTRA_OPEN_TYPE = "com.xp.browser.notification.opentype";
    public static final String EXTRA_URL = "com.xp.browser.notification.url";
    public static final String EXTRA_CLICK_EVENT_URL = "ly.notification.intent.key.click.event.url";

    private Context context;
    private String pushId;
    private boolean openType; // whether open in app
    private String url;
    private String clickEventUrl; // 点击监测地址

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        readExtras(context, intent);
        // A missing push id, context or URL ends processing silently, with no statistics recorded.
        if (TextUtils.isEmpty(pushId)) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        openTarget();
    }

    private void openTarget() {
        if (openType) {
            if (url != null && url.contains("bsbrowser://novel/detail")) {
                BookDetialActivity.startNewTask(context,url.replace("bsbrowser://novel/detail?id=",""));
            } else {
                try {
                    Intent intent = Intent.parseUri(url, 0);
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // When openType is false, the URL is passed as VIEW data to BrowserActivity.
            Intent intent = new Intent(BrowserApplication.getInstance(),
                    BrowserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setClass(BrowserApplication.getInstance().getApplicationContext(),
                    BrowserActivity.class);
            context.startActivity(intent);
        }
        // This runs after either branch, including when parsing the intent URI failed.
        Statistics2.onEvent("custom_push_click");
        LYAPIADStatisticsManager.getInstance().uploadUrls(clickEventUrl,"click");

    }

    private void readExtras(Context context, Intent intent) {
        this.context = context;
        pushId = intent.getStringExtra(EXTRA_ID);
        // A missing open-type extra defaults to false, which selects the BrowserActivity path.
        openType = intent.getBooleanExtra(EXTRA_OPEN_TYPE, false);
        url = intent.getStringExtra(EXTRA_URL);
        clickEventUrl = intent.getStringExtra(EXTRA_CLICK_EVENT_URL);
    }

}
