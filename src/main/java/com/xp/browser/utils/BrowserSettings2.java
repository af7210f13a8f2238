/*
 * Keeps browser settings, feature switches, counters, server timestamps and storage paths as
 * key-value preferences, through thin typed getters and setters that each open an editor and write
 * one key. When a key is absent, each getter falls back to its own default. Some getters shift the
 * stored number on the way out or create the directory they return. Directory paths are built once
 * from external storage and string resources when the class loads. migrateRootPath renames an
 * older root folder to the current one, rewrites download records through migrateDownloadRecords,
 * and then updates the saved download path.
 */
package com.xp.browser.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ly.abp.AbpConfig;
import com.xp.browser.BrowserApplication;
import com.xp.browser.locale.DeviceInfo2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static accessors over two SharedPreferences files: "LorlenixBrowser" (the main file) and
 * "NoRecovery". clearPrefs empties only the main file, so anything kept through the saveRecovery
 * and getRecovery helpers survives it. Some setters use commit(), which writes to disk before
 * returning. Others use apply(), which updates memory at once and writes in the background.
 */
public final class BrowserSettings2 {
    /**
     * Key for the user-chosen download directory, read by getDownloadPath and written by
     * setDownloadPath, which migrateRootPath also calls.
     */
    public static final String settingDownloadPathKey = "setting_download_path";
    public static final String volumeTurnPageKey = "key_volume_turn_page";
    public static final String versionCodeKey = "key_versioncode";
    public static final String updateEveryDayKey = "key_update_every_day";
    public static final String updateEveryOneHourKey = "key_update_every_one_hour";
    public static final String updateEveryHalfHourKey = "key_update_every_half_hour";
    /**
     * Kept in the NoRecovery file through saveRecoveryInt, unlike the manual counterpart on the
     * next line, which lives in the main file and is erased by clearPrefs.
     */
    public static final String autoDisplayPriorityCardinalKey = "DisplayPriority_auto_cardinal";
    public static final String manualDisplayPriorityCardinalKey = "DisplayPriority_manual_cardinal";
    public static final String onlineAppTimestampKey = "timestamp_onlineapp";
    public static final String appUpTimestampKey = "timestamp_appup";
    public static final String recommendUrlSetTimestampKey = "timestamp_recommond_url_set";
    public static final String searchEngineTimestampKey = "timestamp_search_engine";
    public static final String searchHotWordsTimestampKey = "timestamp_search_hot_words";
    public static final String associateWordTimestampKey = "timestamp_associate_word";
    public static final String associateAppTimestampKey = "timestamp_associate_app";
    public static final String bannerTimestampKey = "timestamp_banner";
    public static final String hotSiteDuplicateTimestampKey = "key_timestamp_hotsite_duplicate";
    public static final String websiteDuplicateTimestampKey = "key_timestamp_website_duplicate";
    public static final String hotSiteTimestampKey = "timestamp_hotSite";
    public static final String splashAdTimestampKey = "timestamp_splash_ad";
    public static final String sceneryTimestampKey = "timestamp_scenery";
    public static final String switchTimestampKey = "timestamp_switch";
    public static final String channelListTimestampKey = "timestamp_channel_list";
    public static final String weatherTimestampKey = "timestamp_weather";
    public static final String websiteTimestampKey = "timestamp_website";

    /**
     * Fallbacks used by several getters below; for example, getLastQuitTime returns DEFAULT_LONG,
     * 0, when no quit time has been stored.
     */
    public static final boolean DEFAULT_BOOLEAN = false;
    public static final int DEFAULT_INT = 0;
    public static final long DEFAULT_LONG = 0L;
    public static final String DEFAULT_STRING = "";

    /**
     * Three main-file keys behind a usage counter: the limit read by getLimitTimes, the number of
     * uses so far, and a timestamp stored beside them.
     */
    public static final String limitTimesKey = "key_limit_times";
    public static final String limitTimesUsedKey = "key_limit_times_used";
    public static final String limitTimesTimestampKey = "key_limit_times_timestamp";
    public static final String requestDauTimestampKey = "key_request_dau_timestamp";
    public static final String deepLinkNoTipOkKey = "key_deep_link_do_no_tip_ok";
    public static final String deepLinkNoTipCancelKey = "key_deep_link_do_no_tip_cancel";

    /**
     * Name of the main preferences file; getPrefs opens the file by this name, so renaming it
     * leaves every existing main-file value unreachable.
     */
    private static final String prefsName = "LorlenixBrowser";
    private static final String exitedKey = "exited";
    private static final String downloadNetworkChangeKey = "key_download_network_change";
    private static final String networkChangeKey = "key_network_change";
    private static final String showOpenFileDialogKey = "key_show_open_file_dialog";
    private static final String createBookmarkFolderKey = "key_create_bookmark_folder";
    private static final String mainSwitchKey = "main_switch";
    private static final String webeyeSwitchKey = "webeye_switch";
    private static final String webeyeInitKey = "webeye_init";
    public static final String fullScreenKey = "full_screen";
    public static final String titleBarShowKey = "title_bar_show";
    private static final String upgradeFlagKey = "key_upgrade_flag";

