/*
 * Application entry point that sets up the browser and its helper processes. onCreate starts the
 * patch poller first. Only in the main process, whose name equals the package name, does it run
 * initApplication, the background ad-block setup, the active-push callback and the search handler;
 * the remote process only sends a clear broadcast after 800 ms. Umeng push and the OAID lookup
 * then run in every process, and the OAID is copied into several SDK request holders once it
 * arrives. The static sInstance is set by initApplication, and killAllProcess acts only after
 * needRestart has been called.
 */
package com.xp.browser;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.bun.miitmdid.core.JLibrary;
import com.hp.news.sdk.net.request.RequestConstants;
import com.lorlenix.download.manager.DownloadManager2;
import com.ly.abp.AbpConfig;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xp.browser.model.data.PushData;
import com.xp.browser.netinterface.HttpUtils;
import com.xp.browser.notification.PushNotifier;
import com.xp.browser.search.SearchCallback;
import com.xp.browser.search.SearchHandlerFactory;
import com.xp.browser.controller.news.NewsManager;
import com.xp.browser.extended.download.DownloadController;
import com.xp.browser.utils.ActivePushManager;
import com.xp.browser.utils.AdStatReporter;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.oaid.OaidFetcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import novel.XApplication;
import novel.utils.AppLauncher;
import novel.view.ViewListener;
import novel.view.ViewProvider;

/**
 * 浏览器 application
 *
 */

public class BrowserApplication extends Application {
    /**
     * Key looked up in a push message's extras; its value must also equal this same string for the
     * message to be opened as a deep link.
     */
    public static final String DEEPLINK = "deeplink";
    public static final String TAG = "BrowserApplication";

    /**
     * Set by initApplication; null before that and in processes where it never runs.
     */
    private static BrowserApplication sInstance;
    SearchCallback searchSdk;

    /**
     * Static flag raised by needRestart; killAllProcess returns at once while it is false.
     */
    private static boolean isNeededRestart = false;
    public static void needRestart() {
        isNeededRestart = true;
    }

