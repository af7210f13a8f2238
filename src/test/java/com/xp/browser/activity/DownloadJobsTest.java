/*
 * Drives downloads end to end in a Robolectric browser against a local HTTP server started per
 * test. Each test starts the browser, triggers a download through the page's download listener and
 * rename dialog (downloadFromPage), then steers the task through the notification buttons, the
 * download manager list or the WLAN-only setting. It waits on DownloadManager2's task status with
 * SettingsJobsSupport.eventually. The assertion messages label status 1 as waiting, 2 as running,
 * 4 as paused and 8 as complete. Finished files are compared byte for byte with served(). The
 * looper is paused, so UI work posted to the main thread runs only while a test waits for it.
 */
package com.xp.browser.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlenix.browser.downloadtrace.DownloadPathSelectActivity;
import com.lorlenix.browser.downloadtrace.FileInfo;
import com.lorlenix.download.core.DownloadTask;
import com.lorlenix.download.manager.DownloadManager2;
import com.xp.browser.BrowserActivity;
import com.xp.browser.R;
import com.xp.browser.SettingsJobsSupport;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.dialog.DownloadRenameDialog;
import com.xp.browser.extended.download.DownloadNotificationManager;
import com.xp.browser.netinterface.HttpUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.view.LYWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.ExecutorService;