    private static final String messageSwitchKey = "key_message_switch";

    private static final String firstRequestChannelListKey = "first_request_channellist";
    private static final String settingRedKey = "key_setting_red";
    private static final String shareRedKey = "key_share_red";
    private static final String nightModeRedKey = "key_night_mode_red";

    public static final String nightModeKey = "night_mode";
    public static final String lockScreenKey = "lock_screen";
    public static final String lastQuitTimeKey = "key_last_quite_time";
    //下载路径
    public static final String downloadPathKey = "download_path";

    public static final String imageDownloadPathKey = "image_download_path";
    public static final String bannerDeleteTimeKey = "banner_delete_time";
    public static final String agreeLocationKey = "key_agree_location";
    public static final String offlineWebKey = "offlin_web";

    public static final String gdtSwitchKey = "gdt_switch";
    public static final String delayTimeKey = "delay_time";
    public static final String startTimeKey = "start_time";
    public static final String endTimeKey = "end_time";

    public static final String splashPromptDialogShowedKey = "key_splash_prompt_dialog_showed";

    public static final String switchNewsTypeKey = "key_switch_news_type";
    /**
     * Integer switch values; the is...Enabled helpers treat only an exact 1 as on, so any other
     * stored number counts as off.
     */
    public static final int ON_VALUE = 1;
    public static final int OFF_VALUE = 0;

    public static final String lastWeatherRequestTimeKey = "last_weather_request_time";

    public static final String receiveRootTimeKey = "key_receive_root_time";
    public static final String hasStartKey = "key_has_start";
    public static final String rootSwitchKey = "root_switch";

    /**
     * Holds the same string as splashAdTimestampKey, so both constants read and write one stored
     * entry.
     */
    public static final String splashAdLastTimestampKey = "timestamp_splash_ad";

    public static final String hotfixVersionKey = "key_hotfix_version";

    public static final String baseVersionKey = "key_base_version";
    public static final String newVersionCodeKey = "key_new_version_code";
    public static final String newVersionNameKey = "key_new_version_name";

    private static final String fastSearchKey = "key_fast_search";

    private static final String lastRecoveredKey = "last_recovered";
    private static final String lastPausedKey = "last_paused";
    private static final String launcherIconKey = "key_laucncher_icon";

    private static final String adBlockSwitchKey = "key_ad_block_switch";  //广告拦截开关
    private static final String splashDisplayTimesKey = "key_splash_display_times";   //开屏广告展示次数
    private static final String splashAdCloseKey = "key_splash_ad_close";   //开屏广告是否关闭
    private static final String splashFirstDisplayTimeKey = "key_splash_first_display_time";   //开屏广告首次展示时间

    private static final String novelFirstDisplayV2Key = "key_novel_first_display_v2";
    private static final String novelFirstOperateKey = "key_novel_first_operate";
    private static final String fmobNovelAdSwitchKey = "key_fmob_novel_ad_switch";

    /**
     * The file that clearPrefs leaves untouched; the exited, first-start, network-change, upgrade,
     * red-dot and crash-recovery-first-use flags and the automatic display-priority counter are
     * stored here.
     */
    public static final String noRecoveryPrefsName = "NoRecovery";

    public static final String exitOuterCallKey = "exit_outer_call";
    public static final String firstStartKey = "key_first_start";

    /**
     * Stored as a "load images" flag; isNoImageMode returns its negation rather than reading
     * noImageModeKey.
     */
    public static final String loadImageAbleKey = "key_load_image_able";
    public static final String longScreenBrightnessKey = "key_long_screem_brightness";
    public static final String incognitoKey = "key_incognito";
    public static final String noImageModeKey = "no_image_mode";
    public static final String quitPromptKey = "key_quit_prompt";

    //清除浏览器数据
    public static final String clearDataInputKey = "key_clear_data_input";
    /**
     * Clear-data option keys, stored and read through the generic save and get helpers.
     */
    public static final String clearDataHistoryKey = "key_clear_data_history";
    public static final String clearDataCacheKey = "key_clear_data_cache";
    public static final String clearDataCookiesKey = "key_clear_data_cookies";
    public static final String clearDataFormKey = "key_clear_data_form";
    public static final String wlanAutoDownloadKey = "key_wlan_auto_download";

    /**
     * Class-wide value of 100; getLimitTimes declares its own local DEFAULT_LIMIT of 20 that
     * shadows this one, so the stored-limit default is 20.
     */
    public static final int DEFAULT_LIMIT = 100;

    public static final String settingWebeyeKey = "key_setting_webeye";
    public static final String searchEngineSettingKey = "setting_search_engine";
    public static final String fontSizeKey = "setting_font_size";

    public static final String crashRecoveryFirstUseKey = "key_setting_crash_recovery_is_first_use";
    public static final String crashRecoveryValueKey = "key_setting_crash_recovery_value";
    public static final String forceScaleValueKey = "key_setting_browser_force_scale_value";
    public static final String browserUaKey = "setting_browser_ua";

