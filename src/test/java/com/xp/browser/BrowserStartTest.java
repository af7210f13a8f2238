package com.xp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.browser.controller.AppConfigManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.dialog.ProtocolDialog;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.HotWordsManager;
import com.xp.browser.view.BackgroundRelativeLayout;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;
import com.xp.browser.widget.MainViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import novel.ui.main.NovelSDKView;

/**
 * Start of the browser: the first-run privacy prompt and the way to the home page (the
 * launcher opens the home page), with the app's API server pointed at the stub
 * server. The real application (BrowserApplication) is created for each Robolectric test and
 * novel.XApplication registers its one instance on RxBus, which refuses a second registration
 * in the same JVM; so the whole story is one test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowserStartTest {

    private static final String PROMPT_KEY = "key_splash_prompt_dialog_showed";

    private Process server;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // what a user grants on the system permission dialogs
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("867530012345678");
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    private ActivityController<BrowserActivity> start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(intent);
        ActivityController<BrowserActivity> controller =
                Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ProtocolDialog prompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProtocolDialog && dialog.isShowing() ? (ProtocolDialog) dialog : null;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of the current tab when it is the home (navigation) tab. */
    private static View homeView() {
        MainController main = MainController.getInstance();
        if (main == null || !(main.getCurrentTab() instanceof NavigationTab2)) {
            return null;
        }
        return ((NavigationTab2) main.getCurrentTab()).getHolderView();
    }

    private static boolean isDescendant(View root, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    /**
     * One user story, as the application object can be created only once per test JVM (see the
     * class comment): first start, decline, start again, accept, home page, third start.
     */
    @Test
    public void firstStart_promptDeclinedThenAccepted_opensHomePage() throws Exception {
        // 1. first start: the prompt shows; declining leaves the app and saves nothing
        ActivityController<BrowserActivity> first = start();
        ProtocolDialog prompt = prompt();
        assertNotNull("the privacy prompt shows on first start", prompt);
        assertFalse(BrowserSettings2.getBoolean(PROMPT_KEY));
        prompt.findViewById(R.id.negative).performClick();
        idle(100);
        assertFalse(prompt.isShowing());
        assertTrue("declining leaves the app", first.get().isFinishing());
        assertFalse("declining saves nothing", BrowserSettings2.getBoolean(PROMPT_KEY));
        first.pause().stop().destroy();

        // 2. next start: the prompt comes again; accepting saves the flag and opens the home page
        ShadowDialog.reset();
        ActivityController<BrowserActivity> second = start();
        BrowserActivity activity = second.get();
        prompt = prompt();
        assertNotNull("the prompt comes again", prompt);
        prompt.findViewById(R.id.positive).performClick();
        assertTrue("accepting saves the flag", BrowserSettings2.getBoolean(PROMPT_KEY));
        assertFalse(prompt.isShowing());

        // the splash (ad) screen hands over to the browser screen, which shows the home tab
        assertTrue("home page", SettingsJobsSupport.eventually(() -> homeView() != null && homeView().isShown()));
        assertTrue("home page inside the activity's window",
                isDescendant(activity.getWindow().getDecorView(), homeView()));
        assertFalse(activity.isFinishing());
        assertTrue(MainController.getInstance().isNavigationTab());
        // the hot sites come from the server (stubs/server/data/api/browser/hotsite)
        assertTrue("hot sites", SettingsJobsSupport.eventually(() -> hotSiteCount(activity) >= 8));
        // the start synced the server's ad-block rules (stubs/server/data/api/browser/adfilter) into the rule database
        assertTrue("server rules stored", SettingsJobsSupport.eventually(() -> storedAdRules().contains("||serverads.example.net^")));
        // the home page stays on its first page once the novel view is made (a second later);
        // swiping to page 1 shows the novel section
        idle(2000);
        MainViewPager pager = homeView().findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        View novel = find(pager, NovelSDKView.class);
        assertTrue("novel section", novel != null && novel.isShown());
        // the old screen's home page, to check below that the next screen lets go of it
        View center = homeView().findViewById(R.id.LayoutCenter);
        float alpha = center.getAlpha();
        TextView hotWord = activity.findViewById(R.id.search_hotword);
        assertEquals("今日天气", hotWord.getText().toString());
        BackgroundRelativeLayout background = activity.findViewById(R.id.main_layout);
        second.pause().stop().destroy();

        // 3. once accepted, later starts show no prompt
        ShadowDialog.reset();
        ActivityController<BrowserActivity> third = start();
        assertNull(prompt());
        assertFalse(third.get().isFinishing());
        // the old home page no longer follows the shared stream progress and hot-word index
        assertTrue(SettingsJobsSupport.eventually(() -> homeView() != null && homeView().isShown()));
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).setLastProcess(0.5f);
        HotWordsManager.getInstance().notifyIndexChanged(1);
        assertEquals(alpha, center.getAlpha(), 0f);
        assertEquals("今日天气", hotWord.getText().toString());
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).setLastProcess(1f);
        assertTrue("the old background stays in its normal mode", background.isNormalMode());
        List<?> bars = ReflectionHelpers.getField(AppConfigManager.getInstance(), "bars");
        assertEquals("only the new screen's address bar and tool bar", 2, bars.size());
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).setLastProcess(0f);
        third.pause().stop().destroy();
    }

    /** The rules in the app's ad-block rule database. */
    private static List<String> storedAdRules() {
        List<String> rules = new ArrayList<>();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("abp201905090931.db");
        if (!file.exists()) {
            return rules;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT text FROM filter", null)) {
            while (cursor.moveToNext()) {
                rules.add(cursor.getString(0));
            }
        } catch (SQLiteException notYet) {
            // the table is not made yet
        }
        return rules;
    }

    /** A finger dragged from right to left across the upper part of the view. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 4f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, to, y, 0));
        idle(1000);
    }

    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int hotSiteCount(BrowserActivity activity) {
        View layout = activity.findViewById(R.id.hotsite_layout);
        if (!(layout instanceof ViewGroup) || ((ViewGroup) layout).getChildCount() == 0
                || !(((ViewGroup) layout).getChildAt(0) instanceof android.widget.AdapterView)) {
            return 0;
        }
        android.widget.Adapter adapter = ((android.widget.AdapterView<?>) ((ViewGroup) layout).getChildAt(0)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
