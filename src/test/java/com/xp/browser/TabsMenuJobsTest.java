/*
 * Drives the browser's own views against the stub server, under Robolectric's paused looper. Each
 * test launches the app as a returning user, waits for the home page, then clicks tool bar
 * buttons, main menu items and popup entries. Page events come from calling the web view's chrome
 * and web clients directly. Time moves only through idle, which runs the main looper for a given
 * span, so every action is followed by one. Shadows of the web view, activity, dialogs and
 * application record loads, reloads, started activities and popups for the checks. Teardown closes
 * the activity, unless it is already destroyed, and then stops the server.
 */
package com.xp.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xp.browser.activity.BookmarkTestSupport;
import com.xp.browser.activity.DownloadActivity;
import com.xp.browser.activity.FavoritesActivity;
import com.xp.browser.activity.SettingActivity;
import com.xp.browser.activity.ViewLookActivity;
import com.xp.browser.model.MenuItemModel;
import com.xp.browser.multitab.UserAgents;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.view.LYWebView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.TabController2;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.multitab.widget.MultiTabScreen;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.view.NavigationTab2;
import com.xp.browser.view.Tab;
import com.xp.browser.view.WebTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * Browsing jobs from the home page: tabs, back/forward/refresh/exit,
 * the main menu, long-press, page dialogs, page settings and crash recovery. Each test starts the
 * app from the launcher intent with the privacy prompt already accepted and drives the views.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = BookmarkTestSupport.ShadowIconDatabase.class)
public class TabsMenuJobsTest {

