/*
 * Stores app settings and identifiers in two private SharedPreferences files through static
 * getters and setters: one named by FILE_NAME, the other by NO_RECOVERY. Each write opens a fresh
 * editor and calls commit, so the value is written synchronously before the setter returns.
 * clearPreferences empties only the first file, so the exit flag, upgrade flag and ids saved
 * through the NoRecovery methods outlive it. Both files are reached through
 * BaseApplication.getInstance(), so the application instance must exist before any call.
 * getDownloadPath also resolves a download directory under external storage and creates it when
 * needed.
 */
package com.news.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;

import com.news.sdk.BaseApplication;
import com.news.sdk.utils.support.PlatformUtils;

import java.io.File;

public final class PreferanceUtil {
	private final static String FILE_NAME = "Browser";

	public final static String NO_RECOVERY = "NoRecovery";
	/**
	 * 程序升级使用的标识
	 */
	private static final String KEY_UPGRADE_FLAG = "key_upgrade_flag";

	/**
	 * 系统程序是否已经退出。
	 */
	private static final String KEY_EXITED = "exited";

	public static final String KEY_TOURIST_REQUEST = "key_tourist_request";

	public static final int DEFAULT_TEXT_SIZE = 100;

	/**
	 * Computed once when the class loads, from the external storage directory at that moment. It
	 * ends with a separator so DOWNLOAD_PATH can append a relative path directly.
	 */
	private static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ PathConstant.ROOT_PATH + File.separator;

	// 字号改变
	public static final String KEY_SETTING_FONT_SIZE_CHANGE = "setting_font_size_change";

	// 字号大小
	public static final String KEY_SETTING_FONT_SIZE = "setting_font_size";

	// 推送设置
	public static final String KEY_SETTING_PUSH = "setting_push";

	// 移动网络下显示图片
	public static final String KEY_SETTING_MOBILE_IMAGE = "setting_mobile_image";

	// 下载路径
	public static final String KEY_SETTING_DOWNLOAD_PATH = "setting_download_path";

	/**
	 * 下载路径
	 */
	private static final String DOWNLOAD_PATH = ROOT_PATH
			+ PathConstant.DOWNLOAD_PATH;

	/**
	 * 频道列表上一次访问时间
	 */
	public static final String KEY_TIMESTAMP_CHANNEL_LIST = "timestamp_channel_list";

	/**
	 * 用户中心第三方登录上一次访问时间
	 */
	public static final String KEY_TIMESTAMP_UCENTER_THIRD_LOGIN = "timestamp_ucenter_third_login";

	/**
	 * 客户端版本更新上一次访问时间
	 */
	public static final String KEY_TIMESTAMP_APPUP = "timestamp_appup";

	/**
	 * 无图模式
	 */
	public static final String KEY_NO_IMAGE_MODE = "no_image_mode";

	public static final String KEY_FIRST_REQUEST_CHANNELLIST = "first_request_channellist";
	public static final String KEY_LOAD_IMAGE_ABLE = "key_load_image_able";

	/**
	 * Fallbacks for the one-argument getString, getLong and getBoolean and for the NoRecovery
	 * string and long getters. The one-argument int getters fall back to 0 instead.
	 */
	public static final boolean DEFAULT_BOOLEAN_VALUE = false;
	public static final int DEFAULT_INT_VALUE = 1;
	public static final String DEFAULT_STRING_VALUE = "";
	public static final long DEFAULT_LONG_VALUE = 0L;

	/**
	 * 闪屏广告上一次访问的时间
	 */
	public static final String TIMESTAMP_SPLASH_AD = "timestamp_splash_ad";

	public static final String KEY_UUID = "key_uuid";

	public static final String KEY_APP_ID = "key_app_id";

	public static final String KEY_NEWS_ID = "key_news_id";

	public static final String KEY_SPLASH_ID = "key_splash_id";

