/*
 * Checks the app's own push path against a local server. setUp registers an extra callback on the
 * ActivePushManager singleton that counts each delivered push, and tests call refresh and poll
 * that count. Notifications are read back by id through the notification manager's shadow, and
 * sending one's content intent stands for tapping it. The click receiver's other branches are
 * driven by calling onReceive directly with intents that click builds.
 */
package com.xp.browser.notification;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.activity.MessageSettingActivity;
import com.xp.browser.model.data.PushData;
import com.xp.browser.utils.ActivePushManager;
import com.xp.browser.utils.BrowserSettings2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import novel.ui.book.BookDetialActivity;

/**
 * The app's own push: fetched, shown once per id, opened from the notification; switched off in
 * the message settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private Process server;
    private Application app;
    private NotificationManager notifications;
    /**
     * Atomic, so increments made in the push callback are seen by the polling lambda whatever
     * thread delivers the push.
     */
    private final AtomicInteger delivered = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // counts the pushes handed out, after the app's own callback has had them
        ActivePushManager.getInstance().registerCallback(new ActivePushManager.ActivePushCallback() {
            @Override
            public void onPush(PushData pushData) {
                delivered.incrementAndGet();
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushShowsOncePerIdAndItsClickOpensTheBook() throws Exception {
        ActivePushManager.getInstance().refresh();
        // One refresh delivers two pushes, shown as notifications 7001 and 7002.
        assertTrue(eventually(() -> delivered.get() == 2));
        assertEquals(2, shadowOf(notifications).size());
        // The first argument is the assertion message: both notifications must share a channel id.
        assertEquals("one channel for all pushes", shadowOf(notifications).getNotification(7001).getChannelId(),
                shadowOf(notifications).getNotification(7002).getChannelId());

        // Sending the content intent and idling runs the click handling, which opens the book with
        // id 1002.
        shadowOf(notifications).getNotification(7001).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent book = nextStarted();
        assertEquals(BookDetialActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1002", book.getStringExtra(BookDetialActivity.EXTRA_ID));

        notifications.cancelAll();
        ActivePushManager.getInstance().refresh();
        // The same two pushes arrive again, taking the count to 4, yet no notification is posted,
        // since each id is shown only once.
        assertTrue(eventually(() -> delivered.get() == 4));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void messageSettingSwitchesPushOff() throws Exception {
        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_message).performClick();
        assertFalse(BrowserSettings2.isMessageSwitch());

        ActivePushManager.getInstance().refresh();
        // With messages off, the pushes still reach the callbacks, but none turns into a
        // notification.
        assertTrue(eventually(() -> delivered.get() == 2));
        assertEquals(0, shadowOf(notifications).size());
    }

    private static Intent click(String id, boolean inApp, String url) {
        // Builds the intent the notification click sends; EXTRA_OPEN_TYPE holds the inApp flag as
        // a boolean.
        return new Intent(NotificationClickReceiver.ACTION)
                .putExtra(NotificationClickReceiver.EXTRA_ID, id)
                .putExtra(NotificationClickReceiver.EXTRA_OPEN_TYPE, inApp)
                .putExtra(NotificationClickReceiver.EXTRA_URL, url);
    }

    /**
     * The click's other branches (the book deep link is the job's own): another app's intent URI,
     * a page, and no id.
     */
    @Test
    public void clickOpensOtherAppOrPage() {
        NotificationClickReceiver receiver = new NotificationClickReceiver();

        // An intent URI is parsed into another app's intent: its package stays, and its scheme and
        // path become the data.
        receiver.onReceive(app, click("2", true, "intent://open/#Intent;scheme=reader;package=com.example.reader;end"));
        Intent other = nextStarted();
        assertEquals("com.example.reader", other.getPackage());
        assertEquals("reader://open/", other.getDataString());

        // With inApp false, a web address opens BrowserActivity with ACTION_VIEW on that address.
        receiver.onReceive(app, click("3", false, "https://news.example.com/a"));
        Intent page = nextStarted();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://news.example.com/a", page.getDataString());

        // An empty id starts nothing, even with a book link in the URL.
        receiver.onReceive(app, click("", true, "bsbrowser://novel/detail?id=1004"));
        assertNull(nextStarted());
    }
}