/**
 * A file downloaded from a page (rename dialog, notification buttons), and the download
 * manager screen (pause, resume, open, delete), against the stub server's slow /download/Nk.bin.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class DownloadJobsTest {
    /**
     * The file size in KiB. It is used both in the server path ("384k.bin") and in the expected
     * byte count, 384 × 1024 = 393216.
     */
    private static final int KIB = 384;

    /**
     * The server process of the current test, stopped in tearDown.
     */
    private Process server;
    /**
     * The server's base URL, read from the system property that startServer sets.
     */
    private String base;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts first so that API_BASE_PROPERTY holds its address when the next line
        // reads it.
        server = SettingsJobsSupport.startServer();
        base = System.getProperty(HttpUtils.API_BASE_PROPERTY);
        app = RuntimeEnvironment.getApplication();
        // Each test starts on WLAN; the WLAN-only test switches to mobile data and back.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // BrowserSettings2 keeps the storage it saw first in this process: the phone's storage stays that one
        ShadowEnvironment.setExternalStorageDirectory(new File(BrowserSettings2.getDownloadPath()).getParentFile().getParentFile().toPath());
        // Registers disk stats for "/": 1 << 20 = 1048576 blocks, with 1 << 18 = 262144 free and
        // available, so size checks find room for the 393216-byte file.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 18, 1 << 18);
        // Clears the singletons shared between tests so that each test builds its own controller
        // and managers.
        BookmarkTestSupport.resetSingletons();
    }

    @After
    public void tearDown() throws Exception {
        // Deletes every task left by the test, with its second argument true.
        for (DownloadTask task : DownloadManager2.getInstance().getTasks()) {
            DownloadManager2.getInstance().deleteDownload(task.getId(), true);
        }
        // Resets WLAN-only so the next test's downloads are not held on mobile data.
        DownloadManager2.Settings.setWlanOnly(false);
        SettingsJobsSupport.stopServer(server);
    }

    private void setNetwork(int type) {
        // Only the shadow's active network is set here; no broadcast goes out, so tests that
        // switch mid-download send CONNECTIVITY_ACTION themselves.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The bytes the stub server sends for /download/Nk.bin. */
    private static byte[] served(int kib) {
        byte[] body = new byte[kib * 1024];
        // The random generator is seeded with the body length, 393216 for 384 KiB. The bytes match
        // the download only if the server fills its body from the same seed.
        new Random(body.length).nextBytes(body);
        return body;
    }

    /**
     * The page's download link: the WebView hands it to LYWebView's download listener, whose
     * rename dialog is confirmed under the given name; the task the engine started.
     */
    private DownloadTask downloadFromPage(String url, String name) throws Exception {
        return downloadFromPage(url, name, null);
    }

    /** As above, first picking the download folder's subfolder through the dialog's folder button. */
    private DownloadTask downloadFromPage(String url, String name, String folder) throws Exception {
        LYWebView web = BookmarkTestSupport.openPage(base + "/static/browser/download.html");
        // Calls the listener the browser registered on the WebView directly, with a declared
        // length of 393216 bytes, as if the page's link had been followed.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "Mozilla/5.0", null, "application/octet-stream", KIB * 1024);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The toast text goes into the failure message, since the dialog may not appear and a
        // toast may show instead.
        assertTrue("the rename dialog shows; toast: " + ShadowToast.getTextOfLatestToast(), dialog instanceof DownloadRenameDialog && dialog.isShowing());
        EditText edit = dialog.findViewById(R.id.download_file_edit);
        // The name field starts with the last path segment, without its query. For
        // ".../download/384k.bin?rate=256" that is "384k.bin".
        assertEquals(url.replaceAll(".*/([^/?]+)(\\?.*)?$", "$1"), edit.getText().toString());
        edit.setText(name);
        if (folder != null) {
            chooseFolder(dialog, folder);
        }
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        // The engine starts the task asynchronously after the confirm, so the test polls until it
        // can be looked up by URL.
        assertTrue("a task for " + url + "; toast: " + ShadowToast.getTextOfLatestToast(), SettingsJobsSupport.eventually(() -> DownloadManager2.getInstance().getTask(url) != null));
        return DownloadManager2.getInstance().getTask(url);
    }

    /** FileExporerActivity, opened from the rename dialog: tap the folder, confirm; the browser gets the result. */
    private void chooseFolder(Dialog dialog, String folder) throws Exception {
        BrowserActivity browser = (BrowserActivity) MainController.getInstance().getActivity();
        // The folder button starts the explorer for a result from the browser activity, not from
        // the dialog.
        dialog.findViewById(R.id.download_bg_iv_edit).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(FileExporerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Robolectric does not run the started activity, so it is built from the captured intent
        // by hand.
        ActivityController<FileExporerActivity> explorer = Robolectric.buildActivity(FileExporerActivity.class, pick.intent).setup();
        RecyclerView items = explorer.get().findViewById(R.id.file_exporer_rv_items);
        View loading = explorer.get().findViewById(R.id.loading_view);
        // the list starts empty with its loading view gone, and loads once the browser's own start-up work on
        // AsyncTask's shared executor is done
        assertTrue("folders listed", SettingsJobsSupport.eventually(() -> loading.getVisibility() == View.GONE
                && items.getAdapter().getItemCount() > 0));
        // Without a measure and layout pass the RecyclerView has no child rows to search.
        layout(items);
        // Only rows laid out in the 480×1600 area are searched, so the folder must be among the
        // first visible rows.
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (folder.equals(((TextView) row.findViewById(R.id.file_exporer_tv_item_name)).getText().toString())) {
                row.performClick();
            }
        }
        explorer.get().findViewById(R.id.file_exporer_tv_confirm).performClick();
        // Hands the explorer's result back to the browser by hand, as the framework would; this is
        // how the rename dialog learns the chosen folder.
        shadowOf(browser).receiveResult(pick.intent, shadowOf(explorer.get()).getResultCode(), shadowOf(explorer.get()).getResultIntent());
        explorer.destroy();
    }

    /** Taps the button at the right of the task's notification. */
    private void tapNotificationButton(DownloadTask task, int status) throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notification in state " + status, SettingsJobsSupport.eventually(() -> {
            // The notification for a task is posted under the task id plus 100.
            Notification n = shadowOf(nm).getNotification(task.getId() + 100);
            // While running (status 2) the notification must carry FLAG_NO_CLEAR, and in any other
            // state FLAG_AUTO_CANCEL. Waiting for the flag that matches the state ensures the
            // right button is on screen before it is tapped.
            return n != null && task.getStatus() == status && n.flags == (status == 2 ? Notification.FLAG_NO_CLEAR : Notification.FLAG_AUTO_CANCEL);
        }));
        Notification n = shadowOf(nm).getNotification(task.getId() + 100);
        // Inflates the notification's RemoteViews into real views so their click handlers can be
        // triggered.
        View view = n.contentView.apply(app, new FrameLayout(app));
        view.findViewById(R.id.icon_right).performClick();
    }

    /** The parcelled size of the task's notification views after the given number of progress refreshes. */
    private int notificationViewsSize(DownloadTask task, int refreshes) throws Exception {
        for (int i = 0; i < refreshes; i++) {
            // Each call pushes one more update of the same task into its notification.
            DownloadNotificationManager.getInstance().updateFinishedNotifications(Collections.singletonList(task));
        }
        ((ExecutorService) ReflectionHelpers.getStaticField(DownloadNotificationManager.class, "executor")).submit(() -> { }).get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Parcel parcel = Parcel.obtain();
        // The parcelled size grows with every action stored in the RemoteViews, so it shows
        // whether updates accumulate.
        shadowOf(nm).getNotification(task.getId() + 100).contentView.writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void downloadFromPage_pausedAndResumedFromTheNotification() throws Exception {
        SettingsJobsSupport.startBrowser();
        File folder = new File(BrowserSettings2.getDownloadPath(), "Reports");
        // Passes whether the folder is created now or was left by an earlier test in the same
        // process.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // The rate query is passed to the server; the pause checks below need the transfer still
        // in progress.
        String url = base + "/download/" + KIB + "k.bin?rate=256";
        DownloadTask task = downloadFromPage(url, "report.bin", "Reports");
        File file = new File(folder, "report.bin");
        assertEquals(file.getPath(), task.getFilePath());

        // Status 2 is running, so this taps pause.
        tapNotificationButton(task, 2);
        assertTrue("paused", SettingsJobsSupport.eventually(() -> task.getStatus() == 4));
        // The partial file must be neither empty nor complete, which proves the pause came
        // mid-transfer.
        long partial = task.getTempFile().length();
        assertTrue(partial > 0 && partial < KIB * 1024);
        // progress refreshes do not pile up in the notification's views
        assertEquals(notificationViewsSize(task, 1), notificationViewsSize(task, 20));

        // Status 4 is paused, so the same button now resumes.
        tapNotificationButton(task, 4);
        assertTrue("complete", SettingsJobsSupport.eventually(() -> task.getStatus() == 8));
        // The whole file must be identical to served(), so resuming after a pause neither drops
        // nor repeats bytes.
        assertArrayEquals(served(KIB), Files.readAllBytes(file.toPath()));
        // "open the file?" (shown once the engine's status event reaches the main thread): not now
        boolean asked = SettingsJobsSupport.eventually(() -> DialogUtil2.getDownloadDialog() != null && DialogUtil2.getDownloadDialog().isShowing());
        assertTrue("the open-file dialog shows; flag " + BrowserSettings2.isShowOpenFileDialog() + ", exited " + BrowserSettings2.isExited(), asked);
        DialogUtil2.getDownloadDialog().findViewById(R.id.negative).performClick();

        // save image: long-press the page's picture, choose "save image" in its menu; the browser in front toasts it
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        // Reports the browser as the top activity of the front task; the save-image toast is shown
        // only in that case.
        front.topActivity = new ComponentName(app, BrowserActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        LYWebView web = (LYWebView) MainController.getInstance().getCurrentTab().getWebView();
        // Makes the next hit test return an image, so the long press opens the image menu.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "/static/browser/scenery.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // The context menu is a PopupWindow, so it is found through the application shadow and not
        // as a dialog.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ViewGroup entries = (ViewGroup) menu.getContentView();
        // The second entry of the menu must be "save image" before it is tapped.
        assertEquals(app.getString(R.string.popup_menu_save_image), ((TextView) entries.getChildAt(1)).getText().toString());
        entries.getChildAt(1).performClick();
        File image = new File(BrowserSettings2.getImageDownloadPath(), "scenery.png");
        // The expected picture bytes are read from the server's data folder, relative to the
        // working directory.
        byte[] picture = Files.readAllBytes(new File("stubs/server/data/static/browser/scenery.png").toPath());
        assertTrue("image saved", SettingsJobsSupport.eventually(() -> app.getString(R.string.save_image_success).equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(picture, Files.readAllBytes(image.toPath()));
    }

    @Test
    public void downloadManager_pausesResumesOpensAndDeletes() throws Exception {
        BrowserActivity browser = SettingsJobsSupport.startBrowser();
        String url = base + "/download/" + KIB + "k.bin?rate=256";
        DownloadTask task = downloadFromPage(url, KIB + "k.bin");

        // Entry 2 of the browser menu opens the download manager.
        Intent open = BookmarkTestSupport.menuItem(browser, 2);
        assertEquals(DownloadActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class, open).setup();
        DownloadActivity manager = controller.get();
        ExpandableListView list = manager.findViewById(R.id.download_list);

        assertTrue("running", SettingsJobsSupport.eventually(() -> task.getStatus() == 2));
        // In the first group, which holds unfinished tasks, tapping the row of a running task
        // pauses it.
        clickChild(list, 0, 0);
        assertTrue("paused", SettingsJobsSupport.eventually(() -> task.getStatus() == 4));
        // Tapping the same row again resumes the paused task.
        clickChild(list, 0, 0);
        assertTrue("complete", SettingsJobsSupport.eventually(() -> task.getStatus() == 8));
        assertArrayEquals(served(KIB), Files.readAllBytes(new File(task.getFilePath()).toPath()));

        // finished: the second group; a tap opens the file
        assertTrue(SettingsJobsSupport.eventually(() -> list.getExpandableListAdapter().getChildrenCount(1) == 1));
        // A tap on a finished row starts an ACTION_VIEW intent whose data ends with the file name.
        clickChild(list, 1, 0);
        Intent view = shadowOf(manager).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith(KIB + "k.bin"));

        // batch delete: a long press selects the row, delete asks, confirm removes task and file
        longClickChild(list, 1, 0);
        // The delete button acts on the row selected by the long press and asks for confirmation
        // before removing anything.
        manager.findViewById(R.id.download_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positive).performClick();
        // The task list empties only once the confirmed delete has gone through.
        assertTrue("deleted", SettingsJobsSupport.eventually(() -> DownloadManager2.getInstance().getTasks().isEmpty()));
        controller.pause().stop().destroy();
    }

    /** WLAN-only, switched on in the download settings, holds a download on mobile data until WLAN is back. */
    @Test
    public void wlanOnlySetting_holdsADownloadOnMobileData() throws Exception {
        SettingsJobsSupport.startBrowser();
        ActivityController<DownloadSettingActivity> settings = Robolectric.buildActivity(DownloadSettingActivity.class).setup();
        // Tapping the row toggles WLAN-only, and the checkbox mirrors the setting.
        settings.get().findViewById(R.id.wlan_auto_download).performClick();
        assertTrue(((CheckBox) settings.get().findViewById(R.id.wlan_auto_download_switch)).isChecked());
        // the download-path row: open the folder "Saved" in the picker and save it
        File folder = new File(BrowserSettings2.getDownloadPath(), "Saved");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        pickDownloadFolder(settings, "Saved");
        settings.pause().stop().destroy();

        // The switch happens before the download starts, so the task is held from the start.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        DownloadTask task = downloadFromPage(base + "/download/64k.bin", "64k.bin");
        assertEquals(new File(folder, "64k.bin").getPath(), task.getFilePath());
        // Status 1 with reason 2 is the held state that the assertion message calls waiting for
        // WLAN.
        assertTrue("waits for WLAN", SettingsJobsSupport.eventually(() -> task.getStatus() == 1 && task.getReason() == 2));
        // the browser lets its tasks use mobile data; the setting overrides that
        assertTrue(task.isAllowByMobileNet());
        // No file exists yet, so nothing was transferred over mobile data.
        assertFalse(new File(task.getFilePath()).exists());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // This broadcast is what tells receivers the network changed, so the held task can start
        // on WLAN.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("complete on WLAN", SettingsJobsSupport.eventually(() -> task.getStatus() == 8));
    }

    /** The download-path picker hands back the chosen folder as it is, a space in its name included. */
    @Test
    public void downloadPathPicker_keepsASpaceInTheFolderName() throws Exception {
        SettingsJobsSupport.startBrowser();
        String before = BrowserSettings2.getDownloadPath();
        ActivityController<DownloadSettingActivity> settings = Robolectric.buildActivity(DownloadSettingActivity.class).setup();
        File folder = new File(before, "My Saved");
        assertTrue(folder.mkdirs() || folder.isDirectory());
        pickDownloadFolder(settings, "My Saved");
        settings.pause().stop().destroy();
        try {
            // The path saved by the picker must equal the folder's path with the space kept as it
            // is.
            assertEquals(folder.getPath(), BrowserSettings2.getDownloadPath());
        } finally {
            // The download path lasts for the rest of the process, so it is restored even if the
            // assertion fails; later tests resolve their folders from it.
            BrowserSettings2.setDownloadPath(before);
        }
    }

    /** Opens the settings' download-path picker, taps the folder called name and saves it. */
    private static void pickDownloadFolder(ActivityController<DownloadSettingActivity> settings, String name) throws Exception {
        settings.get().findViewById(R.id.download_path).performClick();
        // The settings screen starts the picker for a result; the intent is captured so the picker
        // can be built by hand.
        ShadowActivity.IntentForResult pick = shadowOf(settings.get()).getNextStartedActivityForResult();
        ActivityController<DownloadPathSelectActivity> picker = Robolectric.buildActivity(DownloadPathSelectActivity.class, pick.intent).setup();
        ListView folders = picker.get().findViewById(R.id.file_path_list);
        // The folder list may fill in asynchronously, so the test waits until it has items.
        assertTrue(name + " listed", SettingsJobsSupport.eventually(() -> folders.getCount() > 0));
        for (int i = 0; i < folders.getCount(); i++) {
            // Items are FileInfo entries, matched by their exact fileName.
            if (name.equals(((FileInfo) folders.getItemAtPosition(i)).fileName)) {
                folders.performItemClick(null, i, i);
            }
        }
        // Saving is a menu item, and it sets the picker's result.
        shadowOf(picker.get()).clickMenuItem(R.id.save);
        // The result is delivered to the settings activity by hand, which stores the new path.
        shadowOf(settings.get()).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        picker.destroy();
    }

    private static int flatPosition(ExpandableListView list, int group, int child) {
        // Expands the group and lays out the list, so the child's row exists before its flat
        // position is used.
        list.expandGroup(group);
        layout(list);
        // Converts the (group, child) pair to its position in the flattened list of group and
        // child rows.
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        int position = flatPosition(list, group, child);
        // getChildAt indexes only the visible rows, so the first visible position is subtracted.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void longClickChild(ExpandableListView list, int group, int child) {
        int position = flatPosition(list, group, child);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Calls the long-click listener directly, with the same arguments a long press on that row
        // would pass.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }
}