	/**
	 * Both accessors resolve the file by name on every call, so callers may cache the returned
	 * object or ask again.
	 */
	public static SharedPreferences getSharedPreferences() {
		return BaseApplication.getInstance().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences getNoRecoverySharedPreferences() {
		return BaseApplication.getInstance().getSharedPreferences(NO_RECOVERY,
				Context.MODE_PRIVATE);
	}

	private static Editor getEditor() {
		return getSharedPreferences().edit();
	}

	private static Editor getNoRecoveryEditor() {
		return getNoRecoverySharedPreferences().edit();
	}

	/**
	 * 清除所有的SharedPreferences,慎用!!!
	 */
	public static void clearPreferences() {
		// Clears only the FILE_NAME file. Everything in the NO_RECOVERY file is left in place.
		getEditor().clear().commit();
	}

	public static void setNoRecoveryBoolean(final String key, boolean value) {
		getNoRecoveryEditor().putBoolean(key, value).commit();
	}

	public static boolean getNoRecoveryBoolean(String key, boolean defaultValue) {
		return getNoRecoverySharedPreferences().getBoolean(key, defaultValue);
	}

	public static void setNoRecoveryInt(final String key, int value) {
		getNoRecoveryEditor().putInt(key, value).commit();
	}

	/**
	 * Returns 0 when the key was never written, the same as getInt(key) on the main file.
	 */
	public static int getNoRecoveryInt(String key) {
		return getNoRecoverySharedPreferences().getInt(key, 0);
	}

	public static String getNoRecoveryString(String key) {
		return getNoRecoverySharedPreferences().getString(key,
				DEFAULT_STRING_VALUE);
	}

	public static String getNoRecoveryString(String key, String def) {
		return getNoRecoverySharedPreferences().getString(key, def);
	}

	public static int getNoRecoveryInt(String key, int def) {
		return getNoRecoverySharedPreferences().getInt(key, def);
	}

	public static void setString(String key, String value) {
		getEditor().putString(key, value).commit();

	}

	public static void saveNoRecoveryLong(final String key, final long value) {
		getNoRecoveryEditor().putLong(key, value).commit();
	}

	public static void saveNoRecoveryString(final String key, String value) {
		getNoRecoveryEditor().putString(key, value).commit();
	}

	public static String getString(String key) {
		return getString(key, DEFAULT_STRING_VALUE);
	}

	public static String getString(String key, String def) {
		return getSharedPreferences().getString(key, def);
	}

	public static void setInt(String key, int value) {
		getEditor().putInt(key, value).commit();
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int def) {
		return getSharedPreferences().getInt(key, def);
	}

	/**
	 * The value is boxed, so passing null fails with a NullPointerException when it is unboxed for
	 * putLong.
	 */
	public static void setLong(String key, Long value) {
		getEditor().putLong(key, value).commit();
	}

	public static long getLong(String key) {
		return getLong(key, DEFAULT_LONG_VALUE);
	}

	public static long getLong(String key, long def) {
		return getSharedPreferences().getLong(key, def);
	}

	public static void setBoolean(String key, boolean value) {
		getEditor().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
	}

	public static boolean getBoolean(String key, boolean def) {
		return getSharedPreferences().getBoolean(key, def);
	}

	/**
	 * 获取下载路径
	 */
	public static String getDownloadPath() {
		// A path saved by the user under KEY_SETTING_DOWNLOAD_PATH wins; otherwise the default
		// built from ROOT_PATH is used.
		String dowmloadPath = getString(KEY_SETTING_DOWNLOAD_PATH,
				DOWNLOAD_PATH);
		// The directory is created only when the default path is in use and external storage is
		// mounted. A user-chosen path is returned as stored, without touching the file system.
		if (DOWNLOAD_PATH.equals(dowmloadPath)
				&& PlatformUtils.isStorageAvaliable()) {
			File file = new File(DOWNLOAD_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return dowmloadPath;
	}

	public static void setExited(boolean isExit) {
		setNoRecoveryBoolean(KEY_EXITED, isExit);
	}

	/**
	 * Defaults to true, so a key that was never written reads as "exited".
	 */
	public static boolean isExited() {
		return getNoRecoveryBoolean(KEY_EXITED, true);
	}

	public static void setNoRecoveryLong(final String key, final long value) {
		getNoRecoveryEditor().putLong(key, value).commit();
	}

	public static long getNoRecoveryLong(String key) {
		return getNoRecoverySharedPreferences()
				.getLong(key, DEFAULT_LONG_VALUE);
	}

	public static void setUpgradeFlag(boolean value) {
		setNoRecoveryBoolean(KEY_UPGRADE_FLAG, value);
	}

	public static void setSplashId(String value) {
		// Null or empty ids are ignored, so an id already stored is never replaced by a blank one.
		if (TextUtils.isEmpty(value))
			return;
		saveNoRecoveryString(KEY_SPLASH_ID, value);
	}

	public static String getSplashId() {
		// When no id has been saved, the literal fallback string is returned. The empty-value
		// guard in setSplashId means a stored id stays non-empty.
		String id = getNoRecoveryString(KEY_SPLASH_ID, "YOUR_SPLASH_ID");
		return id;
	}

	public static void setAppId(String value) {
		if (TextUtils.isEmpty(value))
			return;
		saveNoRecoveryString(KEY_APP_ID, value);
	}

	public static String getAppId() {
		String id = getNoRecoveryString(KEY_APP_ID, "YOUR_APP_ID");
		return id;
	}

	public static void setNewsId(String value) {
		if (TextUtils.isEmpty(value))
			return;
		saveNoRecoveryString(KEY_NEWS_ID, value);
	}

	public static String getNewsId() {
		String id = getNoRecoveryString(KEY_NEWS_ID, "YOUR_NEWS_ID");
		return id;
	}
}
