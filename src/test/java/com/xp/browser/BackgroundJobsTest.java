/*
 * Runs the browser's background work against a stub server process that is started before each
 * test and stopped after it. Work that answers on other threads is polled with eventually.
 * startedServices drains Robolectric's queue of started-service intents, so each call returns only
 * the intents queued since the previous call. The tests check the start-up intent service,
 * UpdateService's time-tick schedule and the records the server receives. tearDown puts back the
 * default uncaught-exception handler, which the start-up test replaces.
 */
package com.xp.browser;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.xp.browser.activity.UpdateService;
import com.xp.browser.controller.news.NewsManager;
import com.xp.browser.controller.policy.DailyPolicy;
import com.xp.browser.controller.policy.HalfHourPolicy;
import com.xp.browser.controller.policy.OneHourPolicy;
import com.xp.browser.controller.policy.UpdateConstants;
import com.xp.browser.netinterface.NetInterfaceManager2;
import com.xp.browser.utils.AdStatReporter;
import com.xp.browser.utils.BrowserSettings2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Background start-up work, the periodic refresh and its schedules, and the records sent to the
 * app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Process server;
    private Application app;

    /**
     * Saved before each test because the start-up work installs CrashHandler as the JVM-wide
     * default.
     */
    private Thread.UncaughtExceptionHandler handlerBefore;

    @Before
    public void setUp() throws Exception {
        // The server is started before anything runs, so the app's requests have somewhere to go.
        server = SettingsJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() throws Exception {
        // the crash handler kills the process; later tests keep the JVM's own
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        SettingsJobsSupport.stopServer(server);
    }

    private List<Intent> startedServices() {
        List<Intent> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns; the loop stops at null, which
        // leaves the queue empty.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i);
        }
        return started;
    }

    /**
     * The browser's start hands its start-up work to InitializeService: crash handler, first-start
     * seeding and (nothing scheduled yet) the three-hour refresh.
     */
    @Test
    public void startUpWorkSetsCrashHandlerAndStartsRefresh() throws Exception {
        SettingsJobsSupport.startBrowser();
        List<Intent> started = new ArrayList<>();
        // Each poll drains the queue, so intents are gathered into started across polls instead of
        // being checked one batch at a time.
        assertTrue(eventually(() -> {
            started.addAll(startedServices());
            return started.stream().anyMatch(i -> InitializeService.ACTION_APP_CREATE.equals(i.getAction()));
        }));
        // The service is built without create and onHandleIntent is called on the test thread, so
        // its work runs synchronously here.
        InitializeService service = Robolectric.buildService(InitializeService.class).get();
        service.onHandleIntent(new Intent(InitializeService.ACTION_APP_CREATE));

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertTrue(eventually(() -> !BrowserSettings2.isFirstStart()));
        boolean refresh = false;
        // The refresh counts only as an UpdateService intent carrying the three-hour action,
        // queued by the handling above.
        for (Intent i : startedServices()) {
            refresh |= UpdateService.class.getName().equals(i.getComponent().getClassName())
                    && UpdateConstants.ACTION_THREE_HOURS.equals(i.getAction());
        }
        assertTrue(refresh);
    }

    /**
     * A time tick runs every due policy, moves each one its own interval ahead (daily 3 h, one
     * hour, half an hour) and sets the alarm for the soonest of them.
     */
    @Test
    public void tickRunsDuePoliciesAndAlarmFollowsSoonest() {
        Robolectric.buildService(UpdateService.class).create();
        // Discards intents queued while creating the service, so only the tick's work is counted
        // below.
        startedServices();
        // Taken before the tick; the trigger times below are compared with a 5000 ms tolerance.
        long now = System.currentTimeMillis();

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling the main looper delivers the tick broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> actions = new ArrayList<>();
        for (Intent i : startedServices()) {
            actions.add(i.getAction());
        }
        assertTrue(actions.contains(UpdateConstants.ACTION_THREE_HOURS));
        assertTrue(actions.contains(UpdateConstants.ACTION_HALF_HOUR));
        assertEquals(now + UpdateConstants.THREE_HOURS, new DailyPolicy(app).loadPolicy().getTriggerTime(), 5000);
        assertEquals(now + UpdateConstants.ONE_HOUR, new OneHourPolicy().loadPolicy().getTriggerTime(), 5000);
        assertEquals(now + UpdateConstants.HALF_HOUR, new HalfHourPolicy().loadPolicy().getTriggerTime(), 5000);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm follows the soonest policy: half an hour is the smallest of the three
        // intervals, so it equals now + HALF_HOUR.
        assertEquals(now + UpdateConstants.HALF_HOUR, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime, 5000);
    }

    /** The news config's daily check sends the audit record, and only once a day. */
    @Test
    public void newsConfig_sendsTheAuditRecordOnceADay() throws Exception {
        NewsManager.getInstance().requestConfig();
        // The first config request is done once the daily timestamp is stored; the second call
        // falls on the same day.
        assertTrue(eventually(() -> BrowserSettings2.getLongPref(BrowserSettings2.requestDauTimestampKey) > 0));
        NewsManager.getInstance().requestConfig();
        NetInterfaceManager2.getInstance().recordDevice();
        // The device record serves as a marker that earlier requests have reached the server
        // before the count is taken.
        assertTrue(eventually(() -> SettingsJobsSupport.records().contains("saveUserDailyRecord")));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the match count:
        // one audit POST gives two pieces and a count of 1.
        assertEquals(1, SettingsJobsSupport.records().split("POST /api/browser/auditapp", -1).length - 1);
    }

    /** Statistics: the device, ad, feed and audit records reach the server's record paths. */
    @Test
    public void recordsReachTheServer() throws Exception {
        NetInterfaceManager2.getInstance().recordDevice();
        AdStatReporter.report("42", "5", "1");
        NetInterfaceManager2.getInstance().requestNewsOpenTrack();
        NetInterfaceManager2.getInstance().requestAudit();

        // The three statistics records arrive as GETs with query strings, and the audit record as
        // a POST carrying params=.
        assertTrue(eventually(() -> {
            String kept = SettingsJobsSupport.records();
            return kept.contains("GET /api/userrecord/browser/saveUserDailyRecord?")
                    && kept.contains("GET /api/userrecord/browser/saveAdCountRecord?")
                    && kept.contains("GET /api/userrecord/browser/saveInfoFlowRecord?")
                    && kept.contains("POST /api/browser/auditapp") && kept.contains("params=");
        }));
    }
}
