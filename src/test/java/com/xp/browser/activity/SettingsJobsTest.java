/*
 * Drives the settings screen, the about, message and page-viewer screens it leads to, and the
 * upgrade flow under Robolectric, against a local server process that setUp starts and tearDown
 * stops for each test. Each test builds activities, clicks views by id, and reads results back
 * from the settings stores, started intents, dialogs and toasts. The helper choose opens a row's
 * list dialog, picks an item and confirms through click, which drains the main looper so posted
 * work has run before the asserts. The upgrade tests poll with eventually because the check and
 * download finish off the main thread.
 */
package com.xp.browser.activity;

import static com.xp.browser.SettingsJobsSupport.eventually;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.ly.abplib.AbpAPI;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.webview.WebSettingsManager;
import com.xp.browser.upgrade.UpgradeApkHelper;
import com.xp.browser.upgrade.UpgradeChecker;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.ImageFileCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Browser settings, about and its pages, and the app update (from settings and silently).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Expected MD5 hex digest of the package the server offers; both upgrade tests compare the
     * installed file's digest with it, so a change to the served package fails them.
     */
    private static final String OFFERED_MD5 = "368E9E3669BBAE579A67F6E796080D84";

    /**
     * Handle of the server process started in setUp; tearDown passes it back to stop it, so every
     * test runs against a server of its own.
     */
    private Process server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Reports a connected Wi-Fi link as the active network, so any code that asks
        // ConnectivityManager for the active network sees type TYPE_WIFI in the CONNECTED state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.stopServer(server);
    }

    /**
     * Clicks the view with this id inside the dialog, then runs every task queued on the main
     * looper, so work the click posts (saving a choice, closing the dialog) is done before the
     * caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a row's list dialog, picks the item at this position and confirms. */
    private static void choose(SettingActivity settings, int row, int position) {
        settings.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_center_listview);
        // getChildAt counts only laid-out rows, so this picks the right row only for positions in
        // the visible part of the list; the position also serves as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        click(dialog, R.id.positive);
    }

    @Test
    public void settingRowsChangeSettingsAndResetRestoresThem() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // Each toggle row flips one setting from its default; after a single click each, the
        // asserts below expect quit prompt and forced scale on, the ad filter and crash recovery
        // off.
        settings.findViewById(R.id.setting_quite_prompt).performClick();
        settings.findViewById(R.id.setting_browser_scale).performClick();
        settings.findViewById(R.id.setting_webeye).performClick();
        settings.findViewById(R.id.setting_crash_recovery).performClick();
        assertTrue(BrowserSettings2.isQuitPrompt());
        assertTrue(BrowserSettings2.isForceScaleValue());
        assertFalse(AbpAPI.getInstance().isEnabled());
        assertFalse(BrowserSettings2.isCrashRecoveryValue());

        // Position 1 is the second engine in the dialog list, and getSearchEngineIndex reports
        // that same position.
        choose(settings, R.id.setting_search_engine, 1);
        assertEquals(1, BrowserSettings3.getSearchEngineIndex());

        // font size "特大" and browsing mode "电脑": what the browser's pages get
        choose(settings, R.id.setting_font_size, 3);
        choose(settings, R.id.setting_browser_ua, 3);
        // A new WebView registered with the settings manager takes on the current choices: text
        // zoom 150 for the fourth font item and a desktop Windows user agent for the fourth mode
        // item.
        WebView page = new WebView(settings);
        WebSettingsManager.getInstance().registerSettings(page.getSettings());
        assertEquals(150, page.getSettings().getTextZoom());
        assertTrue(page.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (Windows NT"));

        settings.findViewById(R.id.setting_about).performClick();
        // About is started for a result, so it is read with getNextStartedActivityForResult;
        // getNextStartedActivity would not return it here.
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // messages: its page switches pushes off
        settings.findViewById(R.id.setting_message).performClick();
        Intent messages = shadowOf(settings).getNextStartedActivity();
        assertEquals(MessageSettingActivity.class.getName(), messages.getComponent().getClassName());
        // The message settings screen is built from the very intent the settings started; one
        // click on its switch turns push messages off.
        Robolectric.buildActivity(MessageSettingActivity.class, messages).setup().get()
                .findViewById(R.id.setting_message).performClick();
        assertFalse(BrowserSettings2.isMessageSwitch());

        settings.findViewById(R.id.setting_feedback).performClick();
        assertEquals(FeedbackAPI.NO_SERVICE, ShadowToast.getTextOfLatestToast());

        // The title button opens a reset confirmation; confirming restores the defaults checked
        // below: quit prompt and forced scale off, crash recovery on, search engine 0 and font
        // size 1.
        settings.findViewById(R.id.setting_button_title).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.positive);
        assertFalse(BrowserSettings2.isQuitPrompt());
        assertFalse(BrowserSettings2.isForceScaleValue());
        assertTrue(BrowserSettings2.isCrashRecoveryValue());
        assertEquals(0, BrowserSettings3.getSearchEngineIndex());
        assertEquals(1, BrowserSettings3.getFontSizeIndex());
    }

    /** About: the terms row opens the page viewer, which loads the terms page. */
    @Test
    public void aboutOpensTermsInPageViewer() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_produce).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        // Building the viewer from the started intent runs its creation, which loads the terms
        // address; the WebView shadow records the last URL passed to it.
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = viewer.findViewById(R.id.webview_detail);
        assertEquals("http://portal.example/static/protocol/terms.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** Check update in settings: the offer is shown, the package downloaded, checked and installed. */
    @Test
    public void updateFromSettingsDownloadsAndInstalls() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The upgrade code reaches the current activity through MainController, so it is pointed
        // at the settings screen before the click.
        MainController.getInstance().setActivity(settings);
        settings.findViewById(R.id.setting_update).performClick();
        // The check answers from a background thread; the poll waits until the latest dialog is
        // the offer, which has a message_confirm view, and is showing.
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.message_confirm) != null
                && ShadowDialog.getLatestDialog().isShowing()));

        click(ShadowDialog.getLatestDialog(), R.id.positive);
        // Confirming starts the download; its end starts the install activity on the application,
        // so the application shadow is polled rather than the settings one.
        assertTrue(eventually(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // the package downloaded into this test's external storage (the helper's folder constant
        // was fixed by the first test of this JVM)
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                UpgradeApkHelper.upgradeFolderPath + File.separator + UpgradeApkHelper.apkFileName), apk);
        // The file must hash to OFFERED_MD5, so a partial or wrong download fails here.
        assertEquals(OFFERED_MD5, ImageFileCache.computeFileMd5(apk.getPath()));
    }

    /**
     * The silent check compares the offered version with a package already downloaded: one of the
     * same version is offered for install at once; an older one is not, and on Wi-Fi the offered
     * package is downloaded first and then offered.
     */
    @Test
    public void silentCheckInstallsReadyPackageUnlessOlder() throws Exception {
        // The folder is emptied so that the package placed below is the only one the check can
        // find.
        File dir = new File(UpgradeApkHelper.externalUpgradeDir);
        dir.mkdirs();
        for (File earlier : dir.listFiles()) {
            earlier.delete();
        }
        File ready = new File(dir, "ready.apk");
        // The ready package is a copy of the served one, so its version equals the offered version
        // and it is offered without a download.
        Files.copy(Paths.get("stubs/server/data/static/browser/update.apk"), ready.toPath(), REPLACE_EXISTING);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        MainController.getInstance().setActivity(settings);

        UpgradeChecker.getInstance().checkUpgradeSilently(settings);
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog(), R.id.positive);
        // The install intent points at ready.apk itself, which shows no new download replaced it.
        assertEquals(ready.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());

        ready.delete();
        File older = new File(dir, "older.apk");
        Files.copy(Paths.get("src/test/resources/upgrade/browser-v1.apk"), older.toPath(), REPLACE_EXISTING);
        // Clears the dialog the first check recorded, so the poll below waits for the second
        // check's dialog instead of passing at once.
        ShadowDialog.reset();
        UpgradeChecker.getInstance().checkUpgradeSilently(settings);
        assertTrue(eventually(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        click(ShadowDialog.getLatestDialog(), R.id.positive);
        Intent install = shadowOf(app).getNextStartedActivity();
        // This time the installed file is the freshly downloaded apkFileName with the offered
        // digest, not older.apk.
        assertEquals(UpgradeApkHelper.apkFileName, install.getData().getLastPathSegment());
        assertEquals(OFFERED_MD5, ImageFileCache.computeFileMd5(install.getData().getPath()));
        older.delete();
    }

    /** The main menu's settings item opens the settings. */
    @Test
    public void mainMenuOpensSettings() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        // Position 6 of the main menu is the settings item.
        SettingsJobsSupport.openMainMenu(browser).performItemClick(null, 6, 6);

        Intent settings = shadowOf(browser).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
