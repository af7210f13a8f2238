/*
 * Hosts the browser's main screen. On creation it drops any saved fragments and asks for consent
 * or permissions through PermissionChecker. It also registers a one-shot clear-data receiver and a
 * local statistics receiver, and prepares bookmarks off the main thread. initStatusBarHeight
 * applies the theme, puts an AdFragment in content_root and keeps a BrowserFragment ready;
 * switchFragment swaps the two by adding, hiding or removing. The static mode decides whether key
 * and menu events are swallowed or handed to MainController. When BrowserSettings2 reports the app
 * as exited, onNewIntent and onRestart show the ad fragment again, and skipNextRestart keeps both
 * from doing it for the same return.
 */
package com.xp.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.location.BDLocation;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.xp.browser.activity.LYActivity;
import com.xp.browser.barlibrary.BarVisibilityListener;
import com.xp.browser.barlibrary.ImmersionBar2;
import com.xp.browser.controller.IntentUriParser;
import com.xp.browser.controller.LocationManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.BookmarkDao;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.fragment.AdFragment;
import com.xp.browser.fragment.BaseFragment2;
import com.xp.browser.fragment.BrowserFragment;
import com.xp.browser.netinterface.NetworkApi;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.NavigationBarUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.WindowUtils;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;

public class BrowserActivity extends LYActivity {
    public static final int REQUEST_CODE_STORAGE = 201;
    public static final int REQUEST_CODE_LOCATION = 202;
    public static final int REQUEST_CODE_CAMERA = 203;
    public static final int REQUEST_CODE_PHONE = 205;
    private static final String TAG = "LYBrowserActivity";
    public static final int MODE_HOME = 0;
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_WEB = 2;
    /**
     * Static, so the value is shared by every instance of this activity; the key and menu handlers
     * read it to route events.
     */
    public static int mode = MODE_HOME;
    private static String[] requiredPermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    private static int permissionRequestCode = 1;
    private BaseFragment2 homeFragment;
    private BrowserFragment newsFragment;
    private PermissionChecker splashHelper;
    /**
     * Set by onNewIntent and cleared by the next onRestart, which then returns without showing the
     * ad a second time.
     */
    private boolean skipNextRestart = false;