    /**
     * Computed once when the class loads: the external storage root, then a folder named by the
     * root_path string resource, ending in a separator so the directory fields below can append a
     * name directly.
     */
    private static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ToastUtils2.getString(com.xp.browser.R.string.root_path) + File.separator;
    /**
     * DCIM public directory with a trailing separator; image downloads default to a folder under
     * it rather than under rootPath.
     */
    private static final String dcimDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;

    /**
     * These derived paths are plain concatenations without a trailing separator, and the getters
     * below return them unchanged.
     */
    private static final String downloadDirectory = rootPath + ToastUtils2.getString(com.xp.browser.R.string.download_path);
    private static final String imageDownloadDirectory = dcimDirectory + ToastUtils2.getString(com.xp.browser.R.string.image_download_path);
    private static final String pushDirectory = rootPath + ToastUtils2.getString(com.xp.browser.R.string.push_path);

    private static final String weatherDbDirectory = rootPath + ToastUtils2.getString(com.xp.browser.R.string.weather_db_path);
    private static final String offlineWebDirectory = rootPath + ToastUtils2.getString(com.xp.browser.R.string.offline_web_path);


    /**
     * Returns 0 when no hotfix version has been saved.
     */
    public static int getHotfixVersion() {
        return getIntPref(hotfixVersionKey);
    }

    /**
     * The parameter shadows the key constant, so the class-qualified name is needed to pick the
     * key, while the bare name is the value being stored.
     */
    public static void setHotfixVersion(int hotfixVersionKey) {
        saveInt(BrowserSettings2.hotfixVersionKey, hotfixVersionKey);
    }

    /**
     * Returns the literal default given here when no base version was saved.
     */
    public static String getBaseVersion() {
        return getString(baseVersionKey, "4.0.0");
    }

    public static void setBaseVersion(String baseVersion) {
        saveString(baseVersionKey, baseVersion);
    }

    public static int getNewVersionCode() {
        return getIntPref(newVersionCodeKey);
    }

    /**
     * Same shadowing as setHotfixVersion: the qualified name is the key, the parameter is the
     * value.
     */
    public static void setNewVersionCode(int newVersionCodeKey) {
        saveInt(BrowserSettings2.newVersionCodeKey, newVersionCodeKey);
    }

    public static String getNewVersionName() {
        return getStringPref(newVersionNameKey);
    }

    public static void setNewVersionName(String newVersionNameKey) {
        saveString(BrowserSettings2.newVersionNameKey, newVersionNameKey);
    }

    public static int getLimitTimesUsed()
    {
        return getIntPref(limitTimesUsedKey);
    }

    /**
     * Reads the count and writes it back plus one in a separate commit. A missing key reads as 0,
     * so the first call stores 1, and a stored 3 becomes 4.
     */
    public static void incrementLimitTimesUsed()
    {
        int timesUsed = getLimitTimesUsed();
        saveInt(limitTimesUsedKey, ++timesUsed);
    }

    public static void setLimitTimesUsed(int lines)
    {
        saveInt(limitTimesUsedKey, lines);
    }

    public static long getLimitTimesTimestamp()
    {
        return getLongPref(limitTimesTimestampKey);
    }

    /**
     * Only saves the timestamp; resetting the used count is a separate call to setLimitTimesUsed.
     */
    public static void setLimitTimesTimestamp(long timestamp)
    {
        saveLong(limitTimesTimestampKey, timestamp);
    }

    /**
     * The stored limit, or 20 when none was saved.
     */
    public static int getLimitTimes()
    {
        final int DEFAULT_LIMIT = 20;
        return getInt(limitTimesKey, DEFAULT_LIMIT);
    }

    public static void setLimitTimes(int lines)
    {
        saveInt(limitTimesKey, lines);
    }

    /**
     * Each call opens a fresh editor, so every setter below is its own write, and two setters
     * called in a row produce two separate commits or applies.
     */
    private static SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    private static SharedPreferences.Editor getNoRecoveryEditor() {
        return getNoRecoveryPrefs().edit();
    }

