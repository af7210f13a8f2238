package com.xp.browser;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.hwangjr.rxbus.RxBus;
import com.ly.abp.AbpConfig;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.MenuItemModel;
import com.xp.browser.netinterface.HttpUtils;
import com.xp.browser.netinterface.NetInterfaceManager2;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.view.NavigationTab2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import novel.XApplication;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test plumbing for the settings, update, push, weather and record jobs: the stub server
 * (stubs/server) in its own process with every base URL pointed at it, its record of requests,
 * waiting for answers on the main looper, and the browser started to its home page with its main
 * menu.
 */
public final class SettingsJobsSupport {
    private static String base;
    /** The server started for the application of the running test, until a test takes it. */
    private static Process forApp;

    /** The base URLs that an app start reaches, all pointed at the stub server (README's table). */
    private static final String[] BASE_PROPERTIES = {HttpUtils.API_BASE_PROPERTY, "abp.api.base",
            "newsservice.api.base", "newsservice.user.base", "portal.api.base", "portal.user.base", "tracker.api.base",
            "novel.content.base"};
    /** The base URLs that the code joins to paths without a slash. */
    private static final String[] SLASH_BASE_PROPERTIES = {"valvorix.ad.base", "novel.api.base", "novel.track.base"};

    private SettingsJobsSupport() {
    }

    /**
     * Starts a stub server for the application about to be created, with every base URL of the
     * README's table pointed at it, so that the application's start reaches it; the test's
     * startServer() then takes this one. A server that the test before left running is stopped.
     */
    public static synchronized void serveApp() throws Exception {
        if (forApp != null) {
            stopServer(forApp);
        }
        forApp = launch();
    }

    /**
     * The stub server for a test, with every base URL pointed at it: the one started for its
     * application, or else a new one.
     */
    public static synchronized Process startServer() throws Exception {
        Process server = forApp != null && forApp.isAlive() ? forApp : launch();
        forApp = null;
        return server;
    }

    private static Process launch() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/StubServer.java", "0").redirectErrorStream(true).start();
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().replace("port=", "");
        base = "http://127.0.0.1:" + port;
        for (String property : BASE_PROPERTIES) {
            System.setProperty(property, base);
        }
        for (String property : SLASH_BASE_PROPERTIES) {
            System.setProperty(property, base + "/");
        }
        return server;
    }

    /**
     * Stops a test's server once the work its activities queued on AsyncTask's shared executor is
     * done (up to 10 s) and the app's request queue, which outlives the test, is cancelled: the
     * browser's start-up requests read the server's address when they run, so a later one would
     * reach the next test's server and replace the start-page ad it fetches, and an answer would
     * reach the next test's screens.
     */
    public static void stopServer(Process server) throws Exception {
        CountDownLatch queuedWorkDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(queuedWorkDone::countDown);
        queuedWorkDone.await(10, TimeUnit.SECONDS);
        if (BrowserApplication.getInstance() != null) { // the queue is built from it: none under other applications
            Field queue = NetInterfaceManager2.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            ((RequestQueue) queue.get(NetInterfaceManager2.getInstance())).cancelAll(request -> true);
        }
        releaseApp();
        for (String property : BASE_PROPERTIES) {
            System.clearProperty(property);
        }
        for (String property : SLASH_BASE_PROPERTIES) {
            System.clearProperty(property);
        }
        if (server != null) {
            server.destroy();
            server.waitFor();
        }
    }

    /**
     * The stub server around each test of a class that needs nothing else set up:
     * {@code @Rule public final TestRule server = SettingsJobsSupport.stubServer();}
     */
    public static TestRule stubServer() {
        return new ExternalResource() {
            private Process server;

            @Override
            protected void before() throws Throwable {
                server = startServer();
            }

            @Override
            protected void after() {
                try {
                    stopServer(server);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Undoes what BrowserApplication's start left registered process-wide (the novel side on
     * RxBus), so the next test's application can start in the same process; and closes the
     * open-file dialog a finished download left in DialogUtil2's static field: while it counts as
     * showing, DownloadController asks about no later download. The ad-block engine lets go of
     * its rule database, so the next application opens its own.
     */
    public static void releaseApp() {
        try {
            RxBus.get().unregister(XApplication.getInstance());
        } catch (RuntimeException e) {
            // not registered
        }
        DialogUtil2.dismissDownloadDialog();
        AbpConfig.destory();
    }

    /**
     * Makes the app's user a returning one: the privacy prompt accepted, the permissions granted
     * and a phone with a device id, so a start asks nothing.
     */
    public static void returningUser() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        BrowserSettings2.saveBoolean2("key_splash_prompt_dialog_showed", true);
    }

    /**
     * Starts the browser from the launcher as a returning user and waits for its home page; the
     * controller, for tests that pause, destroy or send intents to it.
     */
    public static ActivityController<BrowserActivity> launchBrowser() throws Exception {
        returningUser();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, launch).setup();
        if (!eventually(() -> MainController.getInstance() != null
                && MainController.getInstance().getCurrentTab() instanceof NavigationTab2)) {
            throw new AssertionError("the browser shows no home page");
        }
        return browser;
    }

    /** {@link #launchBrowser()}'s activity. */
    public static BrowserActivity startBrowser() throws Exception {
        return launchBrowser().get();
    }

    /** Closes the browser a test started, unless it is gone already, then stops the server. */
    public static void closeBrowser(ActivityController<BrowserActivity> browser, Process server) throws Exception {
        try {
            if (browser != null && !browser.get().isDestroyed()) {
                browser.pause().stop().destroy();
            }
        } finally {
            stopServer(server);
        }
    }

    /** Opens the browser's main menu and gives its grid of items. */
    public static GridView openMainMenu(BrowserActivity browser) {
        browser.findViewById(R.id.tool_bar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menuGrid(browser.getWindow().getDecorView());
    }

    private static GridView menuGrid(View view) {
        if (view instanceof GridView && ((GridView) view).getCount() > 6
                && ((GridView) view).getAdapter().getItem(0) instanceof MenuItemModel) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = menuGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The newest showing dialog that holds this view: the start's silent update check may put its
     * prompt up at any moment, so the latest dialog is not always the one a step opened.
     */
    public static Dialog shownDialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The requests the server kept (GET /_stub/records). */
    public static String records() throws Exception {
        try (InputStream in = new URL(base + "/_stub/records").openStream()) {
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * Runs the main looper (with its delayed tasks) until the condition holds; up to 10 s, as
     * answers come from the server process on Volley's threads.
     */
    public static boolean eventually(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
