/*
 * Drives sharing from the browser's main menu against a local server, with external storage marked
 * as mounted. shareSheet picks menu item 5 and polls until the latest dialog is showing the share
 * grid. The test registers one plain-text ACTION_SEND target, then opens the sheet twice: item 1
 * ends in an error toast, item 6 lists the matching apps and sends the page to the one picked.
 */
package com.xp.browser.extended.share;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from the main menu: the screenshot is taken and the share sheet opens; its WeChat item
 * goes through the ShareSDK stand-in (which reports an error), "more" lists the apps taking
 * ACTION_SEND and sends the page to the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    private Process server;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        // Makes the storage state read as mounted for code that checks it before writing the
        // screenshot.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    /** The main menu's share item, up to the share sheet. */
    private static GridView shareSheet(BrowserActivity browser) throws Exception {
        SettingsJobsSupport.openMainMenu(browser).performItemClick(null, 5, 5);
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_gridview) != null));
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_center_gridview);
    }

    @Test
    public void menuShareGoesToShareSdkOrChosenApp() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // A made-up notes app registered for a plain-text ACTION_SEND in the default category; the
        // "more" list is then expected to hold exactly this one entry.
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.ShareActivity";
        notes.activityInfo.applicationInfo = browser.getApplicationInfo();
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").addCategory(Intent.CATEGORY_DEFAULT), notes);

        shareSheet(browser).performItemClick(null, 1, 1);
        // Runs the posted work so the error toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(browser.getString(R.string.share_error_info), ShadowToast.getTextOfLatestToast());

        // The sheet is opened afresh for the second choice; position 6 is "more".
        shareSheet(browser).performItemClick(null, 6, 6);
        Dialog more = ShadowDialog.getLatestDialog();
        ListView apps = more.findViewById(R.id.dialog_center_listview);
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);

        Intent sent = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.notes.ShareActivity", sent.getComponent().getClassName());
        // The shared text ends with the official website string, which shows the page text was
        // built and sent to the chosen app.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(browser.getString(R.string.official_website_url)));
    }
}