    /**
     * When a restart was requested, starts a new HandlerThread and after 1.5 s kills every other
     * process of this app's uid and then the current one; the finally block makes the self-kill
     * happen even if killing the others throws.
     */
    public static void killAllProcess() {
        if (!isNeededRestart) {
            return;
        }

        HandlerThread handlerThread = new HandlerThread("thread-killer");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    killAllOtherProcess();
                } finally {
                    Process.killProcess(Process.myPid());
                }
            }
        }, 1500L);
    }

    /**
     * Kills each running process that shares this app's uid but has a different pid, so the
     * calling process survives until it kills itself. Returns without killing anything if the
     * activity manager or the process list is unavailable.
     */
    private static void killAllOtherProcess() {
        ActivityManager activityManager = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return;

        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        if (appProcessInfoList == null) {
            return;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : appProcessInfoList) {
            if (processInfo.uid == Process.myUid() && processInfo.pid != Process.myPid()) {
                Process.killProcess(processInfo.pid);
            }
        }
    }

    /**
     * Set by initTinkerPatch and passed to TinkerPatch.init.
     */
    private ApplicationLike tinkerApplicationLike;

    // 处理主动推送服务回调
    ActivePushManager.ActivePushCallback mActivePushCallBack = new ActivePushManager.ActivePushCallback() {
        @Override
        public void onPush(PushData pushData) {
            LogUtils.debug(TAG, "active_push_trace callback onRequestSuccess");
            // A push is shown only when the message switch is on, it has a non-empty id and that
            // id is not yet in the stored set of consumed ids; the id is then added, so a second
            // delivery of the same push shows nothing. Pushes with a large image URL use the large
            // layout.
            if (BrowserSettings2.isMessageSwitch() && pushData != null) {
                String id = pushData.getId();
                if (!TextUtils.isEmpty(id) && !AppPreferences.getActivePushExpenseIds().contains(id)) {
                    if (TextUtils.isEmpty(pushData.getLargeImageUrl())) {
                        PushNotifier.getInstance().showPush(pushData);
                    } else {
                        PushNotifier.getInstance().showLargePush(pushData);
                    }
                    AppPreferences.addActivePushExpenseId(pushData.getId());
                }
            }
        }

        // Request errors are ignored and no notification is shown.
        @Override
        public void onError(VolleyError error) {

        }
    };


    /**
     * Initialises the patch SDK with rollback and restart deferred until the screen turns off,
     * then starts polling for new patches every 3 hours.
     */
    private void initTinkerPatch() {
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(3);  // hotify更新间隔时间
        LogUtils.debug(TAG, "Current patch version is " + TinkerPatch.with().getPatchVersion());
        //自动轮询查询新补丁，每隔三小时去请求一次
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Patch setup runs first and in every process, before any other initialisation.
        initTinkerPatch();
        try {
            StrictMode.VmPolicy.Builder builderVm = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builderVm.build());
            builderVm.detectFileUriExposure();

            // Only the main process, named exactly as the package, gets the full browser setup.
            if (isBrowserProcess()) {
                initApplication();
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread. Ad blocking is enabled only when the server's
                        // switch value equals 1 and the user has not turned it off in the settings.
                        AbpConfig.init(BrowserApplication.this,
                                BrowserSettings2.getAdBlockSwitch() == 1
                                        && BrowserSettings2.getBoolean(BrowserSettings2.settingWebeyeKey, true),
                                HttpUtils.getInstance().getApiBaseUrl());
                        // Runs after the ad-block setup on the same background thread, so the root
                        // path migration stays off the main thread.
                        BrowserSettings2.migrateRootPath(BrowserApplication.this);
                    }
                });
                //注册主动推送回调处理
                ActivePushManager.getInstance().registerCallback(mActivePushCallBack);
                //初始化搜索管理器
                searchSdk = SearchHandlerFactory.create();
                searchSdk.onAttached(this);

            } else {
                // The remote process is recognised by the name read from /proc; the Handler is
                // created on the main thread, so the broadcast is posted to the main looper 800 ms
                // later.
                if ("com.xp.browser:remote".equals(readProcessName())) {
                    new Handler().postDelayed(() -> sendBroadcast(new Intent("com.xp.browser/cleardp")), 800);
                }
            }
        } catch (Exception e) {
            // If any step above throws, the core setup still runs so the static instance and the
            // news and download managers exist; the failed step itself is not retried.
            initApplication();
            e.printStackTrace();
        }

        // Umeng is initialised on a background thread in every process, after the branch above.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initUmeng();
            }
        });
        // The lookup starts here; its result arrives later through the callback built in initOaid.
        initOaid(getApplicationContext());

    }

    /**
     * Returns the handler built in onCreate, or null outside the main process or when onCreate
     * threw before creating it.
     */
    public SearchCallback getSearch() {
        return this.searchSdk;
    }

    /**
     * Compares the current process name reported by AndroidUtils with the package name; secondary
     * processes such as the remote one have a different name and return false.
     */
    private boolean isBrowserProcess() {
        if (getPackageName().equals(AndroidUtils.getCurrentProcessName(this))) {
            return true;
        }
        return false;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim strips the trailing NUL bytes because they
     * sort below the space character. Returns null on any error, including an empty file where
     * readLine gives null and trim throws.
     */
    public static String readProcessName() {
        try {
            String pid = Process.myPid() + "";
            File file = new File("/proc/" + pid + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets the static instance before anything else so getInstance is non-null for all that
     * follows, then sets up the news manager, the download manager with its mode and the WLAN-only
     * setting, the download controller, and the novel module with an empty view provider.
     */
    private void initApplication() {
        initInstance(this);
        NewsManager.getInstance().init(this);
        DownloadManager2.Settings.setDownloadMode(5);
        DownloadManager2.Settings.setWlanOnly(BrowserSettings2.getBoolean(BrowserSettings2.wlanAutoDownloadKey));
        DownloadManager2.getInstance().init(this);

        DownloadController.getInstance();
        XApplication.getInstance().setApplication(this)
                .setViewProvider(zsNovelADCallbackImpl)
                .setDebugMode(BrowserSettings2.isFmobNovelAdEnabled())
                .setup();

        // Drops start deadlines recorded by NotificationHelper.startForegroundService, so a later
        // stopForegroundDelayed finds no entry and stops the foreground state at once.
        NotificationHelper.serviceStartTimes.clear();
    }

    /**
     * Configures Umeng with the app key and message secret from resources, registers for push
     * while only logging the device token or the failure, switches page tracking to automatic and
     * installs a click handler for custom-action messages.
     */
    private void initUmeng() {
        UMConfigure.init(this, getResources().getString(R.string.umeng_appkey), null,
                UMConfigure.DEVICE_TYPE_PHONE, getResources().getString(R.string.umeng_message_secret));
        UMConfigure.setLogEnabled(false);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String dt) {
                LogUtils.info("LYUM", "dt：-------->  " + dt);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.error("LYUM", "-------->  s:" + s + ",s1:" + s1);
            }
        });

        // 手动点击上报 自动埋点 MobclickAgent.onPageStart
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A message with an empty custom field is ignored. Otherwise the click is
                // reported; without extras the URL opens in BrowserActivity as a VIEW intent, and
                // with extras it is handled only when the deeplink extra equals "deeplink".
                String url = msg.custom;
                if (!TextUtils.isEmpty(url)) {
                    AdStatReporter.report(msg.msg_id, "3", "1");

                    Map<String, String> extras = msg.extra;
                    if (extras == null) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // NEW_TASK is required because startActivity is called on the application
                        // context, not on an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        intent.setClass(context, BrowserActivity.class);
                        startActivity(intent);
                        return;
                    } else {
                        String extraType = extras.get(DEEPLINK);
                        if (TextUtils.isEmpty(extraType) || !DEEPLINK.equals(extraType)) {
                            return;
                        }
                        try {
                            // The URL is parsed as an intent URI; the component and selector are
                            // cleared and BROWSABLE added, so only activities that accept
                            // browsable links can match. If none resolves a toast is shown, and a
                            // malformed URI is only logged.
                            Intent intent = Intent.parseUri(url, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(sInstance, sInstance.getResources().getString(R.string.deeplink_err_string), Toast.LENGTH_SHORT).show();
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void initInstance(BrowserApplication application) {
        sInstance = application;
    }

    public BrowserApplication() {
    }

    /**
     * Returns true when the top activity of the most recent task belongs to this package; a null
     * or empty task list gives false.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName componentName = taskList.get(0).topActivity;
            String currentPackageName = componentName.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {  // 应用前台
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the instance set by initApplication, or null before it has run.
     */
    public static BrowserApplication getInstance() {
        return sInstance;
    }

    /**
     * View provider handed to the novel module; every getter returns null and every setter ignores
     * its arguments, so no banner, interstitial or splash view is supplied.
     */
    private static ViewProvider zsNovelADCallbackImpl = new ViewProvider() {

        @Override
        public View getBannerView(Activity activity) {
            return null;
        }

        @Override
        public void setBannerView(Activity activity, View v) {

        }

        @Override
        public void setBannerListener(Activity activity, ViewListener v) {

        }

        @Override
        public View getInterstitialView(Activity activity) {
            return null;
        }

        @Override
        public void setInterstitialView(Activity activity, View v) {

        }

        @Override
        public void setInterstitialListener(Activity activity, ViewListener v) {

        }

        @Override
        public View getSplashView(Activity activity) {
            return null;
        }

        @Override
        public void setSplashView(Activity activity, View v) {

        }

        @Override
        public void setSplashListener(Activity activity, ViewListener v) {

        }
    };


    /**
     * InitEntry runs on the base context as soon as it is attached, before onCreate and the OAID
     * lookup it starts.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry(base);
    }
    //oaid配置

    private String oaid;

    /**
     * Returns null until the callback in initOaid stores a non-empty value.
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * True only for a non-null, non-empty OAID.
     */
    public boolean isOaidEnable() {
        return null != oaid && !"".equals(oaid);
    }
    /**
     * init 安全联盟获取oaid
     */
    private void initOaid(Context context) {
        // The callback keeps only non-empty results and copies each into this object and into the
        // three static oaidValue fields of the request and launcher classes. Any Throwable from
        // the fetcher is swallowed, leaving oaid null.
        OaidFetcher oaidFetcher = new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onOaidResult(@Nullable String oaid) {
                if (null != oaid && !"".equals(oaid)) {
                    BrowserApplication.this.oaid = oaid;
                    RequestConstants.oaidValue = BrowserApplication.this.oaid;
                    AppLauncher.oaidValue = BrowserApplication.this.oaid;
                    com.news.sdk.net.request.RequestConstants.oaidValue = BrowserApplication.this.oaid;
                }
            }
        });
        try {
            oaidFetcher.initOaid(context);
        } catch (Throwable ignored) {
        }
    }
}
