/*
 * Drives the clipboard watcher from the browser going to the background through to the search it
 * opens. Overlay drawing is allowed first and the server is started inside the test and stopped in
 * tearDown. The watcher service is built from the intent the browser started; the test then sets
 * the primary clip, drains the main looper, finds the popup among the windows added to the window
 * manager and clicks it.
 */
package com.xp.browser.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;


/**
 * Copied words offered for search: the watcher shows its popup over other apps, and a tap on it
 * opens the browser with the words as the query.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardJobTest {

    private Process server;

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    @Test
    public void copiedWordsOpenBrowserSearch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        server = SettingsJobsSupport.startServer();
        SettingsJobsSupport.startBrowser();
        // Clears services started while the browser launched, so the next started service is the
        // one onPause starts.
        shadowOf(app).clearStartedServices();
        // the browser goes to the background: the watcher starts
        MainController.getInstance().onPause();
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(ListenClipboardService.class.getName(), watcher.getComponent().getClassName());
        // Recording a started service does not run it under Robolectric; building and creating it
        // runs its onCreate here.
        Robolectric.buildService(ListenClipboardService.class, watcher).create();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "weekend reading list"));
        // Lets main-looper work from the clip change run before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View popup = null;
        for (View window : windowManager.getViews()) {
            // Keeps the first window that holds the popup's content view; if none does, popup
            // stays null and the click below throws.
            popup = popup != null ? popup : window.findViewById(R.id.pop_view_content_view);
        }
        popup.performClick();

        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("query").contains("weekend"));
    }
}
