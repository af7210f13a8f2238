/*
 * Stores and reads key–value settings in two private SharedPreferences files taken from the
 * application singleton: a main file, and a second "no recovery" file. clearPreferences wipes only
 * the main file, so anything written through the NoRecovery methods (for example the exited and
 * upgrade flags here) survives it. Every setter opens its own Editor and commits one key
 * synchronously, so writes never batch. Each getter has a fixed fallback for absent keys.
 * getDownloadPath also makes sure the default download directory exists on external storage.
 */
package com.hp.news.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.utils.support.PlatformUtils;

import java.io.File;

 public final class PreferanceUtil {

	public final static String	KEY_UUID								= "key_uuid";
	public final static String	KEY_LOAD_IMAGE_ABLE						= "key_load_image_able";

	// 设置项相关键值
	// 字体大小设置
	public final static String	KEY_SETTING_FONT_SIZE					= "setting_font_size";		// 整型
	public final static String	KEY_SETTING_FONT_SIZE_CHANGE			= "setting_font_size_change";
	// 图片模式设置
	public final static String	KEY_SETTING_MOBILE_IMAGE				= "setting_mobile_image";

	public final static String	KEY_TOURIST_REQUEST						= "key_tourist_request";
	public final static String	NTYPE									= "NTYPE";

	// 上次更新时间戳
	public final static String	KEY_TIMESTAMP_APPUP						= "timestamp_appup";
	public final static String	KEY_TIMESTAMP_CHANNEL_LIST				= "timestamp_channel_list";
	public final static String	KEY_TIMESTAMP_UCENTER_THIRD_LOGIN		= "timestamp_ucenter_third_login";
	public final static String	TIMESTAMP_SPLASH_AD						= "timestamp_splash_ad";
	public final static String	KEY_SETTING_DOWNLOAD_PATH				= "setting_download_path";
	public final static String	KEY_SETTING_PUSH						= "setting_push";

	public final static String	KEY_NO_IMAGE_MODE						= "no_image_mode";

	public static final int		DEFAULT_INT_VALUE						= 1;
	/**
	 * Fallback for getLong(key) and getNoRecoveryLong when the key is absent; it is zero.
	 */
	public static final long	DEFAULT_LONG_VALUE						= 0x0000L;
	/**
	 * Fallback for getBoolean(key) when the key is absent.
	 */
	public static final boolean	DEFAULT_BOOLEAN_VALUE					= false;
	/**
	 * Fallback for getString(key), so an absent key reads as an empty string, not null.
	 */
	public static final String	DEFAULT_STRING_VALUE					= "";
	/**
	 * Same number as SettingUtil.NORMAL_VALUE (100).
	 */
	public static final int		DEFAULT_TEXT_SIZE						= 100;

	/**
	 * Name of the main preferences file, the only one that clearPreferences empties.
	 */
	private final static String	FILE_NAME								= "UCNews";

	/**
	 * Name of the second preferences file, which clearPreferences leaves untouched.
	 */
	public final static String	NO_RECOVERY								= "UCNewsNoRecovery";

	// 是否第一次请求频道列表
	public final static String	KEY_FIRST_REQUEST_CHANNELLIST			= "first_request_channellist";
	/**
	 * Kept in the no-recovery file; isExited reads it with a default of true.
	 */
	private final static String	KEY_EXITED								= "exited";

	/**
	 * Built once when the class loads, from the external storage directory plus
	 * PathConstant.ROOT_PATH and a trailing separator; later changes to the storage location are
	 * not picked up.
	 */
	private final static String	ROOT_PATH								= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
																					+ PathConstant.ROOT_PATH + File.separator;
	/**
	 * The default download directory, and the value getDownloadPath compares against before
	 * creating it.
	 */
	private final static String	DOWNLOAD_PATH							= ROOT_PATH + PathConstant.DOWNLOAD_PATH;
	private final static String	KEY_UPGRADE_FLAG						= "key_upgrade_flag";

	/**
	 * This key and the next are kept in the main file, so clearPreferences resets both and they
	 * then read back as 0.
	 */
	private final static String	KEY_NEWS_LAST_VISIABLE					= "key_news_last_visiable";
	private final static String	KEY_HOT_LAUCHER_NEWS_LAST_VISIABLE		= "key_hot_laucher_news_last_visiable";

	public final static SharedPreferences getSharedPreferences() {
		return NewsApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public final static SharedPreferences getNoRecoverySharedPreferences() {
		return NewsApplication.getInstance().getSharedPreferences(NO_RECOVERY, Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new Editor, so every setter below is its own one-key transaction.
	 */
	private final static Editor getEditor() {
		return getSharedPreferences().edit();
	}

	private final static Editor getNoRecoveryEditor() {
		return getNoRecoverySharedPreferences().edit();
	}

	/**
	 * Empties only the main file, and commit blocks until the change is written. Keys in the
	 * no-recovery file keep their values.
	 */
	public final static void clearPreferences() {
		getEditor().clear().commit();
	}

	public static void setNoRecoveryBoolean(String key, boolean value) {
		getNoRecoveryEditor().putBoolean(key, value).commit();
	}

	public static boolean getNoRecoveryBoolean(String key, boolean defValue) {
		return getNoRecoverySharedPreferences().getBoolean(key, defValue);
	}

	public final static void setNoRecoveryInt(String key, int value) {
		getNoRecoveryEditor().putInt(key, value).commit();
	}

	/**
	 * Returns 0 when the key was never saved; callers in SettingUtil depend on that 0.
	 */
	public final static int getNoRecoveryInt(String key) {
		return getNoRecoverySharedPreferences().getInt(key, 0);
	}

	public final static String getNoRecoveryString(String key) {
		return getNoRecoverySharedPreferences().getString(key, "");
	}

	public final static int getNoRecoveryInt(String key, int defValue) {
		return getNoRecoverySharedPreferences().getInt(key, defValue);
	}

	public final static void setString(String key, String value) {
		getEditor().putString(key, value).commit();
	}

	public final static void saveNoRecoveryLong(String key, long value) {
		getNoRecoveryEditor().putLong(key, value).commit();
	}

	public final static void saveNoRecoveryString(String key, String value) {

		getNoRecoveryEditor().putString(key, value).commit();
	}

	public final static String getString(String key) {

		return getString(key, DEFAULT_STRING_VALUE);
	}

	public final static String getString(String key, String defValue) {

		return getSharedPreferences().getString(key, defValue);
	}

	public final static void setInt(String key, int value) {

		getEditor().putInt(key, value).commit();
	}

	public final static int getInt(String key) {

		return getInt(key, 0);
	}

	public final static int getInt(String key, int defValue) {

		return getSharedPreferences().getInt(key, defValue);
	}

	/**
	 * The boxed Long is unboxed for putLong, so passing null throws NullPointerException.
	 */
	public final static void setLong(String key, Long value) {

		getEditor().putLong(key, value).commit();
	}

	public final static long getLong(String key) {

		return getLong(key, DEFAULT_LONG_VALUE);
	}

	public final static long getLong(String key, long defValue) {

		return getSharedPreferences().getLong(key, defValue);
	}

	public final static void setBoolean(String key, boolean value) {

		getEditor().putBoolean(key, value).commit();
	}

	public final static boolean getBoolean(String key) {

		return getBoolean(key, DEFAULT_BOOLEAN_VALUE);
	}

	public final static boolean getBoolean(String key, boolean defbool) {

		return getSharedPreferences().getBoolean(key, defbool);
	}

	/**
	 * Returns the stored path, or DOWNLOAD_PATH if none was saved. A custom stored path is
	 * returned as-is without being created. The directory is made only when the result is the
	 * default and storage is available. For example, on a fresh install the key is absent, so path
	 * equals DOWNLOAD_PATH and the directory is created on the first call.
	 */
	public final static String getDownloadPath() {

		String path = getString(KEY_SETTING_DOWNLOAD_PATH, DOWNLOAD_PATH);

		if (DOWNLOAD_PATH.equals(path) && PlatformUtils.isStorageAvaliable()) {
			File file = new File(DOWNLOAD_PATH);
			if (!file.exists()) {
				// mkdirs also creates any missing parent directories under ROOT_PATH.
				file.mkdirs();
			}
		}

		return path;
	}

	public static void setExited(boolean value) {
		setNoRecoveryBoolean(PreferanceUtil.KEY_EXITED, value);
	}

	/**
	 * Defaults to true, so a process that never called setExited reads as exited.
	 */
	public static boolean isExited() {
		return getNoRecoveryBoolean(PreferanceUtil.KEY_EXITED, true);
	}

	public static void setNoRecoveryLong(String key, long value) {
		getNoRecoveryEditor().putLong(key, value).commit();
	}

	public static long getNoRecoveryLong(String key) {
		return getNoRecoverySharedPreferences().getLong(key, DEFAULT_LONG_VALUE);
	}

	/**
	 * 保存当前的升级状态
	 * 
	 * @param value
	 *            true，有升级；false，没有升级
	 */
	public static void setUpgradeFlag(boolean value) {
		setNoRecoveryBoolean(KEY_UPGRADE_FLAG, value);
	}

	/**
	 * 保存一次查看新闻后,需要保存的相关数据
	 */
	public static void saveNewsTimeStamp() {
		// Saves the current wall-clock time in milliseconds to the main file.
		getSharedPreferences().edit().putLong(KEY_NEWS_LAST_VISIABLE, System.currentTimeMillis()).commit();
	}

	/**
	 * 获取上次查看新闻的时间
	 */
	public static long getNewsTimeStamp() {
		// Returns 0 when no view was ever saved or after clearPreferences.
		return getSharedPreferences().getLong(KEY_NEWS_LAST_VISIABLE, 0);
	}

	/**
	 * 保存热启新闻的时间戳
	 */
	public static void saveHotLaucherNewsTimeStamp() {
		getSharedPreferences().edit().putLong(KEY_HOT_LAUCHER_NEWS_LAST_VISIABLE, System.currentTimeMillis()).commit();
	}

	/**
	 * 获取热启的时间戳
	 */
	public static long getHotLaucherNewsTimeStamp() {
		return getSharedPreferences().getLong(KEY_HOT_LAUCHER_NEWS_LAST_VISIABLE, 0);
	}

}
