package com.xp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.xp.browser.activity.BookmarkTestSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.utils.BrowserSettings2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The rules under the tab and key jobs: the tab limit (maxTabCount) and the branches of the back
 * key (BrowserActivity.mode, the quit prompt setting, the 2 s double back).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class TabRulesTest {

    private Process server;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        controller = SettingsJobsSupport.launchBrowser();
        activity = controller.get();
        assertEquals(BrowserActivity.MODE_WEB, BrowserActivity.mode);
    }

    @After
    public void tearDown() throws Exception {
        try {
            SettingsJobsSupport.closeBrowser(controller, server);
        } finally {
            BrowserActivity.mode = BrowserActivity.MODE_HOME;
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
    }

    /** New tabs stop at maxTabCount: a link for a new tab then only warns. */
    @Test
    public void newTabs_stopAtTheLimit() {
        TabController2 tabs = TabController2.getInstance(MainController.getInstance());
        int max = activity.getResources().getInteger(R.integer.maxTabCount);
        MainController.getInstance().openUrl("http://127.0.0.1:9/0.html");
        idle(200);
        while (tabs.getTabs().size() < max) {
            MainController.getInstance().openUrlInNewTab("http://127.0.0.1:9/" + tabs.getTabs().size() + ".html");
            idle(200);
        }
        ShadowToast.reset();
        MainController.getInstance().openUrlInNewTab("http://127.0.0.1:9/over.html");
        idle(200);
        assertEquals(max, tabs.getTabs().size());
        assertEquals(activity.getString(R.string.max_tabs_warning), ShadowToast.getTextOfLatestToast());

        // the overview offers no new tab at the limit
        activity.findViewById(R.id.tool_bar_windows).performClick();
        idle(1000);
        View tips = activity.findViewById(R.id.tab_tips);
        View newTab = activity.findViewById(R.id.new_tab_btn);
        newTab.performClick();
        idle(1000);
        assertEquals(max, tabs.getTabs().size());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, newTab.getVisibility());
    }

    /** Back on the home page: the ad screen swallows it; then double back, or the quit prompt. */
    @Test
    public void backKey_branches() throws Exception {
        BrowserActivity.mode = BrowserActivity.MODE_HOME;
        pressBack();
        pressBack();
        assertFalse("keys are swallowed on the ad screen", activity.isFinishing());
        BrowserActivity.mode = BrowserActivity.MODE_WEB;

        // double back: two presses more than 2 s apart only warn
        pressBack();
        assertEquals(activity.getString(R.string.double_click_quit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // onBackPressedQuit reads System.currentTimeMillis, the real clock here
        pressBack();
        assertFalse(activity.isFinishing());

        // with the quit prompt on, back asks; cancel stays, exit leaves
        BrowserSettings2.setQuitPrompt(true);
        idle(2100);
        pressBack();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.negative).performClick();
        assertFalse(activity.isFinishing());
        pressBack();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue("exit", activity.isFinishing());
    }
}