    /**
     * Registered through LocalBroadcastManager in onCreate, so only broadcasts sent inside this
     * app's process reach it; the "data" extra is passed on as the event to Statistics2.
     */
    BroadcastReceiver statisticsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.xp.browser.utils.LYStatistics".equals(action)) {
                String data = intent.getStringExtra("data");
                if (context != null) {
                    Statistics2.onEvent(context, data);
                }
            }
        }
    };

    /**
     * Registered with the system in onCreate; the first broadcast clears the stored value and
     * unregisters the receiver, so it acts at most once per activity.
     */
    BroadcastReceiver clearDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPreferences.clearSpDepLnk();
            unregisterClearReceiver();
        }
    };

    /**
     * Guards unregisterClearReceiver so the receiver's own call and the one in onDestroy do not
     * both unregister it.
     */
    boolean receiverUnregistered;
    private IUmengCallback pushCallback = new IUmengCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    /**
     * Each location delivered re-runs the start-up work on a background thread: it starts
     * InitializeService, resets the network layer and applies the push switch.
     */
    private LocationManager.LocationListener locationListener = new LocationManager.LocationListener() {
        @Override
        public void onLocationReceived(BDLocation location) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    InitializeService.start(BrowserApplication.getInstance());
                    reserved();
                    NetworkApi.getInstance().resetNetwork();
                    updatePushState();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved-state key is removed before super.onCreate, because that call is what restores
        // fragments from it; removing it afterwards would come too late and the old fragments
        // would come back.
        if (savedInstanceState != null) {
            // 不恢复保存的fragments
            savedInstanceState.remove("android:support:fragments");

            StreamViewChangedObservable observable = ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class);
            // Resets the stream observable's progress to 0 for a recreated activity.
            observable.setLastProcess(0);
        }

        super.onCreate(savedInstanceState);
        MainController.getInstance().releaseResources();
        LogUtils.debug(TAG, "onCreate");
        if (savedInstanceState != null) {
            LogUtils.debug(TAG, "onCreate icicle:" + savedInstanceState.get("query"));
        }

        LogUtils.debug(TAG, "onCreate getIntent:" + getIntent().getDataString());
        splashHelper = new PermissionChecker();

        // On first launch the prompt dialog comes first: one button finishes the activity, the
        // other stores the shown flag and only then requests permissions. The cast relies on the
        // button's context being this activity.
        if (!BrowserSettings2.getBoolean("key_splash_prompt_dialog_showed")) {
            DialogUtil2.showSplashPromptDialog(this, new ButtonCallback() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            }, new ButtonCallback() {
                @Override
                public void onClick(View view) {
                    BrowserSettings2.saveBoolean2("key_splash_prompt_dialog_showed", true);
                    splashHelper.requestPermissions((BrowserActivity) view.getContext());
                }
            });
        } else {
            splashHelper.requestPermissions(this);
        }

        registerReceiver(clearDataReceiver, new IntentFilter("com.xp.browser/cleardp"));

        // Bookmark setup runs off the main thread with this activity as its single parameter; any
        // exception is only logged, so a failed init does not stop start-up.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    BookmarkDao.getInstance((Context) params[0]).init((Context) params[0]);
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.getMessage());
                }

                return null;
            }
        }.execute(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(statisticsReceiver, new IntentFilter("com.xp.browser.utils.LYStatistics"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_root_layout;
    }

    /**
     * The order matters: the theme and status bar are set before the AdFragment replaces
     * content_root. The BrowserFragment is only created, not added, and the intent's URI is parsed
     * onto getIntent() before any fragment reads it.
     */
    void initStatusBarHeight() {
        //设置主题
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Light);

        WindowUtils.applyStatusBar(this);
        initHomeFragment();
        newsFragment = new BrowserFragment();
        applyIntentData(getIntent());

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The listener is added on a background thread, and onDestroy removes it the same
                // way.
                LocationManager.getInstance().getLocationClient().addListener(locationListener);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (splashHelper != null) {
            // Permission results are handed to the checker that asked for them.
            splashHelper.handlePermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    private void updatePushState() {
        boolean msg = BrowserSettings2.isMessageSwitch();
        if (msg) {
            PushAgent.getInstance(this).enable(pushCallback);
        } else {
            PushAgent.getInstance(this).disable(pushCallback);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar2
                .with(this)
                .statusBarColor(R.color.colorPrimary)
                .titleBarView(R.id.top_view)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .barAlpha(16)
                .addBarVisibilityListener(statusBarListener)
                .init();
    }

    private BarVisibilityListener statusBarListener = new BarVisibilityListener() {
        @Override
        public void onBarVisibilityChanged(boolean barVisibility, int navigationBarHeight) {
            //底部导航栏状态变化回调
            MainController controller = MainController.getInstance();
            if (barVisibility) {
                //底部导航栏展开
                if (controller.getController() != null && controller.getController().getBottomBar() != null) {
                    // The bottom bar gets the difference between the reported height and the one
                    // NavigationBarUtils measures; for example 150 and 126 give 24 px of bottom
                    // padding. When the bar hides, padding goes back to 0.
                    controller.getController().getBottomBar().setPadding(0, 0, 0, navigationBarHeight - NavigationBarUtils.getNavigationBarHeight(BrowserActivity.this));
                }
            } else {
                //底部导航栏收起
                if (controller.getController() != null && controller.getController().getBottomBar() != null) {
                    controller.getController().getBottomBar().setPadding(0, 0, 0, 0);
                }
            }
        }
    };

    protected void showHomeFragment(BaseFragment2 fragment) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment content_root held before.
        fragmentTransaction.replace(R.id.content_root, fragment);
        fragmentTransaction.commit();
    }

    private void initHomeFragment() {
        homeFragment = new AdFragment();
        showHomeFragment(homeFragment);
    }

    /**
     * A fresh BrowserFragment replaces the container without seeing the intent; an existing one is
     * swapped in, and homeFragment is removed before the intent is handed over.
     */
    public void showNewsFragment(Intent intent) {
        if (newsFragment == null) {
            newsFragment = new BrowserFragment();
            showHomeFragment(newsFragment);
        } else {
            switchFragment(true, newsFragment, homeFragment);
            newsFragment.handleIntentData(intent);
        }
    }

    /**
     * show is added first if needed, tagged with its hash code. With showFeeds true, hide is
     * removed and its state discarded; otherwise it is only hidden, so it can be shown again as it
     * was.
     */
    public void switchFragment(boolean showFeeds, BaseFragment2 show, BaseFragment2 hide) {
        FragmentTransaction ft = getFragmentTransaction();
        if (!show.isAdded()) {
            ft.add(R.id.content_root, show, "showFragment:" + show.hashCode());
        }
        if (showFeeds) {
            ft.show(show).remove(hide).commit();
        } else {
            ft.show(show).hide(hide).commit();
        }
    }

    private FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In home and fullscreen modes every key is consumed, so even Back never reaches the
        // activity's default handling; in web mode MainController's result is returned.
        if (isFullscreenMode() || isHomeMode()) {
            return true;
        }
        if (isWebMode()) {
            return MainController.getInstance().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isFullscreenMode() || isHomeMode()) {
            return true;
        }
        if (isWebMode()) {
            return MainController.getInstance().onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (isFullscreenMode() || isHomeMode()) {
            return true;
        }
        if (isWebMode()) {
            return MainController.getInstance().onMenuOpened(featureId, menu);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug(TAG, "onNewIntent ");
        // The flag makes the onRestart that follows this intent skip its ad logic, since this
        // method already handles the exited case.
        skipNextRestart = true;
        applyIntentData(intent);
        ensureNewsFragment();
        if (!BrowserSettings2.isExited()) {
            // handleIntent is only called on a fragment already in the container; one just created
            // by ensureNewsFragment is skipped.
            if (newsFragment.isAdded()) {
                newsFragment.handleIntent(intent);
            }

        } else {
            // showAd hides the news fragment rather than removing it, so the intent can still
            // reach it.
            showAd();
            if (newsFragment.isAdded()) {
                newsFragment.handleIntent(intent);
            }
        }
    }

    /**
     * The parsed URI is written onto the activity's own intent, not the one passed in, so later
     * getIntent() readers see it; a null result leaves the existing data as it was.
     */
    private void applyIntentData(Intent intent) {
        Uri uri = IntentUriParser.parse(intent);
        if (uri != null) {
            getIntent().setData(uri);
        }
    }

    private void ensureNewsFragment() {
        if (newsFragment == null) {
            newsFragment = new BrowserFragment();
        }
    }

    private void showAd() {
        LogUtils.debug(TAG, "showAD");
        if (BrowserSettings2.isGdtEnabled()) {
            homeFragment = new AdFragment();
            // A new AdFragment is created on each call; switchFragment with false only hides the
            // news fragment, keeping its pages. Nothing happens unless isGdtEnabled is set.
            switchFragment(false, homeFragment, newsFragment);
        }
    }

    private boolean isFullscreenMode() {
        return mode == MODE_FULLSCREEN;
    }

    private boolean isHomeMode() {
        return mode == MODE_HOME;
    }

    private boolean isWebMode() {
        return mode == MODE_WEB;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // the folder picked from DownloadRenameDialog (FileExporerActivity), as SettingActivity saves it
            BrowserSettings2.setDownloadPath(data.getDataString());
        }
        // Every result, including request code 1, is then forwarded to the news fragment if one
        // exists.
        if (newsFragment == null) {
            return;
        }
        newsFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.debug(TAG, "onRestart");
        // 刚经过onNewIntent时跳过
        if (skipNextRestart) {
            skipNextRestart = false;
            return;
        }
        // Returning from the background only shows the ad when BrowserSettings2 marks the app as
        // exited.
        if (!BrowserSettings2.isExited()) {
            return;
        }

        ensureNewsFragment();
        showAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHelper != null) {
            // Lets the permission checker re-check after the user comes back from the system
            // settings screen.
            splashHelper.onReturnFromSettings(this);
        }
        // The visit time is saved with commit, which writes synchronously on the main thread,
        // unlike the background write in onStop.
        getSharedPreferences("UCNews", Context.MODE_PRIVATE).edit().putLong("key_hot_laucher_news_last_visiable", System.currentTimeMillis()).commit();
        LogUtils.debug(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause");
        if (this.isFinishing()) {
            // When the activity is finishing, the application ends all its processes here, before
            // onStop and onDestroy.
            BrowserApplication.getInstance().killAllProcess();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getSharedPreferences("UCNews", Context.MODE_PRIVATE).edit().putLong("key_news_last_visiable", System.currentTimeMillis()).commit();
            }
        });
        LogUtils.debug(TAG, "onStop");
        // Clearing the data stops a URI applied by applyIntentData from being handled again on the
        // next return.
        getIntent().setData(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestory");
        unregisterClearReceiver();
        unregisterStatisticsReceiver();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                LocationManager.getInstance().getLocationClient().removeListener(locationListener);
            }
        });
    }

    public void unregisterStatisticsReceiver(){
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(statisticsReceiver);
        }catch (Exception e){

        }
    }

    public void unregisterClearReceiver() {
        if (receiverUnregistered) {
            return;
        }
        // The flag is set before the attempt, so a call that throws is never retried; the
        // exception is only logged.
        receiverUnregistered = true;
        try {
            unregisterReceiver(clearDataReceiver);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // MainController sees every touch before normal dispatch; its return value is ignored and
        // the activity's own dispatch decides the result.
        MainController.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void reserved() {
        // 预留
    }
}
