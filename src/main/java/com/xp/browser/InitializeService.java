/*
 * Foreground IntentService that runs one-off app startup work on its worker thread. start launches
 * it through NotificationHelper, which records a 5 s foreground deadline; onCreate posts the
 * notification and sets a static flag that turns later start calls into no-ops. The handled action
 * installs the crash handler, starts data seeding and statistics, sets up feedback and widgets on
 * another thread and launches UpdateService.
 */
package com.xp.browser;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.xp.browser.activity.UpdateService;
import com.xp.browser.controller.UpdateSettings;
import com.xp.browser.controller.policy.DailyPolicy;
import com.xp.browser.controller.policy.PolicyItem;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.widget.WidgetInitializer;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InitializeService extends IntentService {
    public static final String ACTION_APP_CREATE = "com.guesslive.caixiangji.service.action.app.create";

    public static final String EXTRA_PARAM = "com.guesslive.caixiangji.service.extra.PARAM";

    /**
     * Process-wide flag set in onCreate. Once it is true, start does nothing for the rest of the
     * process, even after the service is destroyed.
     */
    private static boolean created = false;

    private static final String TAG = "InitializeService";
    /**
     * Created per service instance and used both to enter and to leave the foreground state.
     */
    NotificationHelper notificationHelper;

    public InitializeService() {
        super("InitializeService");
        this.notificationHelper = new NotificationHelper();
    }

    /**
     * Starting through NotificationHelper uses startForegroundService on Android 8.0 and later,
     * which is why onCreate must call startForeground right away.
     */
    public static void start(Context context){
        if (created) return;
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_APP_CREATE);
        NotificationHelper.startForegroundService(context, intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground and clears the recorded deadline; the channel name passed is the
        // literal "notification".
        notificationHelper.startForegroundWithChannel(this, NotificationHelper.CHANNEL_DEFAULT, NOTIFICATION_SERVICE);
        created = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is removed at once when no deadline is stored, otherwise once the
        // deadline has passed.
        notificationHelper.stopForegroundDelayed(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_APP_CREATE.equals(action)) {
                runInitTasks(EXTRA_PARAM);
            }
        }
    }

    /**
     * The crash handler is installed first, so an uncaught exception in any later step, on any
     * thread, ends the process through it.
     */
    private void runInitTasks(String param) {
        CrashHandler.getInstance().init();
        DataInitialiser.getInstance().start();
        Statistics2.init();
        onContextReady(BrowserApplication.getInstance());
        initFeedbackAndUpdate();
    }

    /**
     * 启动服务去检查应用的更新
     */
    public void checkUpdate() {
        // Does nothing without a network. When an update is due, the policy trigger time is reset
        // to 0 and the intent gets the three-hour update action; otherwise UpdateService starts
        // with no action.
        if (!NetworkUtils2.getInstance().isNetworkAvailable(this)) {
            return;
        }

        Intent intent = new Intent();
        if (UpdateSettings.getInstance().isUpdateDue()) {
            resetUpdateTimer();
            intent.setAction("lybrowser.action.update_three_hours");
        }
        intent.setClass(getApplication(), UpdateService.class);
        NotificationHelper.startForegroundService(this, intent);
    }

    /**
     * reset timer for next checking interval
     */
    private void resetUpdateTimer() {
        // Loads the daily policy, zeroes its trigger time and persists it.
        DailyPolicy policy = new DailyPolicy(getApplicationContext());
        PolicyItem item = policy.loadPolicy();
        item.setTriggerTime(0L);
        policy.persistPolicy(item);
    }

    /**
     * Feedback and widget setup run on a plain thread, so checkUpdate starts UpdateService without
     * waiting for them.
     */
    private void initFeedbackAndUpdate() {
        new Thread() {
            @Override
            public void run() {
                FeedbackAPI.initAnnoy(getApplication(),
                        getResources().getString(R.string.ali_baichuan_feedback_key));
                WidgetInitializer.init(getApplication());
            }
        }.start();

        checkUpdate();
    }

    public void onContextReady(Context context) {

    }
}
