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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Copied words offered for search: the watcher shows its popup over other apps, and a tap on it
 * opens the browser with the words as the query.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipboardJobTest {

    @After
    public void tearDown() {
        SettingsJobsSupport.releaseApp();
    }

    @Test
    public void copiedWordsOpenBrowserSearch() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(ListenClipboardService.class).create();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "weekend reading list"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        View popup = windows.get(windows.size() - 1);
        popup.findViewById(R.id.pop_view_content_view).performClick();

        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("query").contains("weekend"));
    }
}
