/*
 * Process-wide singleton that installs launcher shortcuts and tracks whether the app was launched
 * from the information shortcut. installShortcut broadcasts a launcher install request carrying an
 * intent built for the shortcut's entrance type. handleIntent sets a pending-launch flag from the
 * incoming action. markReady gathers two ready bits and, once both are set, schedules
 * resetIfPending 200 ms later, which clears the flag, the bits and the held view pager. release
 * drops the context and pager but leaves the singleton instance in place.
 */
package com.xp.browser.multitab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.widget.MainViewPager;

public class ShortCutManager {

    private static final String TAG = "ShortCutManager";
    public static final String SEARCH_ACTION = "browser.intent.launcher.short.search";
    public static final String INFORMATION_ACTION = "browser.intent.launcher.short.information";
    public static final String LAUNCH_FROM_SHORTCUT_EXTRA = "LAUNCH_FROM_SHORTCUT";

    private static final String INSTALL_SHORTCUT_ACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String DUPLICATE_EXTRA = "duplicate";
    private static final int ICON_RES_ID = R.mipmap.ic_launcher_browser;

    private static ShortCutManager sInstance;

    private Context context;

    private boolean pendingLaunch = false;
    private MainViewPager viewPager;

    public static final int FLAG_INFO_READY = 1;
    public static final int FLAG_SEARCH_READY = 2;
    private int readyFlags = 0;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first calls
     * getInstance, so that thread must have a looper. Every message, whatever its what value, runs
     * resetIfPending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resetIfPending();
        }
    };

    private ShortCutManager() {
        this.context = BrowserApplication.getInstance();
    }

    public static ShortCutManager getInstance() {
        if (sInstance == null) {
            synchronized (ShortCutManager.class) {
                if (sInstance == null) {
                    sInstance = new ShortCutManager();
                }
            }
        }
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    /**
     * 根据入口类型检查对应快捷方式的状态
     */
    public void handleEntrance(ShortCutInfo.Entrance entrance) {
        // A null entrance throws NullPointerException from the enum switch. WEB_BROWSER does
        // nothing here.
        switch (entrance) {
            case WEB_SEARCH:
                checkSearchEntrance();
                break;
            case WEB_INFORMATION:
                handleInformationEntrance();
            default:
                break;
        }
    }

    private void checkSearchEntrance() {
        if (AppPreferences.isAddLpluginSearch()) {
            return;
        }

        if (context == null) {
            return;
        }
    }

    private void handleInformationEntrance() {
        enableInformationEntrance();
        if (AppPreferences.isAddLpluginInfo()) {
            return;
        }
    }

    public void addShortcut(Context context, ShortCutInfo info) {
        installShortcut(context, info);
    }

    public void setViewPager(MainViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Each call first enables the information entrance component. A null intent or an unknown
     * action clears the pending flag. The information action sets the flag, and the search action
     * leaves it unchanged.
     */
    public void handleIntent(Intent intent) {
        enableInformationEntrance();
        if (intent == null) {
            setPendingLaunch(false);
            return;
        }
        if (SEARCH_ACTION.equals(intent.getAction())) {
            return;
        }
        if (INFORMATION_ACTION.equals(intent.getAction())) {
            setPendingLaunch(true);
            return;
        }
        setPendingLaunch(false);
    }

    public void clearPendingLaunch() {
        setPendingLaunch(false);
    }

    /** The stream (information) page is showing while an information launch is pending. */
    public boolean isStreamShowing() {
        return pendingLaunch;
    }

    public boolean isPendingLaunch() {
        return pendingLaunch;
    }

    /**
     * Flags are OR-ed, so repeated calls are harmless: markReady(1) gives 1, then markReady(2)
     * gives 3 and posts the delayed reset. The bits are cleared only by resetIfPending while a
     * launch is pending, so while they stay at 3 each further call posts another message.
     */
    public void markReady(int flag) {
        readyFlags = readyFlags | flag;
        if (readyFlags == (FLAG_INFO_READY | FLAG_SEARCH_READY)) {
            handler.sendEmptyMessageDelayed(0, 200);
        }
    }

    private void setPendingLaunch(boolean pending) {
        pendingLaunch = pending;
    }

    /**
     * info.entrance must be non-null or the switch throws. When info.icon is null, the launcher
     * icon is decoded and written back into info, so the caller's object changes. The duplicate
     * extra is false.
     */
    private void installShortcut(Context context, ShortCutInfo info) {
        Intent intent = new Intent(INSTALL_SHORTCUT_ACTION);

        Intent shortIntent = null;
        switch (info.entrance) {
            case WEB_BROWSER:
                shortIntent = createBrowserIntent(info.url);
                break;
            case WEB_SEARCH:
                shortIntent = createSearchIntent(context);
                break;
            case WEB_INFORMATION:
                shortIntent = createInformationIntent(context);
                break;
            default:
                break;
        }

        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.title);
        if (info.icon == null) {
            info.icon = BitmapFactory.decodeResource(context.getResources(), ICON_RES_ID);
        }
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, info.icon);
        intent.putExtra(DUPLICATE_EXTRA, false);
        context.sendBroadcast(intent);
    }

    /**
     * url must be non-null because its hashCode is taken. The component is set only when a package
     * name is available. The application-id extra is a decimal string combining the URL hash,
     * shifted into the upper 32 bits, with the intent's hash.
     */
    private Intent createBrowserIntent(String url) {
        Intent intent = new Intent();
        String pkg = DeviceInfo2.getPackageName();
        String name = DeviceInfo2.getBrowserActivityName();
        if (!TextUtils.isEmpty(pkg)) {
            intent.setComponent(new ComponentName(pkg, name));
        }
        intent.setData(Uri.parse(url));
        intent.putExtra(LAUNCH_FROM_SHORTCUT_EXTRA, true);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID,
                Long.toString(((long) url.hashCode() << 32) | intent.hashCode()));
        return intent;
    }

    private Intent createSearchIntent(Context context) {
        Intent intent = new Intent();
        return intent;
    }

    private Intent createInformationIntent(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(),
                "com.android.browser.activity.InformationEntranceActivity"));
        // handleIntent recognises this action and sets the pending flag when the shortcut is
        // launched.
        intent.setAction(INFORMATION_ACTION);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, -3);
        return intent;
    }

    /**
     * Does nothing unless a launch is pending. Only then are the pager, the flag and the ready
     * bits cleared.
     */
    private void resetIfPending() {
        if (pendingLaunch) {
            if (this.viewPager != null) {
                viewPager = null;
            }
            pendingLaunch = false;
            readyFlags = 0;
        }
    }

    private void enableInformationEntrance() {
        setInformationEntranceEnabled(true);
    }

    /**
     * Changes the component state through PackageManager with DONT_KILL_APP, so the running
     * process is not stopped. It returns early once release has cleared context.
     */
    private void setInformationEntranceEnabled(boolean enabled) {
        if (context == null) {
            return;
        }
        PackageManager manager = context.getPackageManager();
        if (enabled) {
            manager.setComponentEnabledSetting(
                    new ComponentName(context, "com.android.browser.activity.InformationEntranceActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            manager.setComponentEnabledSetting(
                    new ComponentName(context, "com.android.browser.activity.InformationEntranceActivity"),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * The instance survives release, so later getInstance calls return it with a null context, and
     * the entrance-toggling methods return early.
     */
    public void release() {
        if (this.viewPager != null) {
            this.viewPager = null;
        }

        if (context != null) {
            context = null;
        }
    }

    public static class ShortCutInfo {

        public enum Entrance {
            WEB_BROWSER, WEB_SEARCH, WEB_INFORMATION
        }

        public String title;
        public String url;
        public Bitmap icon;

        public Entrance entrance;
    }
}