    /**
     * Fetched on each call through the application instance. Context.getSharedPreferences returns
     * the same cached object per file name within a process, so repeated calls are cheap and see
     * one in-memory copy.
     */
    public static SharedPreferences getPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getNoRecoveryPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(noRecoveryPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * 清除所有保存的数据
     */
    public static void clearPrefs() {
        // clear() with commit() removes every key in the main file before returning. Settings such
        // as night mode and the download path then read back as their getter defaults.
        getPrefsEditor().clear().commit();
    }

    /**
     * 根据key把value存到文件里
     */
    public static void saveRecoveryBoolean(String key, boolean value) {
        // Writes to the NoRecovery file with commit(), so the value is on disk before the call
        // returns.
        getNoRecoveryEditor().putBoolean(key, value).commit();
    }

    public static boolean getRecoveryBoolean(String key, boolean defaultValue) {
        return getNoRecoveryPrefs().getBoolean(key, defaultValue);
    }

    public static void saveRecoveryInt(String key, int value) {
        getNoRecoveryEditor().putInt(key, value).commit();
    }

    /**
     * Missing keys read as 0, as in getRecoveryLong.
     */
    public static int getRecoveryInt(String key) {
        return getNoRecoveryPrefs().getInt(key, 0);
    }

    public static void saveRecoveryLong(String key, long value) {
        getNoRecoveryEditor().putLong(key, value).commit();
    }

    public static long getRecoveryLong(String key) {
        return getNoRecoveryPrefs().getLong(key, 0);
    }

    /**
     * Synchronous write to the main file; every generic save helper here uses commit().
     */
    public static void saveBoolean(String key, boolean value) {
        getPrefsEditor().putBoolean(key, value).commit();
    }

    /**
     * Default shortcuts: absent keys give false here, an empty string in getStringPref, 0 in
     * getIntPref and 0L in getLongPref.
     */
    public static boolean getBooleanPref(String key) {
        return getBoolean(key, false);
    }

    public static void saveString(String key, String value) {
        getPrefsEditor().putString(key, value).commit();
    }

    public static String getStringPref(String key) {
        return getString(key, "");
    }

    /**
     * The default is returned only when the key is absent; SharedPreferences throws
     * ClassCastException when the key was stored with another type.
     */
    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        getPrefsEditor().putInt(key, value).commit();
    }

