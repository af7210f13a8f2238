/*
 * Forwards analytics events and error reports to MobclickAgent. Each reporting call has a form
 * that takes a Context and a form that falls back to BrowserApplication.getInstance(), which drops
 * the event when no application instance exists. init switches the SDK's debug output off and
 * registers a listener on the settings preferences.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.analytics.MobclickAgent;
import com.xp.browser.BrowserApplication;

import java.util.Map;

/**
 * 统计工具类
 */
@SuppressWarnings("unused")
public class Statistics2 {
    private static final String TAG = "LYStatistics";

    private final static boolean DEBUG_MODE = false;

    /**
     * SharedPreferences holds change listeners only weakly, so keeping this one in a static field
     * is what keeps it registered.
     */
    private static SharedPreferences.OnSharedPreferenceChangeListener locationPrefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only the location-consent key reacts; the call re-reads that setting through
            // BrowserSettings2, and its return value is not used here.
            if ("key_agree_location".equals(key)) {
                BrowserSettings2.isAgreeLocation();
            }
        }
    };

    /**
     * 初始化统计模块.
     */
    public static void init() {
        disableDebugMode();
        registerPrefListener();
    }

    /**
     * 禁用DebugMode，避免多余的Log输出.
     */
    private static void disableDebugMode() {
        MobclickAgent.setDebugMode(DEBUG_MODE);
    }

    /**
     * 注册监听用户分享位置信息的设置值.
     */
    private static void registerPrefListener() {
        // BrowserSettings2.getPrefs() must return a usable SharedPreferences by the time init
        // runs.
        BrowserSettings2.getPrefs().registerOnSharedPreferenceChangeListener(locationPrefListener);
    }

    /**
     * 统计事件.
     *
     * @param context 上下文
     */
    public static void onEvent(Context context, String eventId) {
        LogUtils.debug(TAG, "eventId = " + eventId);
        // The id string goes to the SDK unchanged, so its exact spelling defines the event.
        MobclickAgent.onEvent(context, eventId);

    }

    public static void onEvent(String eventId) {
        BrowserApplication application = BrowserApplication.getInstance();
        if (application != null) {
            onEvent(application, eventId);
        }
    }

    /**
     * 带标签统计事件.
     *
     * @param context 上下文
     */
    public static void onEventWithLabel(Context context, String eventId, String eventLabel) {
        LogUtils.debug(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
        MobclickAgent.onEvent(context, eventId, eventLabel);

    }

    public static void onEventWithLabel(String eventId, String eventLabel) {
        BrowserApplication application = BrowserApplication.getInstance();
        if (application != null) {
            onEventWithLabel(application, eventId, eventLabel);
        }
    }

    /**
     * 带参数统计事件
     *
     * @param context  上下文
     * @param eventId  事件id
     * @param params   属性集合，以名称为key，以值为value的集合（当前未上报）
     */
    public static void onEventWithParams(Context context, String eventId, String eventLabel, Map<String, Object> params) {
        LogUtils.debug(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
        // Only the id and label reach MobclickAgent, so this sends the same data as
        // onEventWithLabel.
        MobclickAgent.onEvent(context, eventId, eventLabel);

    }

    public static void onEventWithParams(String eventId, String eventLabel, Map<String, Object> params) {
        BrowserApplication application = BrowserApplication.getInstance();
        if (application != null) {
            onEventWithParams(application, eventId, eventLabel, params);
        }
    }

    public static void onEventWithMap(String eventId, Map<String, String> params) {
        BrowserApplication application = BrowserApplication.getInstance();
        if (application != null) {
            // Unlike the other overloads, this one has no Context form and no debug log, and
            // passes the map itself to MobclickAgent.
            MobclickAgent.onEvent(application, eventId, params);

        }
    }

    /**
     * 上报函数异常.
     *
     * @param context 上下文
     */
    public static void reportError(Context context, Throwable throwable) {
        LogUtils.debug(TAG, "onError = " + throwable);
        MobclickAgent.reportError(context, throwable);

    }

    public static void reportError(Throwable throwable) {
        BrowserApplication application = BrowserApplication.getInstance();
        if (application != null) {
            reportError(application, throwable);
        }
    }

}