    /**
     * Started before the launch, because startServer points the base URL properties at it and the
     * app's start-up requests read them.
     */
    private Process server;
    /**
     * crashRecovery_reopensTabs replaces it with a second launch; teardown closes whichever
     * controller it holds last.
     */
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        server = SettingsJobsSupport.startServer();
        controller = SettingsJobsSupport.launchBrowser();
        activity = controller.get();
        // launchBrowser only waits for a NavigationTab2 to become the current tab; this also waits
        // for its holder view to be shown.
        assertTrue("home page", SettingsJobsSupport.eventually(() -> homeShown()));
    }

    @After
    public void tearDown() throws Exception {
        SettingsJobsSupport.closeBrowser(controller, server);
    }

    private static boolean homeShown() {
        MainController main = MainController.getInstance();
        // Assumes a MainController exists, which holds for every caller because each one runs
        // after launchBrowser has returned.
        return main.getCurrentTab() instanceof NavigationTab2
                && ((NavigationTab2) main.getCurrentTab()).getHolderView().isShown();
    }

    private static TabController2 tabs() {
        // Looked up on each call rather than kept in a field, so after the relaunch it goes
        // through the current MainController.
        return TabController2.getInstance(MainController.getInstance());
    }

    private void click(int id) {
        View view = activity.findViewById(id);
        // On failure the message gives the view's resource entry name, which shows which view was
        // missing.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        // performClick returns false when no click listener ran, so the assert also catches a
        // button that does nothing.
        assertTrue(view.performClick());
        // Paused looper mode runs posted and delayed work only when time is advanced; 400 ms lets
        // what the click scheduled happen.
        idle(400);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by millis and runs every task that falls
        // due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MultiTabScreen tabScreen() {
        return find(activity.getWindow().getDecorView(), MultiTabScreen.class);
    }

    private static <T> T find(View root, Class<T> type) {
        // Matches on the view's own visibility alone: a hidden match is skipped while its children
        // are still searched, and a visible view inside a hidden parent can still match. The
        // search is depth first, in child order.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing matches, and also for a null root, because isInstance and instanceof
        // are both false for null.
        return null;
    }

    /** Tab overviews held in the view tree, hidden ones included. */
    private static int countTabScreens(View root) {
        // Counts every MultiTabScreen whatever its visibility, so an overview that was only hidden
        // still adds one.
        int count = root instanceof MultiTabScreen ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                count += countTabScreens(((ViewGroup) root).getChildAt(i));
            }
        }
        return count;
    }

    /** Opens a page in the current tab, as a typed address does; returns its web view. */
    private LYWebView openPage(String url) {
        // Loads through TabController2 directly, without going through the address bar view.
        tabs().loadUrl(url);
        idle(400);
        // The home tab must have been replaced by a WebTab within the 400 ms, otherwise the cast
        // below is never reached.
        assertTrue(MainController.getInstance().getCurrentTab() instanceof WebTab);
        return (LYWebView) MainController.getInstance().getCurrentTab().getWebView();
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Sends a down event and then an up event, as a real key press delivers them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(400);
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog keeps its latest dialog even after dismissal, so one that is no longer
        // showing counts as none here.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The showing dialog with this message (the start's upgrade prompt may come up any time). */
    private static Dialog dialogSaying(String message) {
        // Searches every dialog shown so far, not only the latest, because another dialog may have
        // come up after the one wanted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.message_confirm);
            // contentEquals compares the message with the view's CharSequence text, which need not
            // be a String.
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        // Throws instead of returning null, so a missing dialog fails the test with the message it
        // looked for.
        throw new AssertionError("no dialog saying " + message);
    }

    /** Opens the main menu from the tool bar and clicks the item with this label. */
    private void clickMenuItem(String label) {
        click(R.id.tool_bar_menu);
        // Searched only under menu_parent_layout, so a GridView elsewhere in the window cannot
        // match.
        GridView grid = find(activity.findViewById(R.id.menu_parent_layout), GridView.class);
        assertNotNull("main menu", grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((MenuItemModel) grid.getAdapter().getItem(i)).getText())) {
                // The position is also passed as the id; performItemClick calls the grid's item
                // click listener as a tap on that cell would.
                grid.performItemClick(grid, i, i);
                idle(400);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** The windows button opens the overview; add a tab, leave it, close one. */
    @Test
    public void tabs_overviewNewSwitchClose() throws Exception {
        // The launch leaves exactly one tab, the home page.
        assertEquals(1, tabs().getTabs().size());
        click(R.id.tool_bar_windows);
        MultiTabScreen screen = tabScreen();
        assertNotNull("tab overview", screen);
        screen.findViewById(R.id.new_tab_btn).performClick();
        // One second of looper time lets the overview finish adding the tab before the count is
        // read.
        idle(1000);
        assertEquals(2, tabs().getTabs().size());
        pressBack();
        idle(1000);
        assertNull("back closes the overview", tabScreen());
        // The tool bar's counter shows the number of tabs as text, so it should read 2 here and 1
        // after a close.
        TextView count = activity.findViewById(R.id.toot_lbar_windows_count);
        assertEquals("2", count.getText().toString());

        click(R.id.tool_bar_windows);
        screen = tabScreen();
        RecyclerView list = find(screen, RecyclerView.class);
        // RecyclerView only creates and binds holders during layout, so the list is measured and
        // laid out by hand at 1080 by 1600 pixels to give position 0 a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        // Closes the first tab through the close button on its card in the overview.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.multi_tab_item_close).performClick();
        idle(1000);
        assertEquals(1, tabs().getTabs().size());
        assertEquals("1", count.getText().toString());

        // leaving the app hides the open overview at once; opened again, it is the only one held
        controller.pause().resume();
        // Pausing and resuming plays the user leaving the app and coming back; only 400 ms pass
        // before the check, so the overview must be gone at once.
        idle(400);
        assertNull(tabScreen());
        click(R.id.tool_bar_windows);
        assertNotNull(tabScreen());
        // countTabScreens includes hidden overviews, so a count of 1 shows the reopened overview
        // did not pile up beside the earlier one.
        assertEquals("the reopened overview replaces the old one", 1, countTabScreens(activity.getWindow().getDecorView()));
    }

    /** Back goes back in the page, then to home; forward returns; refresh; quit by double back. */
    @Test
    public void backForwardRefreshFullScreenExit() throws Exception {
        LYWebView web = openPage("http://127.0.0.1:9/page.html");
        Tab page = MainController.getInstance().getCurrentTab();
        // ShadowWebView answers canGoBack from this flag, so the first back goes to the page's
        // history.
        shadowOf(web).setCanGoBack(true);
        pressBack();
        // getGoBackInvocations counts goBack calls; one call means back was spent inside the page.
        assertEquals("back in the page's history", 1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // With no history left, back leaves the page for the home page.
        pressBack();
        assertTrue("back to the home page", homeShown());
        click(R.id.tool_bar_forward);
        // assertSame checks that forward brings back the very same Tab object.
        assertSame("forward to the page", page, MainController.getInstance().getCurrentTab());

        // Item 3 of the default menu labels; the assertion below expects it to reload the page.
        clickMenuItem(activity.getResources().getStringArray(R.array.menu_custom_default_text)[3]);
        assertEquals("refresh", 1, shadowOf(web).getReloadInvocations());

        // full screen video: the page's custom view covers the window until the page ends it
        View video = new View(activity);
        // The custom view callback sets this flag, which records that the page was told to leave
        // full screen.
        boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Attached means the video view was added to the window's view tree over the page.
        assertTrue(video.isAttachedToWindow());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertFalse("full screen left", video.isAttachedToWindow());

        click(R.id.tool_bar_home);
        assertTrue(homeShown());
        // Both presses fall well within 2 s of the real clock, so the second one finishes the
        // activity.
        pressBack();
        assertFalse("first back only warns", activity.isFinishing());
        pressBack();
        assertTrue("second back within 2 s quits", activity.isFinishing());
    }

    /** The menu button opens the main menu; its items open their screens or act. */
    @Test
    public void mainMenu_items() throws Exception {
        // Labels 0, 2, 6, 4 and 7 are used below, and the assertions tie them to favorites,
        // downloads, settings, no-image mode and quit.
        String[] labels = activity.getResources().getStringArray(R.array.menu_custom_default_text);
        clickMenuItem(labels[0]);
        assertEquals(FavoritesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickMenuItem(labels[2]);
        assertEquals(DownloadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickMenuItem(labels[6]);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The menu counts as open only while its layout is shown and still holds the grid; either
        // one failing means it closed.
        assertFalse("the menu closes after an item", activity.findViewById(R.id.menu_parent_layout).isShown()
                && find(activity.findViewById(R.id.menu_parent_layout), GridView.class) != null);
        clickMenuItem(labels[4]);
        assertFalse("no-image mode on", BrowserSettings2.isLoadImageAble());
        clickMenuItem(labels[7]);
        // Quit comes last because the activity is finishing afterwards.
        assertTrue("quit", activity.isFinishing());
    }

    /** Long-press a link opens the popup menu; its entries open tabs and copy the link. */
    @Test
    public void longPressLink_menuEntries() throws Exception {
        LYWebView web = openPage("http://127.0.0.1:9/page.html");
        String link = "http://127.0.0.1:9/next.html";
        // A hit result of anchor type, with the link as its extra, is what a long press on a link
        // reports.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        longPress(web);
        assertTrue("popup menu", web.getPopupMenuHepler().isShowing());
        chooseEntry(R.string.popup_menu_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry must put the link itself on the clipboard.
        assertEquals(link, clipboard.getText().toString());

        Tab page = MainController.getInstance().getCurrentTab();
        longPress(web);
        chooseEntry(R.string.popup_menu_open_background);
        // A background open adds a tab, and the next check shows the page stays current.
        assertEquals("background tab", 2, tabs().getTabs().size());
        assertSame("the page stays current", page, MainController.getInstance().getCurrentTab());

        longPress(web);
        chooseEntry(R.string.popup_menu_open_new_tab);
        assertEquals(3, tabs().getTabs().size());
        // The new tab becomes current, and its web view's last loaded URL shows that the link was
        // loaded there.
        assertEquals(link, shadowOf(MainController.getInstance().getCurrentTab().getWebView()).getLastLoadedUrl());

        String picture = "http://127.0.0.1:9/a.png";
        longPress(web);
        // The hit result now reports an image, so the popup built on the next long press offers
        // the image entries.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        longPress(web);
        chooseEntry(R.string.popup_menu_view_image);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewLookActivity.class.getName(), view.getComponent().getClassName());
        // The picture's URL must travel to ViewLookActivity as the intent's data.
        assertEquals(picture, view.getDataString());
    }

    private static void longPress(LYWebView web) {
        // Calls the long-click listener that the web view registered, as a long touch would.
        shadowOf(web).getOnLongClickListener().onLongClick(web);
    }

    private void chooseEntry(int titleId) {
        // Gives the popup time to show, in case the long press posted it to the looper.
        idle(200);
        // The application's shadow keeps the latest popup window that was shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("popup menu", popup);
        assertTrue(popup.isShowing());
        // Expects the entries as direct children of the popup's content view, each one a TextView;
        // the cast fails otherwise.
        ViewGroup column = (ViewGroup) popup.getContentView();
        String title = activity.getString(titleId);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (title.equals(((TextView) column.getChildAt(i)).getText().toString())) {
                column.getChildAt(i).performClick();
                idle(400);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** JS alert/confirm/prompt, geolocation, SSL error, HTTP auth and file chooser. */
    @Test
    public void pageDialogs_answered() throws Exception {
        LYWebView web = openPage("https://127.0.0.1:9/form.html");
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        String[] answer = new String[1];
        // The receiver stores the result as text, so pressing the positive button must answer the
        // page with true.
        chrome.onJsAlert(web, web.getUrl(), "hello", new JsResult(r -> answer[0] = "" + r.getResult()));
        idle(200);
        dialogSaying("hello").findViewById(R.id.positive).performClick();
        assertEquals("true", answer[0]);
        // Robolectric's JsResult shadow records cancel() without waking the receiver
        JsResult confirm = new JsResult(r -> { });
        // The confirm prompt's negative button must cancel the JsResult.
        chrome.onJsConfirm(web, web.getUrl(), "sure?", confirm);
        idle(200);
        dialogSaying("sure?").findViewById(R.id.negative).performClick();
        assertTrue("cancel answers the page", shadowOf(confirm).wasCancelled());
        JsResult backedOut = new JsResult(r -> { });
        chrome.onJsConfirm(web, web.getUrl(), "leave?", backedOut);
        idle(200);
        // onBackPressed on the dialog plays a back key while it shows; this way out must cancel
        // the page's confirm as well.
        dialogSaying("leave?").onBackPressed();
        idle(200);
        assertTrue("backing out answers it too", shadowOf(backedOut).wasCancelled());

        boolean[] allowed = new boolean[1];
        // The callback's second argument says whether location access was allowed; it is stored
        // for the check.
        chrome.onGeolocationPermissionsShowPrompt("https://127.0.0.1:9",
                (origin, allow, retain) -> allowed[0] = allow);
        idle(200);
        // latestDialog gives null when the prompt is not showing, and the chained findViewById
        // then fails the test.
        latestDialog().findViewById(R.id.positive).performClick();
        assertTrue("location shared", allowed[0]);

        String[] ssl = new String[1];
        // The handler subclass records which choice the dialog made: an untrusted-certificate
        // error with a null certificate, and the negative button must cancel.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() { ssl[0] = "proceed"; }
            @Override public void cancel() { ssl[0] = "cancel"; }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, web.getUrl()));
        idle(200);
        latestDialog().findViewById(R.id.negative).performClick();
        assertEquals("cancel", ssl[0]);

        String[] login = new String[1];
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override public void proceed(String user, String password) { login[0] = user + ":" + password; }
            @Override public void cancel() { login[0] = "cancel"; }
            @Override public boolean useHttpAuthUsernamePassword() { return false; }
        }, "127.0.0.1", "stub");
        idle(200);
        // Cast to AlertDialog because its buttons are reached through getButton.
        AlertDialog auth = (AlertDialog) latestDialog();
        ((TextView) auth.findViewById(R.id.username_edit)).setText("ann");
        ((TextView) auth.findViewById(R.id.password_edit)).setText("secret");
        // proceed receives the user name and password, joined with a colon for the check.
        auth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(200);
        assertEquals("ann:secret", login[0]);

        Uri[][] files = new Uri[1][];
        // Passes null file chooser parameters; the chooser must start an activity for a result,
        // which the shadow records.
        chrome.onShowFileChooser(web, value -> files[0] = value, null);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("file picker", request);
        Uri picked = Uri.parse("content://stub/file.txt");
        // Delivers the picker's result to the activity for the recorded request; the chosen Uri
        // must reach the page's callback as a one-element array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle(200);
        assertArrayEquals(new Uri[]{picked}, files[0]);
    }

    /** No-image mode (menu), text size and user agent (settings) reach the open page. */
    @Test
    public void pageSettings_reachOpenPage() throws Exception {
        LYWebView web = openPage("http://127.0.0.1:9/page.html");
        // Item 4 is the no-image item, as mainMenu_items shows, and it must switch off image
        // loading on the page that is already open.
        clickMenuItem(activity.getResources().getStringArray(R.array.menu_custom_default_text)[4]);
        assertFalse("no images", web.getSettings().getLoadsImagesAutomatically());
        ThemeManager.getInstance().toggleNightMode(activity);
        // Night mode must repaint the open page with the dark field colour; it is toggled again so
        // the later steps run in day mode.
        assertEquals("night repaints the page", activity.getColor(R.color.edit_field_bg_dark),
                shadowOf(web).getBackgroundColor());
        ThemeManager.getInstance().toggleNightMode(activity);
        // Both settings change before the new tab opens, so the checks show they apply to a web
        // view created afterwards; font size 3 must give a text zoom of 150.
        BrowserSettings3.setFontSize(3);
        BrowserSettings3.setUserAgent(3);
        MainController.getInstance().openUrlInNewTab("http://127.0.0.1:9/next.html");
        idle(400);
        WebView next = MainController.getInstance().getCurrentTab().getWebView();
        assertEquals(150, next.getSettings().getTextZoom());
        assertEquals(UserAgents.getUserAgent(), next.getSettings().getUserAgentString());
        // No-image mode set earlier through the menu still holds for the new tab.
        assertFalse(next.getSettings().getLoadsImagesAutomatically());
    }

    /** Pages open when the process died come back on the next start. */
    @Test
    public void crashRecovery_reopensTabs() throws Exception {
        LYWebView web = openPage("http://127.0.0.1:9/lost.html");
        // Reports the page as started through its web view client, as a real load would.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:9/lost.html", null);
        // the process dies here (CrashHandler kills it): no exit, the activity just goes
        controller.pause().stop().destroy();
        // The second launch runs in the same process against the same server, so it can only learn
        // of the lost page from what the first run left behind.
        controller = SettingsJobsSupport.launchBrowser();
        activity = controller.get();
        assertTrue(SettingsJobsSupport.eventually(() -> homeShown()));
        View banner = activity.findViewById(R.id.crash_recovery_layout);
        assertTrue("recovery offered", banner.isShown());
        click(R.id.crash_recovery_title);
        // Clicking the recovery title must reopen the lost page as the current tab.
        assertEquals("http://127.0.0.1:9/lost.html", MainController.getInstance().getCurrentTab().getUrl());
    }
}