    public static int getIntPref(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue)
    {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void saveLong(String key, Long value) {
        getPrefsEditor().putLong(key, value).commit();
    }

    public static long getLongPref(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue)
    {
        return getPrefs().getLong(key, defaultValue);
    }

    /**
     * Writes exactly as saveBoolean does; setLoadImageAble goes through this one.
     */
    public static void saveBoolean2(String key, boolean value) {
        getPrefsEditor().putBoolean(key, value).commit();
    }

    /**
     * Same as getBooleanPref: false when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void setLoadImageAble(boolean loadImageAble) {
        saveBoolean2(BrowserSettings2.loadImageAbleKey, loadImageAble);
    }

    /**
     * Defaults to true when never set, so no-image mode is off by default.
     */
    public static boolean isLoadImageAble() {
        return getBoolean(BrowserSettings2.loadImageAbleKey, true);

    }


    /** No-image mode is the "load images" setting turned off (NoImageModeManager toggles it). */
    public static boolean isNoImageMode() {
        return !isLoadImageAble();
    }

    public static boolean isLongScreenBrightness() {
        return getBoolean(BrowserSettings2.longScreenBrightnessKey, false);
    }

    /**
     * Returns -1 when never set, so callers can tell an unset value from a stored 0.
     */
    public static int getLockScreen()
    {
        return getInt(lockScreenKey, -1);
    }

    public static void setNightMode(boolean value)
    {
        getPrefsEditor().putBoolean(nightModeKey, value).commit();
    }

    public static boolean isNightMode() {
        return getBoolean(nightModeKey, false);
    }

    public static void setDownloadPath(String path)
    {
        getPrefsEditor().putString(settingDownloadPathKey, path).commit();
    }

    /**
     * Reads the saved path, defaulting to downloadDirectory. The folder is created only when the
     * result equals that default and DeviceInfo2 reports storage mounted. A user-chosen path is
     * returned with no check or creation. The mkdirs result is ignored, so the returned default
     * may still not exist.
     */
    public static String getDownloadPath()
    {
        String res = getString(settingDownloadPathKey, downloadDirectory);
        if (downloadDirectory.equals(res) && DeviceInfo2.isExternalStorageMounted())
        {
            File f = new File(downloadDirectory);
            if (!f.exists())
            {
                f.mkdirs();
            }
        }
        return res;
    }

    /**
     * Same logic as getDownloadPath, but the default sits under DCIM and is stored under
     * imageDownloadPathKey.
     */
    public static String getImageDownloadPath()
    {
        String res = getString(imageDownloadPathKey, imageDownloadDirectory);
        if (imageDownloadDirectory.equals(res) && DeviceInfo2.isExternalStorageMounted())
        {
            File f = new File(imageDownloadDirectory);
            if (!f.exists())
            {
                f.mkdirs();
            }
        }
        return res;
    }

    /**
     * Creates the push folder when missing on every call, with no mount check, and returns the
     * fixed path whether or not creation succeeded.
     */
    public static String getPushDirectory()
    {
        File f = new File(pushDirectory);
        if (!f.exists())
        {
            f.mkdirs();
        }
        return pushDirectory;
    }

    /**
     * Same create-if-missing behaviour as getPushDirectory, for the weather database folder.
     */
    public static String getWeatherDbDirectory()
    {
        File f = new File(weatherDbDirectory);
        if (!f.exists())
        {
            f.mkdirs();
        }
        return weatherDbDirectory;
    }

    public static void setOfflineWeb(String offlineweb)
    {
        getPrefsEditor().putString(offlineWebKey, offlineweb).commit();
    }

    /**
     * Falls back to offlineWebDirectory but, unlike the download getters, never creates the
     * folder.
     */
    public static String getOfflineWeb() {
        return getString(offlineWebKey, offlineWebDirectory);
    }


    public static boolean isFullScreen() {
        boolean isFullScreen = getBoolean(fullScreenKey, false);
        return isFullScreen;
    }

    public static void setFullScreen(boolean isFullScreen) {
        getPrefsEditor().putBoolean(fullScreenKey, isFullScreen).commit();
    }

    /**
     * The title bar defaults to shown, while full screen defaults to off.
     */
    public static boolean isTitleBarShow() {

        return getBoolean(titleBarShowKey, true);

    }

    public static void setTitleBarShow(boolean isTitleBarShow) {
        getPrefsEditor().putBoolean(titleBarShowKey, isTitleBarShow).commit();
    }


    /**
     * Stored in NoRecovery and returned minus one: an unset key reads 0 and yields -1, and a
     * stored 5 yields 4. The setter stores its argument unchanged, so a value read here and
     * written back drops by one each round.
     */
    public static int getAutoDisplayPriorityCardinal()
    {
        return getRecoveryInt(autoDisplayPriorityCardinalKey) - 1;
    }

    public static void setAutoDisplayPriorityCardinal(int autoDisplayPriorityCardinal)
    {
        saveRecoveryInt(autoDisplayPriorityCardinalKey, autoDisplayPriorityCardinal);
    }

    /**
     * Stored in the main file and returned plus one: unset gives 1, and a stored 5 gives 6.
     * Writing back what was read raises it by one each round, and clearPrefs resets the base to 0.
     */
    public static int getManualDisplayPriorityCardinal()
    {
        return getIntPref(manualDisplayPriorityCardinalKey) + 1;
    }

    public static void setManualDisplayPriorityCardinal(int manualDisplayPriorityCardinal)
    {
        saveInt(manualDisplayPriorityCardinalKey, manualDisplayPriorityCardinal);
    }

    //保存上次退出时间
    public static void saveLastQuitTime()
    {
        // The time comes from TimeUtils and goes to the main file, so clearPrefs erases it and
        // getLastQuitTime then returns 0.
        long currentTime = TimeUtils.currentTimeMillis();
        getPrefsEditor().putLong(lastQuitTimeKey, currentTime).commit();
    }

    //获取上次退出时间
    public static long getLastQuitTime()
    {
        return getLong(lastQuitTimeKey, BrowserSettings2.DEFAULT_LONG);
    }

    /**
     * The exited flag lives in NoRecovery and reads true when never written, so a first launch
     * reports exited.
     */
    public static void setExited(boolean in) {
        saveRecoveryBoolean(exitedKey, in);
    }

    public static boolean isExited() {
        return getRecoveryBoolean(exitedKey, true);
    }

    /**
     * Stores false under firstStartKey in NoRecovery; isFirstStart returns true until then, and
     * clearPrefs does not bring it back.
     */
    public static void setNotFirstStart()
    {
        saveRecoveryBoolean(firstStartKey, false);
    }

    public static boolean isFirstStart() {
        return getRecoveryBoolean(firstStartKey, true);
    }

    /**
     * Writes only when the flag is not already true, which skips a redundant commit; this class
     * has no way to write it back to false.
     */
    public static void setAgreeLocation() {
        if (!BrowserSettings2.isAgreeLocation()) {
            getPrefsEditor().putBoolean(agreeLocationKey, true).commit();
        }
    }

    public static boolean isAgreeLocation() {
        return getBoolean(agreeLocationKey, false);
    }

    /**
     * Defaults to 1 in the main file, while getNetworkChange reads a different key from NoRecovery
     * with default 0.
     */
    public static int getDownloadNetworkChange() {
        return getInt(downloadNetworkChangeKey, 1);
    }

    public static void setDownloadNetworkChange(int config) {
        getPrefsEditor().putInt(downloadNetworkChangeKey, config).commit();
    }

    public static int getNetworkChange() {
        return getRecoveryInt(networkChangeKey);
    }

    /**
     * Writes through the NoRecovery editor directly, matching getNetworkChange, which reads
     * through getRecoveryInt.
     */
    public static void setNetworkChange(int config) {
        getNoRecoveryEditor().putInt(networkChangeKey, config).commit();
    }

    public static boolean isCreateBookmarkFolder() {
        return getBoolean(createBookmarkFolderKey, true);
    }

    public static void setCreateBookmarkFolder(boolean create) {
        getPrefsEditor().putBoolean(createBookmarkFolderKey, create).commit();
    }

    public static boolean isShowOpenFileDialog()
    {
        return getBoolean(showOpenFileDialogKey, false);
    }

    public static void enableShowOpenFileDialog()
    {
        getPrefsEditor().putBoolean(showOpenFileDialogKey, true).commit();
    }

    public static void disableShowOpenFileDialog()
    {
        getPrefsEditor().putBoolean(showOpenFileDialogKey, false).commit();
    }

    /**
     * False when never set.
     */
    public static boolean isQuitPrompt() {
        return getBoolean(quitPromptKey);
    }

    public static void setQuitPrompt(boolean prompt) {
        getPrefsEditor().putBoolean(quitPromptKey, prompt).commit();
    }

    /**
     * 音量键翻页
     */
    public static boolean isVolumeTurnPage() {
        return getBoolean(BrowserSettings2.volumeTurnPageKey);
    }

    /**
     * The switch setters from here on use apply(), so a process kill right after the call can lose
     * the write.
     */
    public static void setMainSwitch(int value)
    {
        getPrefsEditor().putInt(mainSwitchKey, value).apply();
    }

    public static int getMainSwitch() {
        return getPrefs().getInt(mainSwitchKey, BrowserSettings2.DEFAULT_INT);
    }

    public static void setWebeyeSwitch(int value)
    {
        getPrefsEditor().putInt(webeyeSwitchKey, value).apply();
    }

    public static int getWebeyeSwitch() {
        return getPrefs().getInt(webeyeSwitchKey, BrowserSettings2.DEFAULT_INT);
    }

    public static void setSwitchTimestamp(long value)
    {
        getPrefsEditor().putLong(switchTimestampKey, value).apply();
    }

    /**
     * Defaults to 1, not DEFAULT_LONG, when nothing is stored; the channel-list and weather
     * timestamps do the same.
     */
    public static long getSwitchTimestamp() {
        return getPrefs().getLong(switchTimestampKey, 1);
    }

    public static void setChannelListTimestamp(long value)
    {
        getPrefsEditor().putLong(channelListTimestampKey, value).apply();
    }

    public static long getChannelListTimestamp() {
        return getPrefs().getLong(channelListTimestampKey, 1);
    }

    public static void setWeatherTimestamp(long value)
    {
        getPrefsEditor().putLong(weatherTimestampKey, value).apply();
    }

    public static long getWeatherTimestamp() {
        return getPrefs().getLong(weatherTimestampKey, 1);
    }

    /**
     * True until setFirstRequestChannelList(false) is stored.
     */
    public static boolean isFirstRequestChannelList() {
        return getBoolean(firstRequestChannelListKey, true);
    }

    public static void setFirstRequestChannelList(boolean update) {
        getPrefsEditor().putBoolean(firstRequestChannelListKey, update).commit();
    }

    public static boolean isWebeyeInit()
    {
        return getBoolean(webeyeInitKey, false);
    }

    public static void setWebeyeInit(boolean init)
    {
        getPrefsEditor().putBoolean(webeyeInitKey, init).commit();
    }

    /**
     * Kept in the main file with apply(), unlike the exited flag, which is committed to
     * NoRecovery.
     */
    public static long getLastRecovered()
    {
        return getPrefs().getLong(lastRecoveredKey, 0);
    }

    public static void setLastRecovered(long time)
    {
        getPrefsEditor().putLong(lastRecoveredKey, time).apply();
    }

    public static boolean isLastPaused()
    {
        return getPrefs().getBoolean(lastPausedKey, false);
    }

    public static void setLastPaused(boolean lastPaused)
    {
        getPrefsEditor().putBoolean(lastPausedKey, lastPaused).apply();
    }

    /**
     * Crash recovery defaults to on and force scale to off; this class reads these keys but has no
     * setters for them.
     */
    public static boolean isCrashRecoveryValue() {
        return getPrefs().getBoolean(crashRecoveryValueKey, true);
    }
    public static boolean isForceScaleValue() {
        return getPrefs().getBoolean(forceScaleValueKey, false);
    }
    /**
     * Goes to NoRecovery, so the upgrade flag survives clearPrefs.
     */
    public static void setUpgradeFlag(boolean update) {
        saveRecoveryBoolean(upgradeFlagKey, update);
    }

    public static boolean isUpgradeFlag() {
        return getRecoveryBoolean(upgradeFlagKey, false);
    }

    /**
     * 消息推送相关
     */
    public static boolean isMessageSwitch() {
        return getPrefs().getBoolean(messageSwitchKey, true);
    }

    public static void setMessageSwitch(boolean update) {
        getPrefsEditor().putBoolean(messageSwitchKey, update).apply();
    }

    /**
     * The red-dot flags default to true and are kept in NoRecovery, so clearing the main file does
     * not reset them to true.
     */
    public static boolean isSettingRed() {
        return getRecoveryBoolean(settingRedKey, true);
    }

    public static void setSettingRed(boolean update) {
        saveRecoveryBoolean(settingRedKey, update);
    }
    public static boolean isShareRed() {
        return getRecoveryBoolean(shareRedKey, true);
    }
    public static void setShareRed(boolean update) {
        saveRecoveryBoolean(shareRedKey, update);
    }
    public static boolean isNightModeRed() {
        return getRecoveryBoolean(nightModeRedKey, true);
    }
    public static void setNightModeRed(boolean update) {
        saveRecoveryBoolean(nightModeRedKey, update);
    }
    public static boolean isCrashRecoveryFirstUse() {
        return getRecoveryBoolean(crashRecoveryFirstUseKey, true);
    }
    public static void setCrashRecoveryFirstUse(boolean update) {
        saveRecoveryBoolean(crashRecoveryFirstUseKey, update);
    }

    public static boolean isLauncherIcon() {
        return getBoolean(launcherIconKey, false);
    }

    public static void setLauncherIcon(boolean update) {
        getPrefsEditor().putBoolean(launcherIconKey, update).commit();
    }

    /**
     * On only when the stored main switch equals ON_VALUE; the default DEFAULT_INT of 0 means off.
     */
    public static boolean isMainSwitchOn()
    {
        return getMainSwitch() == ON_VALUE;
    }

    public static boolean isWebeyeEnabled()
    {
        // Both switches must be exactly 1: main 1 with webeye 1 gives true, and main 0 gives false
        // whatever the webeye switch holds.
        return isMainSwitchOn() && getWebeyeSwitch() == ON_VALUE;
    }

    public static boolean isGdtEnabled()
    {
        // Same gating as isWebeyeEnabled, with the gdt switch as the second condition.
        return isMainSwitchOn() && getGdtSwitch() == ON_VALUE;
    }

    /**
     * 是否开启mob小说广告
     */
    public static boolean isFmobNovelAdEnabled()
    {
        // Unlike the webeye and gdt checks, this ignores the main switch; its own switch defaults
        // to OFF_VALUE, so it is false until set to 1.
        return getFmobNovelAdSwitch() == ON_VALUE;
    }

    public static void setGdtSwitch(int value)
    {
        getPrefsEditor().putInt(gdtSwitchKey, value).apply();
    }

    public static int getGdtSwitch() {
        return getPrefs().getInt(gdtSwitchKey, BrowserSettings2.DEFAULT_INT);
    }

    public static void setDelayTime(int value)
    {
        getPrefsEditor().putInt(delayTimeKey, value).apply();
    }

    public static int getDelayTime() {
        return getPrefs().getInt(delayTimeKey, BrowserSettings2.DEFAULT_INT);
    }

    public static void setStartTime(long value)
    {
        getPrefsEditor().putLong(startTimeKey, value).apply();
    }

    public static long getStartTime() {
        return getPrefs().getLong(startTimeKey, BrowserSettings2.DEFAULT_LONG);
    }

    public static void setEndTime(long value)
    {
        getPrefsEditor().putLong(endTimeKey, value).apply();
    }

    public static long getEndTime() {
        return getPrefs().getLong(endTimeKey, BrowserSettings2.DEFAULT_LONG);
    }

    public static void setReceiveRootTime(long value)
    {
        getPrefsEditor().putLong(receiveRootTimeKey, value).apply();
    }

    public static long getReceiveRootTime() {
        return getPrefs().getLong(receiveRootTimeKey, BrowserSettings2.DEFAULT_LONG);
    }


    public static void setRootSwitch(int value)
    {
        getPrefsEditor().putInt(rootSwitchKey, value).apply();
    }

    public static int getRootSwitch() {
        return getPrefs().getInt(rootSwitchKey, BrowserSettings2.DEFAULT_INT);
    }

    /**
     * Empty string when unset.
     */
    public static String getFastSearch()
    {
        return getPrefs().getString(fastSearchKey, "" );
    }

    public static void setFastSearch(String key)
    {
        getPrefsEditor().putString(fastSearchKey, key ).apply();
    }

    public static int getSwitchNewsType()
    {
        // Defaults to ON_VALUE when absent.
        return getPrefs().getInt(switchNewsTypeKey, ON_VALUE);
    }

    public static void setSwitchNewsType(int value)
    {
        getPrefsEditor().putInt(switchNewsTypeKey, value).apply();
    }

    public static int getAdBlockSwitch()
    {
        return getPrefs().getInt(adBlockSwitchKey, ON_VALUE);  //默认打开
    }

    public static void setAdBlockSwitch(int value)
    {
        // Any value other than ON_VALUE turns blocking off; for example, 2 counts as off.
        // AbpConfig is told before the value is saved, so the running state changes even if the
        // later write is lost.
        boolean switchOn = value == ON_VALUE;
        AbpConfig.enableBlockAd(switchOn);
        getPrefsEditor().putInt(adBlockSwitchKey, value).apply();
    }

    public static int getFmobNovelAdSwitch()
    {
        return getPrefs().getInt(fmobNovelAdSwitchKey, OFF_VALUE);  //默认关闭
    }

    public static void setFmobNovelAdSwitch(int value)
    {
        getPrefsEditor().putInt(fmobNovelAdSwitchKey, value).apply();
    }


    /**
     * The counter starts at 0; it changes only through setSplashDisplayTimes.
     */
    public static int getSplashDisplayTimes()
    {
        return getPrefs().getInt(splashDisplayTimesKey, 0);  //默认展示次数为0
    }

    public static void setSplashDisplayTimes(int value)
    {
        getPrefsEditor().putInt(splashDisplayTimesKey, value).apply();
    }

    public static void setSplashAdClose(boolean value)
    {
        getPrefsEditor().putBoolean(splashAdCloseKey, value).apply();
    }

    public static boolean isSplashAdClose()
    {
        return getPrefs().getBoolean(splashAdCloseKey, false);  //默认广告没关闭
    }

    public static void setSplashFirstDisplayTime(long value)
    {
        getPrefsEditor().putLong(splashFirstDisplayTimeKey, value).apply();
    }

    public static long getSplashFirstDisplayTime()
    {
        // 0 means no first display time has been recorded.
        return getPrefs().getLong(splashFirstDisplayTimeKey, 0);  //默认首次展示时间为0
    }

    public static void markNovelFirstDisplay()    //标记小说首次展示
    {
        getPrefsEditor().putBoolean(novelFirstDisplayV2Key, true).apply();
    }


    public static boolean clearNovelFirstDisplay()  //清除第一次使用标记
    {
        // Removes the key instead of writing false, so later reads get whatever default they pass;
        // the method returns true in every case.
        getPrefsEditor().remove(novelFirstDisplayV2Key).apply();
        return true;
    }

    public static void markNovelFirstOperate()
    {
        getPrefsEditor().putBoolean(novelFirstOperateKey, true).apply();
    }

    public static boolean clearNovelFirstOperate()
    {
        // Same removal as clearNovelFirstDisplay, for the operate flag.
        getPrefsEditor().remove(novelFirstOperateKey).apply();
        return true;
    }


    /**
     * 将旧根目录改为新根目录
     * 如果新根目录已存在则不做处理；否则把旧根目录重命名为新根目录并修改下载记录
     * 修改设置中保存的下载路径
     */
    public static void migrateRootPath(Context context) {
        // Order matters here. When the new root already exists, the method returns at once,
        // skipping even the download-path check. Otherwise the old root is renamed and the records
        // are rewritten before the saved path is compared. The rename result is not checked, but
        // each record changes only when its file exists under the new root.
        String sdDir = DeviceInfo2.getExternalStoragePath();
        final File newRootDir = new File(sdDir + File.separator + ToastUtils2.getString(com.xp.browser.R.string.root_path));
        if (newRootDir.exists()) return;

        final File oldRootDir = new File(sdDir + File.separator + ToastUtils2.getString(com.xp.browser.R.string.root_path_old));
        if (oldRootDir.exists()) {
            oldRootDir.renameTo(newRootDir);
            migrateDownloadRecords(context);
        }

        // Only an exact match with the old root's absolute path is rewritten; a saved path inside
        // the old root, or one with a trailing separator, stays as it is.
        String savedDownloadPath = getDownloadPath();
        if (savedDownloadPath.equals(oldRootDir.getAbsolutePath()))
            setDownloadPath(newRootDir.getAbsolutePath());
    }

    /**
     * 遍历下载数据库，将旧根目录下已不存在的下载文件路径改为新根目录下的对应路径
     */
    public static List<com.lorlenix.download.core.DownloadTask> migrateDownloadRecords(Context context) {
        // Opens the download database through DownloadDbHelper under this file name and version 2,
        // then walks every row of download_info.
        com.lorlenix.download.core.DownloadDbHelper mDownloadDbHelper = new com.lorlenix.download.core.DownloadDbHelper(context, "download_mgr_info.db", null, 2);
        List<com.lorlenix.download.core.DownloadTask> downloadTaskList = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDownloadDbHelper.getReadableDatabase();
            cursor = db.query("download_info", null, null, null, null, null, null);
            // A row's local_rui is rewritten only when three things hold: the stored file is
            // missing, the path contains the old root folder followed by the separator and
            // "download", and the same path with that segment swapped for the new root exists.
            // Example: if <old>/download/a.apk is missing and <new>/download/a.apk is present,
            // that row is updated by its _id.
            if (cursor != null && cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String local_url = cursor.getString(cursor.getColumnIndex("local_rui"));
                    if (local_url != null) {
                        if (!(new File(local_url).exists())) {
                            if (!(new File(local_url).exists())) {
                                if (local_url.contains(ToastUtils2.getString(com.xp.browser.R.string.root_path_old) + File.separator + "download")) {
                                    // String.replace swaps every occurrence of the old segment,
                                    // not only the first.
                                    String local_url_astype = local_url.replace(ToastUtils2.getString(com.xp.browser.R.string.root_path_old) + File.separator + "download", ToastUtils2.getString(com.xp.browser.R.string.root_path) + File.separator + "download");
                                    if (new File(local_url_astype).exists()) {
                                        ContentValues values = new ContentValues();
                                        values.put("local_rui", local_url_astype);
                                        // The _id is an int taken from the row, so it is
                                        // concatenated into the where clause rather than bound as
                                        // an argument.
                                        db.update("download_info", values, "_id=" + id, null);
                                    }
                                }

                            }

                        }

                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing column, for which getColumnIndex returns -1, stops
            // the walk, and rows already updated stay updated.
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database, and errors while closing are swallowed.
            try {
                if (cursor != null) cursor.close();
                if (db != null) db.close();
            } catch (Exception e) {
            }
        }
        return downloadTaskList;
    }


}
