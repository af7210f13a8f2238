/*
 * Stores the browser's settings, switches, timestamps and small cached lists in Android
 * SharedPreferences files, and reads them back. Most values go to the main file named by
 * preferencesPrefsName; a few groups use their own files (NoRecovery, search-word download
 * scripts, info stream, deep-link flags, banner). Each accessor first gets a file through
 * defaultPrefs(), getPrefsByName() or one of the private openers. It then either reads a key with
 * a fixed fallback or writes through a fresh editor. Most writes use apply(); saveStringSet,
 * setBootpageAdEnable and setSpDepLnkFlag use commit(). Stored string sets are copied before they
 * are changed and then saved as a whole set.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.locale.DeviceInfo2;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Every field is a static final constant, so the class itself keeps no changing state. All
 * persistent state lives in the preference files, and every method reads or writes those files
 * directly.
 */
public final class AppPreferences {

    public static void ignoreFlag(boolean flag) {

    }

    /**
     * These are fallbacks, not stored values. Getters pass them to SharedPreferences, which
     * returns them for keys that were never written. Changing one changes the result of every
     * getter that uses it, but only for keys not yet stored.
     */
    public static final int defaultValueZero = 0;
    public static final boolean defaultEnabled = true;
    public static final boolean defaultDisabled = false;
    public static final int flagEnabled = 1;
    public static final int flagDisabled = 0;
    /**
     * Returns -1, which is also what getWebCoreType returns when no core type has been stored.
     * Callers can compare against this to detect that case.
     */
    public static int getUnsetValue(){
        return -1;
    }

    /**
     * This method and the three after it return fixed values and read no stored preference.
     * Calling a matching setter, such as setBrightFollowSystem, does not change what they return.
     */
    public static boolean isDefaultEnabled() {
        return true;
    }

    public static boolean isBrightFollowSystem() {
        return true;
    }

    public static boolean isOfflineModeEnabled() {
        return false;
    }

    public static boolean isArticleCommentEnabled() {
        return false;
    }

    /**
     * This is the fallback that getStringPref and getStringInPrefs return for absent keys, so an
     * unset string reads as empty rather than null.
     */
    public static final String emptyString = "";

    /**
     * Opens the file named by preferencesPrefsName in private mode on every call, through
     * BrowserApplication.getInstance(). Android keeps one SharedPreferences instance per file name
     * in a process, so all callers share one in-memory view of this file.
     */
    public static SharedPreferences defaultPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(preferencesPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Each call creates a new editor. Chained put calls must end with apply() or commit() on that
     * same editor, otherwise the change is lost. Two calls to this method give two separate
     * editors.
     */
    public static SharedPreferences.Editor getDefaultEditor() {
        return defaultPrefs().edit();
    }

    /**
     * The key literals are the names under which values are stored on disk. If a literal is
     * edited, even just its spelling, the getter falls back to its default and the old entry stays
     * in the file. Where two keys hold the same literal, they address the same stored entry.
     */
    public static final String lastQuitTimeKey = "key_last_quite_time";
    public static final String firstStartKey = "key_first_start";

    /**
     * This is evaluated once, when the class is first initialized, so it reflects the external
     * storage root at that moment for the rest of the process.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Built from the storage root and the standard downloads folder name. For example, a root of
     * /storage/emulated/0 gives /storage/emulated/0/Download. getSettingDownloadPath returns this
     * string until the user saves a different path.
     */
    private static final String defaultDownloadPath = externalStorageRoot + File.separator + Environment.DIRECTORY_DOWNLOADS;
    public static final String updateEveryDayKey = "key_update_every_day";
    public static final String updateEveryHalfHourKey = "key_update_every_half_hour";
    public static final String showFlowDialogKey = "key_show_flow_dialog";
    public static final String hasStatisticsInitKey = "key_has_statistics_init";
    public static final String keepScreenOnKey = "keep_screen_on";
    public static final String settingFontSizeKey = "setting_font_size";
    public static final String settingDownloadPathKey = "setting_download_path";
    private static final String adsDataSourceKey = "ads_data_source";
    public static final String lockScreenKey = "lock_screen";
    public static final String settingUaTypeKey = "setting_ua_type";
    public static final String nightModeKey = "night_mode";
    public static final String nightModeTempKey = "night_mode_temp";
    public static final String fullScreenKey = "full_screen";
    public static final String titleBarShowKey = "title_bar_show";
    public static final String brightFollowSystemKey = "bright_follow_system";
    private static final String downloadAutoInstallKey = "key_download_auto_install";
    private static final String installAutoDeleteKey = "key_install_auto_delete";
    public static final String noLoadImageModeKey = "no_load_image_mode";
    private static final String hasSystemNoticeNextPagesKey = "key_has_system_notice_next_pages";

    public static final String loadImageAbleKey = "key_load_image_able";
    public static final String encodedImeiKey = "encoded_imei";
    private static final String exitedKey = "exited";
    public static final String getContactsPermissionKey = "key_get_contacts_permission";
    public static final String getContactOperationKey = "key_get_contact_operation";

    public static final String offlinePathKey = "offlin_path";
    public static final String agreeLocationKey = "key_agree_location";
    public static final String downloadPathKey = "download_path";
    public static final String ignoreVersionNameKey = "ignore_version_name";
    public static final String appUpgradeFlagKey = "app_upgrade_flag";
    public static final String bootpageAdEnableKey = "key_bootpage_ad_enable";
    public static final String firstCardListSortKey = "KEY_FIRST_CARDLIST_SORT";
    private static final String sitemailPageNumKey = "request_sitemail_page_num";
    private static final String sitemailPageNumCopyKey = "request_sitemail_page_num";
    public static final String requestCardsTimeKey = "request_cards_time";
    private static final String updateWebCardTimeKey = "update_webcard_time";
    public static final String bannerCardDeleteTimeKey = "banner_card_delete_time";
    public static final String displayTypeCCardSortKey = "display_type_c_card_sort";
    private static final String hasSiteMailNextPagesKey = "has_site_mail_next_pages";
    private static final String allowRequestSiteMailKey = "allow_request_site_mail";
    private static final String weatherSwitchKey = "key_weather_switch";
    public static final String recoveryCardsDefaultStateKey = "recovery_cards_default_state";
    public static final String returnToBackgroundListKey = "RETURN_TO_BACKGROUND_LIST";
    private static final String usercenterTextSwitchKey = "key_usercneter_text_switch";
    public static final String userCenterIsSigninKey = "key_user_center_issignin";
    private static final String noviceGuideSwitchKey = "key_novice_guide_switch";
    public static final String taskLastLoginUidKey = "DOWNLOAD_TASK_LAST_LOGIN_UID";
    private static final String zhangyueSwitchKey = "key_zhangyue_switch";
    private static final String searchTaskCompleteHintKey = "SearchTaskCompleteHint";
    public static final String displaySearchCardKey = "display_search_card";
    public static final String requestWebSiteChannelTimeKey = "request_web_site_channel_time";
    public static final String streamAppSwitchKey = "key_stream_app_switch";
    public static final String exitOuterCallKey = "exit_outer_call";

    /**
     * Returns the set object held by the preferences, not a copy, and it is an empty set when the
     * key is absent. Callers must not change it, because SharedPreferences requires the returned
     * instance to stay unmodified. addNoPaymentDownAppPkg and removeNoPaymentDownAppPkg therefore
     * work on a copy.
     */
    public static final HashSet<String> getNoPaymentDownAppPkgSet() {
        return (HashSet<String>) getStringSetByKey(NO_PAYMENT_DOWN_APP_PKG_NAME);
    }

    private static final String cardBtnTextKey = "card_btn_text";
    private static final String cardBtnTextColorKey = "card_btn_text_color";

    private static final String NO_PAYMENT_DOWN_APP_PKG_NAME = "key_NoPayMentDownAppPkgName";

    public static final void addNoPaymentDownAppPkg(String packageName) {
        // Copies the stored set first so the preference's own instance is never mutated. The copy
        // is what gets saved.
        HashSet<String> apkSet = new HashSet<>(getNoPaymentDownAppPkgSet());
        // A duplicate returns early without writing anything. For example, with {a} stored, adding
        // a does nothing, while adding b commits {a, b}.
        if (apkSet.contains(packageName)) {
            return;
        }
        apkSet.add(packageName);
        // saveStringSet uses commit(), so this call blocks until the new set is written to disk.
        saveStringSet(NO_PAYMENT_DOWN_APP_PKG_NAME, apkSet);
    }

    /**
     * Returns false without writing when the package is not in the set. Otherwise it removes the
     * package, commits the smaller set and returns true.
     */
    public static final boolean removeNoPaymentDownAppPkg(String packageName) {
        HashSet<String> apkSet = new HashSet<>(getNoPaymentDownAppPkgSet());
        if (!apkSet.contains(packageName)) {
            return false;
        }
        apkSet.remove(packageName);
        saveStringSet(NO_PAYMENT_DOWN_APP_PKG_NAME, apkSet);
        return true;
    }

    /**
     * Returns the stored instance, or an empty set when nothing is saved. It must be treated as
     * read-only. To change it, build a new set and pass it to setInterruptEventSet, which replaces
     * the stored set entirely.
     */
    public static final HashSet<String> getInterruptEventSet() {
        return (HashSet<String>) getStringSetByKey(interruptEventKey);
    }

    public static final void setInterruptEventSet(HashSet<String> interruptEventSet) {
        saveStringSet(interruptEventKey, interruptEventSet);
    }

    private static final String HOT_SITE_DOWNLOAD_COMPLETE_PKG_NAME = "HOT_SITE_DOWNLOAD_COMPLETE_PKG_NAME";

    /**
     * Replaces the entire stored set with the one given, synchronously through saveStringSet.
     * There is no per-item add here, so callers merge the old and new contents themselves.
     */
    public static final void setHotSiteDownloadCompletePkgSet(Set<String> packageNameSet) {
        saveStringSet(HOT_SITE_DOWNLOAD_COMPLETE_PKG_NAME, packageNameSet);
    }

    public static final Set<String> getHotSiteDownloadCompletePkgSet() {
        return getStringSetByKey(HOT_SITE_DOWNLOAD_COMPLETE_PKG_NAME);
    }

    /**
     * Writes the set under the key in the main file with commit(), which replaces any set already
     * stored there. The boolean result of commit() is ignored, so a failed write is not reported
     * to the caller.
     */
    public static final void saveStringSet(String key, Set<String> packageNameSet) {
        getDefaultEditor().putStringSet(key, packageNameSet).commit();
    }

    /**
     * A new empty HashSet is the fallback, so an absent key gives an empty set rather than null.
     * When the key exists, the preference's own instance is returned, and callers that change it
     * must copy it first, as addActivePushExpenseId does.
     */
    public static final Set<String> getStringSetByKey(String key) {
        SharedPreferences sharedPreferences = defaultPrefs();
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    /**
     * Maps a file name to its SharedPreferences. A null or empty name gives the main file. Names
     * without a case, including bannerPrefsName, also fall through to the main file. The banner
     * file is reached only through getBannerPrefs.
     */
    private static SharedPreferences getPrefsByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return defaultPrefs();
        }
        // A switch on String needs constant case labels, so the file-name fields used here must
        // stay static final string literals.
        switch (name) {
            case noRecoveryPrefsName:
                return noRecoveryPrefs();
            case searchwordDownloadListPrefsName:
                return searchwordDownloadListPrefs();
            case infoStreamPrefsName:
                return infoStreamPrefs();
            case depLnkPrefsName:
                return depLnkPrefs();
            case preferencesPrefsName:
            default:
                return defaultPrefs();
        }
    }

    public static final String noRecoveryPrefsName = "NoRecovery";

    /**
     * The *InPrefs methods resolve prefsName through getPrefsByName and write with apply(). The
     * new value is visible to readers of that file at once, and the disk write happens later in
     * the background.
     */
    public static final void setStringInPrefs(String prefsName, String key, String value) {
        getPrefsByName(prefsName).edit().putString(key, value).apply();
    }

    /**
     * Returns an empty string when the key is absent from the chosen file.
     */
    public static final String getStringInPrefs(String prefsName, String key) {
        return getPrefsByName(prefsName).getString(key, emptyString);
    }

    public static final void setIntInPrefs(String prefsName, String key, int value) {
        getPrefsByName(prefsName).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key is absent, so a stored 0 and a missing key cannot be told apart.
     */
    public static final int getIntInPrefs(String prefsName, String key) {
        return getPrefsByName(prefsName).getInt(key, defaultValueZero);
    }

    /**
     * The value is a boxed Long that gets unboxed for putLong, so passing null throws a
     * NullPointerException.
     */
    public static final void setLongInPrefs(String prefsName, String key, Long value) {
        getPrefsByName(prefsName).edit().putLong(key, value).apply();
    }

    /**
     * Returns 0 for an absent key in the chosen file.
     */
    public static final long getLongInPrefs(String prefsName, String key) {
        return getPrefsByName(prefsName).getLong(key, 0);
    }

    public static final String homePageModeKey = "key_home_page_mode";

    /** true while the home page shows in its normal (non-stream) mode. */
    public static final void setHomePageMode(boolean normal) {
        setBooleanPref(homePageModeKey, normal);
    }

    public static final boolean isHomePageMode() {
        // Before any call to setHomePageMode, this reads true because defaultEnabled is the
        // fallback.
        return getBooleanPrefOrDefault(homePageModeKey, defaultEnabled);
    }

    /** The client id sent in the user agent: the device's udid. */
    public static final String getClientId() {
        return UdidHelper.getUdid(BrowserApplication.getInstance());
    }

    /**
     * Writes to the main file only. For other files use setBooleanInPrefs.
     */
    public static final void setBooleanPref(String key, boolean value) {
        getDefaultEditor().putBoolean(key, value).apply();
    }

    /**
     * Returns false for absent keys. getBooleanPrefOrDefault takes the fallback from the caller
     * instead.
     */
    public static final boolean getBooleanPref(String key) {
        return defaultPrefs().getBoolean(key, defaultDisabled);
    }

    public static final boolean getBooleanPrefOrDefault(String key, boolean defaultValue) {
        return defaultPrefs().getBoolean(key, defaultValue);
    }

    /**
     * Gives the same result as getBooleanPref, because both fall back to false on the main file.
     */
    public static final boolean getBooleanPrefDefaultFalse(String key) {
        return getBooleanPrefWithDefault(key, defaultDisabled);
    }

    public static final void setStringPref(String key, String value) {
        getDefaultEditor().putString(key, value).apply();
    }

    /**
     * Returns an empty string, not null, for absent keys.
     */
    public static final String getStringPref(String key) {
        return defaultPrefs().getString(key, emptyString);
    }

    public static final void setIntPref(String key, int value) {
        getDefaultEditor().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static final long getLongPref(String key) {
        return defaultPrefs().getLong(key, 0);
    }

    /**
     * The value is unboxed for putLong, so passing null throws a NullPointerException.
     */
    public static final void setLongPref(String key, Long value) {
        getDefaultEditor().putLong(key, value).apply();
    }

    /**
     * Returns 0 for absent keys. Use getIntPrefOrDefault when 0 is a meaningful stored value.
     */
    public static final int getIntPref(String key) {
        return defaultPrefs().getInt(key, defaultValueZero);
    }

    public static final int getIntPrefOrDefault(String key, int defaultValue) {
        return defaultPrefs().getInt(key, defaultValue);
    }

    /**
     * Reads from the NoRecovery file, not the main file. The same key name in the main file is a
     * separate entry and is not consulted.
     */
    public static final int getNoRecoveryIntPref(String key) {
        return getPrefsByName(noRecoveryPrefsName).getInt(key, defaultValueZero);
    }

    public static final void setNoRecoveryIntPref(String key, int value) {
        getPrefsByName(noRecoveryPrefsName).edit().putInt(key, value).apply();
    }

    /**
     * Writes to the main file under displaySearchCardKey, using the caller's flag as the value.
     */
    public static final void setDisplaySearchCard(boolean isInit) {
        getDefaultEditor().putBoolean(displaySearchCardKey, isInit).apply();
    }

    /**
     * 获取布尔配置，未设置时返回指定的默认值
     */
    public static final boolean getBooleanPrefWithDefault(String key, boolean defaultDisabled) {
        // The parameter defaultDisabled shadows the static field of the same name, so the value
        // the caller passes is the fallback, not the field's false.
        return defaultPrefs().getBoolean(key, defaultDisabled);
    }

    public static final Boolean getBooleanFromPrefsByName(String prefsName, String key) {
        // The primitive result is autoboxed, so the returned Boolean is never null. Unknown or
        // empty prefsName values read from the main file.
        return getPrefsByName(prefsName).getBoolean(key, defaultDisabled);
    }

    /**
     * 设置Boolean参数值到SharedPreferences中
     */
    public static final void setBooleanPrefApplied(String key, boolean value) {
        // Behaves the same as setBooleanPref: a main-file write committed with apply().
        getDefaultEditor().putBoolean(key, value).apply();
    }

    /**
     * The boxed Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static final void setBooleanInPrefs(String prefsName, String key, Boolean value) {
        getPrefsByName(prefsName).edit().putBoolean(key, value).apply();
    }

    public static final void setLoadImageAble(boolean loadImgAble) {
        setBooleanPrefApplied(loadImageAbleKey, loadImgAble);
    }

    public static final boolean isLoadImageAble() {
        SharedPreferences sharedPreferences = defaultPrefs();
        // Returns true until setLoadImageAble(false) is stored, so images load by default.
        return sharedPreferences.getBoolean(loadImageAbleKey, defaultEnabled);
    }


    /**
     * The timestamp getters for these keys return 1, not 0, when nothing has been stored. A fresh
     * install therefore reads 1 from, for example, getOnlineAppTimestamp().
     */
    private static final String onlineAppTimestampKey = "timestamp_onlineapp";
    private static final String recommendUrlSetTimestampKey = "timestamp_recommondUrlSet";
    private static final String urlSetTimestampKey = "timestamp_urlSet";
    private static final String searchEngineTimestampKey = "timestamp_searchEngine";
    private static final String widgetSearchEngineTimestampKey = "timestamp_widgetsearchEngine";
    private static final String bannerTimestampKey = "timestamp_banner";
    private static final String hotSiteTimestampKey = "timestamp_hotSite";
    private static final String cardListTimestampKey = "timestamp_cardList";
    private static final String welcomeTimestampKey = "timestamp_welcome";
    private static final String webSiteChannelTimestampKey = "timestamp_web_site_channel";
    private static final String searchHotWordsTimestampKey = "timestamp_search_hot_words";
    private static final String searchLikeWordsTimestampKey = "timestamp_search_like_words";
    private static final String searchCardTimestampKey = "timestamp_search_card";
    private static final String cardBtnTextTimestampKey = "timestamp_card_btn_text";
    private static final String searchLikeWordsRecomTimestampKey = "timestamp_search_like_words_recom";
    private static final String switchVersionTimestampKey = "timestamp_switch_version";

    private static final String isHomeFirstPageKey = "key_is_home_first_page";

    private static final String wkMainSwitchKey = "wk_main_switch";
    private static final String wkSearchEnginesSwitchKey = "wk_searchEngines_switch";
    private static final String wkHotKeywordSwitchKey = "wk_hotKeyword_switch";
    private static final String wkSuggestedSwitchKey = "wk_suggested_switch";
    private static final String advertInterceptSwitchKey = "key_advert_intercept_switch";
    private static final String ccSdkSwitchKey = "key_cc_sdk_switch";
    private static final String downloadNetworkChangeKey = "key_download_network_change";
    private static final String showOpenFileDialogKey = "key_show_open_file_dialog";

    public static final int defaultValue30 = 30;

    //信息流点击来源
    private static final String infoStreamLaunchTypeKey = "key_info_stream_launch_type";
    private static final String infoStreamLaunchTagKey = "key_info_stream_launch_tag";
    private static final String infoStreamLaunchTimeKey = "key_info_stream_launch_time";
    private static final String lastCityKey = "key_last_city";
    private static final String currentCityKey = "key_current_city";

    private static final String recordX5CoreKey = "record_x5core";

    public static final String imeiKey = "key_imei";

    private static final String speechSearchSwitchKey = "key_speech_search_switch";
    private static final String isCardHomeFirstPageKey = "key_is_card_home_first_page";

    private static final String webWhiteListSetKey = "KEY_WEB_WHITE_LIST_SET";
    private static final String addLpluginSearchKey = "key_add_lplugin_search";
    private static final String lpluginSearchSwitchKey = "key_lplugin_search_switch";
    private static final String addLpluginInfoKey = "key_add_lplugin_info";
    private static final String lpluginInfoSwitchKey = "key_lplugin_info_switch";
    private static final String hotTopicNewTimeKey = "KEY_HOTTOPIC_NEW_TIME";
    private static final String articleCommentSwitchKey = "key_article_comment_switch";
    private static final String urlJumpAppWhiteListKey = "KEY_URL_JUMP_APP_WHITE_LIST";
    private static final String searchUrlPatternsListKey = "KEY_SEARCH_URL_PATTERNS_LIST";
    private static final String ossafeSwitchKey = "key_ossafe_switch";

    private static final String platformAdsSwitchKey = "key_platform_ads_switch";
    private static final String turboSwitchKey = "key_turbo_switch";
    public static final String switchVersionKey = "key_switch_version";
    private static final String channelSwitchKey = "key_channel_switch";

    private static final String turboProxyStatusKey = "key_turbo_proxy_statu";
    private static final String turboImageModeKey = "key_turbo_image_mode";
    private static final String turboAdblockKey = "key_turbo_adblock";
    private static final String turboDayKey = "key_turbo_day";
    private static final String splashAdsJsonKey = "key_splash_ads_json";
    private static final String infoStreamAdsKey = "key_info_stream_ads";
    private static final String cardBannerAdsKey = "key_card_banner_ads";
    private static final String turboTotalUncompressedSizeKey = "key_turbo_total_uncompressed_size";
    private static final String turboTotalCompressedSizeKey = "key_turbo_total_compressed_size";
    private static final String turboDayUncompressedSizeKey = "key_turbo_day_uncompressed_size";
    private static final String turboDayCompressedSizeKey = "key_turbo_day_compressed_size";
    private static final String turboTotalAdblockNumKey = "key_turbo_total_adblock_num";

    private static final String latitudeKey = "key_latitude";
    private static final String longitudeKey = "KEY_LONGITUDE";

    private static final String downloadApkSetKey = "DOWNLOAD_APK_SET";

    public static final String downloadSoftUidPrefix = "DOWNLOAD_SOFT_UID_";

    private static final String interruptEventKey = "interruptEvent";
    private static final String webCoreTypeKey = "key_web_core_type";
    private static final String currentWebCoreTypeKey = "key_current_web_core_type";
    private static final String requestAdRuleTimeKey = "key_request_ad_rule_time";
    private static final String userGuideIsShowKey = "key_user_guide_is_show";
    private static final String downGuideKey = "key_down_guide";

    /**
     * Each of these names selects its own file through getSharedPreferences. Keys with the same
     * name in different files do not collide.
     */
    private static final String amigoPrefsName = "amigo_preference";
    private static final String preferencesPrefsName = "PreferanceUtil";
    public static final String searchwordDownloadListPrefsName = "searchword_download_list";
    public static final String depLnkPrefsName = "sp_dep_lnk";

    private static final String infoStreamPrefsName = "info_stream";

    private static final String browserLastInvisibleTimeKey = "key_browser_last_invisible_time";

    public static final String onlineAppDisplaySortKey = "onlineapp_display_sort";
    public static final String displayPriorityAutoCardinalKey = "DisplayPriority_auto_cardinal";
    public static final String displayPriorityManualCardinalKey = "DisplayPriority_manual_cardinal";

    public static final String bannerPrefsName = "banner";

    /**
     * Opens the NoRecovery file in private mode. getNoRecoveryIntPref and isHomeFirstPage reach it
     * through getPrefsByName.
     */
    private static SharedPreferences noRecoveryPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(noRecoveryPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * This file uses search words as keys and stores one string per word. See
     * setSearchwordDownloadItem.
     */
    private static SharedPreferences searchwordDownloadListPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(searchwordDownloadListPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * This is the only shown way to reach the banner file. Passing bannerPrefsName to
     * getPrefsByName gives the main file instead.
     */
    public static final SharedPreferences getBannerPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(bannerPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences infoStreamPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(infoStreamPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * This file holds one int flag per package name, written by setSpDepLnkFlag and wiped by
     * clearSpDepLnk.
     */
    private static SharedPreferences depLnkPrefs() {
        return BrowserApplication.getInstance().getSharedPreferences(depLnkPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor on the info stream file. Each call is independent and must be finished
     * with apply() or commit().
     */
    public static final SharedPreferences.Editor getInfoStreamEditor() {
        return infoStreamPrefs().edit();
    }

    /**
     * Writes with apply(). A getOnlineAppTimestamp() that follows in the same process sees the new
     * value at once, even before the disk write.
     */
    public static void setOnlineAppTimestamp(long timestamp) {
        getDefaultEditor().putLong(onlineAppTimestampKey, timestamp).apply();
    }

    public static long getOnlineAppTimestamp() {
        return defaultPrefs().getLong(onlineAppTimestampKey, 1L);
    }

    public static void setRecommendUrlSetTimestamp(long timestamp) {
        getDefaultEditor().putLong(recommendUrlSetTimestampKey, timestamp).apply();
    }

    public static long getRecommendUrlSetTimestamp() {
        // Like the other timestamp getters, this falls back to 1 when the key is missing.
        return defaultPrefs().getLong(recommendUrlSetTimestampKey, 1L);
    }

    public static void setUrlSetTimestamp(long timestamp) {
        getDefaultEditor().putLong(urlSetTimestampKey, timestamp).apply();
    }

    public static long getUrlSetTimestamp() {
        return defaultPrefs().getLong(urlSetTimestampKey, 1L);
    }

    public static void setSearchEngineTimestamp(long timestamp) {
        getDefaultEditor().putLong(searchEngineTimestampKey, timestamp).apply();
    }

    public static long getSearchEngineTimestamp() {
        return defaultPrefs().getLong(searchEngineTimestampKey, 1L);
    }

    public static void setWidgetSearchEngineTimestamp(long timestamp) {
        getDefaultEditor().putLong(widgetSearchEngineTimestampKey, timestamp).apply();
    }

    public static long getWidgetSearchEngineTimestamp() {
        return defaultPrefs().getLong(widgetSearchEngineTimestampKey, 1L);
    }

    public static void setBannerTimestamp(long timestamp) {
        getDefaultEditor().putLong(bannerTimestampKey, timestamp).apply();
    }

    public static long getBannerTimestamp() {
        return defaultPrefs().getLong(bannerTimestampKey, 1L);
    }

    public static void setHotSiteTimestamp(long timestamp) {
        getDefaultEditor().putLong(hotSiteTimestampKey, timestamp).apply();
    }

    public static long getHotSiteTimestamp() {
        return defaultPrefs().getLong(hotSiteTimestampKey, 1L);
    }

    public static void setCardListTimestamp(long timestamp) {
        getDefaultEditor().putLong(cardListTimestampKey, timestamp).apply();
    }

    public static long getCardListTimestamp() {
        return defaultPrefs().getLong(cardListTimestampKey, 1L);
    }

    public static void setWelcomeTimestamp(long timestamp) {
        getDefaultEditor().putLong(welcomeTimestampKey, timestamp).apply();
    }

    public static long getWelcomeTimestamp() {
        return defaultPrefs().getLong(welcomeTimestampKey, 1L);
    }

    public static boolean setBootpageAdEnable(boolean enable) {
        // Uses commit(), so the call blocks and returns whether the write reached disk. The other
        // setters nearby use apply() and return nothing.
        return getDefaultEditor().putBoolean(bootpageAdEnableKey, enable).commit();
    }

    public static boolean isBootpageAdEnable() {
        // The boot page ad stays off until setBootpageAdEnable(true) has been stored.
        return defaultPrefs().getBoolean(bootpageAdEnableKey, false);
    }

    public static void setWebSiteChannelTimestamp(long timestamp) {
        getDefaultEditor().putLong(webSiteChannelTimestampKey, timestamp).apply();
    }

    public static long getWebSiteChannelTimestamp() {
        return defaultPrefs().getLong(webSiteChannelTimestampKey, 1L);
    }

    public static long getSearchHotWordsTimestamp() {
        return defaultPrefs().getLong(searchHotWordsTimestampKey, 1L);
    }

    public static void setSearchHotWordsTimestamp(long timestamp) {
        getDefaultEditor().putLong(searchHotWordsTimestampKey, timestamp).apply();
    }

    public static void setSearchLikeWordsTimestamp(long timestamp) {
        getDefaultEditor().putLong(searchLikeWordsTimestampKey, timestamp).apply();
    }

    public static long getSearchLikeWordsTimestamp() {
        return defaultPrefs().getLong(searchLikeWordsTimestampKey, 1L);
    }

    public static void setSearchCardTimestamp(long timestamp) {
        getDefaultEditor().putLong(searchCardTimestampKey, timestamp).apply();
    }

    public static long getSearchCardTimestamp() {
        return defaultPrefs().getLong(searchCardTimestampKey, 1L);
    }

    public static void setCardBtnTextTimestamp(long timestamp) {
        getDefaultEditor().putLong(cardBtnTextTimestampKey, timestamp).apply();
    }

    public static long getCardBtnTextTimestamp() {
        return defaultPrefs().getLong(cardBtnTextTimestampKey, 1L);
    }

    public static void setCardBtnText(String text) {
        getDefaultEditor().putString(cardBtnTextKey, text).apply();
    }

    public static String getCardBtnText() {
        // Returns an empty string when no button text has been saved.
        return defaultPrefs().getString(cardBtnTextKey, "");
    }

    public static void setCardBtnTextColor(int color) {
        getDefaultEditor().putInt(cardBtnTextColorKey, color).apply();
    }

    public static int getCardBtnTextColor() {
        // Returns -1 when no color has been stored, so a stored -1 and an absent key look the
        // same.
        return defaultPrefs().getInt(cardBtnTextColorKey, -1);
    }

    public static void setWkMainSwitch(int value) {
        getDefaultEditor().putInt(wkMainSwitchKey, value).apply();
    }

    public static int getWkMainSwitch() {
        // This getter and the other three wk switch getters return 0 until a value is stored.
        return defaultPrefs().getInt(wkMainSwitchKey, 0);
    }

    public static void setWkSearchEnginesSwitch(int value) {
        getDefaultEditor().putInt(wkSearchEnginesSwitchKey, value).apply();
    }

    public static int getWkSearchEnginesSwitch() {
        return defaultPrefs().getInt(wkSearchEnginesSwitchKey, 0);
    }

    public static void setWkHotKeywordSwitch(int value) {
        getDefaultEditor().putInt(wkHotKeywordSwitchKey, value).apply();
    }

    public static int getWkHotKeywordSwitch() {
        return defaultPrefs().getInt(wkHotKeywordSwitchKey, 0);
    }

    public static void setWkSuggestedSwitch(int value) {
        getDefaultEditor().putInt(wkSuggestedSwitchKey, value).apply();
    }

    public static int getWkSuggestedSwitch() {
        return defaultPrefs().getInt(wkSuggestedSwitchKey, 0);
    }

    public static void setFirstStartDone() {
        // Stores false, after which isFirstStart returns false. No shown method sets the flag back
        // to true, so the transition happens once per data install.
        getDefaultEditor().putBoolean(firstStartKey, false).apply();
    }

    public static boolean isFirstStart() {
        // Returns true only while the key is absent or was stored as true.
        return defaultPrefs().getBoolean(firstStartKey, true);
    }

    public static void setShowFlowDialog(boolean show) {
        getDefaultEditor().putBoolean(showFlowDialogKey, show).apply();
    }

    public static boolean isShowFlowDialog() {
        // The flow dialog is shown by default. Storing false suppresses it.
        return defaultPrefs().getBoolean(showFlowDialogKey, true);
    }

    public static void setHasStatisticsInit(boolean hasInit) {
        getDefaultEditor().putBoolean(hasStatisticsInitKey, hasInit).apply();
    }

    public static boolean hasStatisticsInit() {
        // Returns false until setHasStatisticsInit(true) has run.
        return defaultPrefs().getBoolean(hasStatisticsInitKey, false);
    }

    public static boolean isKeepScreenOn() {
        // Screen-on is off until setKeepScreenOn(true) stores true.
        return defaultPrefs().getBoolean(keepScreenOnKey, false);
    }

    public static void setLockScreen(int value) {
        getDefaultEditor().putInt(lockScreenKey, value).apply();
    }

    public static void setKeepScreenOn(boolean keepScreenOn) {
        getDefaultEditor().putBoolean(keepScreenOnKey, keepScreenOn).apply();
    }

    public static void setNightMode(boolean nightMode) {
        getDefaultEditor().putBoolean(nightModeKey, nightMode).apply();
    }

    public static boolean isNightMode() {
        // Night mode is off until setNightMode(true) stores true.
        return defaultPrefs().getBoolean(nightModeKey, false);
    }

    public static void setDownGuide(boolean isShow){
        getDefaultEditor().putBoolean(downGuideKey, isShow).apply();
    }
    public static boolean isDownGuide(){
        // Returns false until setDownGuide(true) is stored.
        return defaultPrefs().getBoolean(downGuideKey, false);
    }
    public static final void setBrightFollowSystem(boolean brightFollowSystem) {
        getDefaultEditor().putBoolean(brightFollowSystemKey, brightFollowSystem).apply();
    }

    public static final void setDownloadAutoInstall(boolean autoInstall) {
        getDefaultEditor().putBoolean(downloadAutoInstallKey, autoInstall).apply();
    }

    public static boolean isDownloadAutoInstall() {
        // Auto-install defaults to false, while auto-delete after install (isInstallAutoDelete)
        // defaults to true.
        return defaultPrefs().getBoolean(downloadAutoInstallKey, false);
    }

    public static final void setInstallAutoDelete(boolean autoDelete) {
        getDefaultEditor().putBoolean(installAutoDeleteKey, autoDelete).apply();
    }

    public static boolean isInstallAutoDelete() {
        return defaultPrefs().getBoolean(installAutoDeleteKey, true);
    }

    public static void setSettingFontSize(int initValue) {
        getDefaultEditor().putInt(settingFontSizeKey, initValue).apply();
    }

    public static void setSettingUaType(String uaType) {
        getDefaultEditor().putString(settingUaTypeKey, uaType).apply();
    }

    public static String getSettingUaType() {
        Resources res = BrowserApplication.getInstance().getResources();
        // The fallback comes from the string resource ua_value_default, so an unset UA type
        // follows the resource value for the current configuration rather than a constant.
        return defaultPrefs().getString(settingUaTypeKey, res.getString(R.string.ua_value_default));
    }

    public static void setSettingDownloadPath(String path) {
        getDefaultEditor().putString(settingDownloadPathKey, path).apply();
    }


    public static void setAdsDataSource(int value) {
        getDefaultEditor().putInt(adsDataSourceKey, value).apply();
    }

    public static final String getSettingDownloadPath() {
        // Returns the saved path, or defaultDownloadPath when none has been saved.
        String settingPath = defaultPrefs().getString(settingDownloadPathKey, defaultDownloadPath);
        // The directory is created only for the default path, and only when external storage is
        // mounted. A custom saved path is returned without any check that it exists.
        if (defaultDownloadPath.equals(settingPath)) {
            if (DeviceInfo2.isExternalStorageMounted()) {
                File file = new File(defaultDownloadPath);
                if (!file.exists()) {
                    // The result of mkdirs() is not checked, so the returned path may still not
                    // exist on disk.
                    file.mkdirs();
                }
            }
        }
        return settingPath;
    }

    private static HashSet<String> getDownloadApkSet() {
        // This is the stored instance cast to HashSet, or a new empty set when absent. The add and
        // remove methods copy it before changing it.
        return (HashSet<String>) defaultPrefs().getStringSet(downloadApkSetKey, new HashSet<String>());
    }

    public static void addDownloadApk(String url) {
        // A null or empty URL is ignored and nothing is written.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashSet<String> downloadApkSet = new HashSet<>(getDownloadApkSet());
        // HashSet.add returns false for a URL already present, so duplicates cause no write.
        // Adding x to {x} leaves the file untouched, while adding y writes {x, y}.
        if (downloadApkSet.add(url)) {
            getDefaultEditor().putStringSet(downloadApkSetKey, downloadApkSet).apply();
        }
    }

    public static boolean isDownloadApk(String url) {
        // A null or empty URL counts as already downloaded and returns true without reading the
        // set.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        HashSet<String> downloadApkSet = getDownloadApkSet();
        // This is only a read of the stored instance, so no copy is needed here.
        return downloadApkSet.contains(url);
    }

    public static void removeDownloadApk(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashSet<String> downloadApkSet = new HashSet<>(getDownloadApkSet());
        // The set is written only when the URL was actually present. Removing an absent URL leaves
        // the file unchanged.
        if (downloadApkSet.remove(url)) {
            getDefaultEditor().putStringSet(downloadApkSetKey, downloadApkSet).apply();
        }
    }

    public static final void setOfflinePath(String path) {
        getDefaultEditor().putString(offlinePathKey, path).apply();
    }


    public static final void saveLastQuitTime() {
        // The time comes from TimeUtils.getCurrentTime() and is stored in the main file with
        // apply().
        long time = TimeUtils.getCurrentTime();
        AppPreferences.getDefaultEditor().putLong(lastQuitTimeKey, time).apply();
    }

    public static final long getLastQuitTime() {
        // Returns 0 when no quit time has ever been saved.
        return AppPreferences.defaultPrefs().getLong(lastQuitTimeKey, 0l);
    }

    public static final void clearEncodedImei(String imei) {
        // Stores an empty string under encodedImeiKey.
        setStringPref(encodedImeiKey, emptyString);
    }

    public static final String getEncodedImei() {
        String imeiEncoded = getStringPref(encodedImeiKey);
        // On a null or empty stored value, the device identifier is read through DeviceInfo2 and
        // encoded with EncodeUtils. That encoded string is what this call returns.
        if (TextUtils.isEmpty(imeiEncoded)) {
            String imei = DeviceInfo2.getImei(BrowserApplication.getInstance());
            imeiEncoded = EncodeUtils.encode(imei);
            clearEncodedImei(imeiEncoded);
        }
        return imeiEncoded;
    }

    public static void setExited(boolean exited) {
        getDefaultEditor().putBoolean(exitedKey, exited).apply();
    }

    public static boolean isExited() {
        // Returns true until setExited(false) is stored, so a fresh install reads as exited.
        return defaultPrefs().getBoolean(exitedKey, true);
    }

    public static void setGetContactsPermission(boolean hasPersmission) {
        getDefaultEditor().putBoolean(getContactsPermissionKey, hasPersmission).apply();
    }

    public static boolean hasGetContactsPermission() {
        // Contacts permission reads as not granted until it is stored as true.
        return defaultPrefs().getBoolean(getContactsPermissionKey, false);
    }

    public static void setGetContactOperation(boolean went) {
        getDefaultEditor().putBoolean(getContactOperationKey, went).apply();
    }

    public static boolean isGetContactOperation() {
        // Returns false until setGetContactOperation(true) is stored.
        return defaultPrefs().getBoolean(getContactOperationKey, false);
    }

    public static void agreeLocationIfNotYet() {
        // The write is one-way and skipped when true is already stored. No shown method stores
        // false, so agreement cannot be withdrawn here.
        if (!isAgreeLocation()) {
            getDefaultEditor().putBoolean(agreeLocationKey, true).apply();
        }
    }

    public static boolean isAgreeLocation() {
        return defaultPrefs().getBoolean(agreeLocationKey, false);
    }

    public static int getDownloadNetworkChange() {
        // Returns 1 when no state has been stored.
        return defaultPrefs().getInt(downloadNetworkChangeKey, 1);
    }

    public static void setDownloadNetworkChange(int state) {
        getDefaultEditor().putInt(downloadNetworkChangeKey, state).apply();
    }

    private static final String initBookmarkFolderKey = "key_init_bookmark_folder";

    public static boolean isInitBookmarkFolder() {
        // Returns true until setInitBookmarkFolder(false) is stored.
        return defaultPrefs().getBoolean(initBookmarkFolderKey, true);
    }

    public static void setInitBookmarkFolder(boolean flag) {
        getDefaultEditor().putBoolean(initBookmarkFolderKey, flag).apply();
    }

    public static boolean isShowOpenFileDialog() {
        // The open-file dialog stays off until enableShowOpenFileDialog runs. The disable method
        // writes false rather than removing the key.
        return defaultPrefs().getBoolean(showOpenFileDialogKey, false);
    }

    public static void enableShowOpenFileDialog() {
        getDefaultEditor().putBoolean(showOpenFileDialogKey, true).apply();
    }

    public static void disableShowOpenFileDialog() {
        getDefaultEditor().putBoolean(showOpenFileDialogKey, false).apply();
    }

    public static void setUpdateWebCardTime(long time) {
        getDefaultEditor().putLong(updateWebCardTimeKey, time).apply();
    }

    public static long getUpdateWebCardTime() {
        // Returns 0 when the web card update time was never saved.
        return defaultPrefs().getLong(updateWebCardTimeKey, 0l);
    }

    /**
     * 设置ossafe开关值
     */
    public static void setOssafeSwitch(int ossafeSwitch) {
        getDefaultEditor().putInt(ossafeSwitchKey, ossafeSwitch).apply();
    }

    /**
     * 获取ossafe开关值
     */
    public static int getOssafeSwitch() {
        // The ossafe switch and the other int switches nearby read 0 when never stored, except
        // getUsercenterTextSwitch, which reads 1.
        return defaultPrefs().getInt(ossafeSwitchKey, 0);
    }

    /**
     * 设置平台广告开关值
     */
    public static void setPlatformAdsSwitch(int platformAdsSwitch) {
        getDefaultEditor().putInt(platformAdsSwitchKey, platformAdsSwitch).apply();
    }

    /**
     * 获取平台广告开关值
     */
    public static int getPlatformAdsSwitch() {
        return defaultPrefs().getInt(platformAdsSwitchKey, 0);
    }

    /**
     * 设置Turbo加速开关
     */
    public static void setTurboSwitch(int turboSwitch) {
        getDefaultEditor().putInt(turboSwitchKey, turboSwitch).apply();
    }

    /**
     * 获取Turbo加速开关
     */
    public static int getTurboSwitch() {
        return defaultPrefs().getInt(turboSwitchKey, 0);
    }

    /**
     * 设置天气开关状态
     */
    public static void setWeatherSwitch(int weatherSwitch) {
        getDefaultEditor().putInt(weatherSwitchKey, weatherSwitch).apply();
    }

    /**
     * 获取天气开关状态
     */
    public static int getWeatherSwitch() {
        return defaultPrefs().getInt(weatherSwitchKey, 0);
    }

    public static void setSitemailPageNum(int pageNum) {
        getDefaultEditor().putInt(sitemailPageNumKey, pageNum).apply();
    }

    public static int getSitemailPageNum() {
        // Returns 1 when no page number has been stored, so paging starts at page 1.
        return defaultPrefs().getInt(sitemailPageNumKey, 1);
    }

    public static void setSitemailPageNumCopy(int pageNum) {
        getDefaultEditor().putInt(sitemailPageNumCopyKey, pageNum).apply();
    }

    public static int getSitemailPageNumCopy() {
        return defaultPrefs().getInt(sitemailPageNumCopyKey, 1);
    }

    public static void setHasSiteMailNextPages(boolean hasNextPages) {
        getDefaultEditor().putBoolean(hasSiteMailNextPagesKey, hasNextPages).apply();
    }

    public static boolean hasSiteMailNextPages() {
        // Returns true until false is stored, so the first request assumes more pages exist.
        return defaultPrefs().getBoolean(hasSiteMailNextPagesKey, true);
    }

    public static void setAllowRequestSiteMail(boolean allowRequest) {
        getDefaultEditor().putBoolean(allowRequestSiteMailKey, allowRequest).apply();
    }

    public static boolean isAllowRequestSiteMail() {
        // Requests for site mail are not allowed until setAllowRequestSiteMail(true) is stored.
        return defaultPrefs().getBoolean(allowRequestSiteMailKey, false);
    }

    public static void setHasSystemNoticeNextPages(boolean hasNextPages) {
        getDefaultEditor().putBoolean(hasSystemNoticeNextPagesKey, hasNextPages).apply();
    }

    public static boolean hasSystemNoticeNextPages() {
        // Like hasSiteMailNextPages, this defaults to true when nothing has been stored.
        return defaultPrefs().getBoolean(hasSystemNoticeNextPagesKey, true);
    }

    /**
     * 设置用户中心文字开关
     */
    public static void setUsercenterTextSwitch(int usercenterTextSwitch) {
        getDefaultEditor().putInt(usercenterTextSwitchKey, usercenterTextSwitch).apply();
    }

    /**
     * 获取用户中心文字开关
     */
    public static int getUsercenterTextSwitch() {
        // Unlike most int switches in this class, this one falls back to 1.
        return defaultPrefs().getInt(usercenterTextSwitchKey, 1);
    }

    /**
     * 新手引导开关
     */
    public static void setNoviceGuideSwitch(int noviceGuideSwitch) {
        getDefaultEditor().putInt(noviceGuideSwitchKey, noviceGuideSwitch).apply();
    }

    /**
     * 掌阅开关
     */
    public static void setZhangyueSwitch(int zhangyueSwitch) {
        getDefaultEditor().putInt(zhangyueSwitchKey, zhangyueSwitch).apply();
    }

    public static void setAdvertInterceptSwitch(int value) {
        getDefaultEditor().putInt(advertInterceptSwitchKey, value).apply();
    }

    public static void setCcSdkSwitch(int value) {
        getDefaultEditor().putInt(ccSdkSwitchKey, value).apply();
    }

    /**
     * 任务完成提示开关
     */
    public static void setSearchTaskCompleteHint(int searchTaskCompleteHint) {
        getDefaultEditor().putInt(searchTaskCompleteHintKey, searchTaskCompleteHint).apply();
    }

    /**
     * 频道开关
     */
    public static void setChannelSwitch(int channelSwitch) {
        getDefaultEditor().putInt(channelSwitchKey, channelSwitch).apply();
    }

    /**
     * 获取频道开关值
     */
    public static int getChannelSwitch() {
        // Returns 0 when no channel switch value has been stored.
        return defaultPrefs().getInt(channelSwitchKey, 0);
    }

    /**
     * 设置Turbo代理状态
     */
    public static void setTurboProxyStatus(boolean initProxy) {
        getDefaultEditor().putBoolean(turboProxyStatusKey, initProxy).apply();
    }

    /**
     * 获取Turbo代理状态
     */
    public static boolean getTurboProxyStatus() {
        // Returns true until setTurboProxyStatus(false) is stored.
        return defaultPrefs().getBoolean(turboProxyStatusKey, true);
    }

    public static void setTurboImageMode(int value) {
        getDefaultEditor().putInt(turboImageModeKey, value).apply();
    }

    public static void setTurboAdblock(boolean adblock) {
        getDefaultEditor().putBoolean(turboAdblockKey, adblock).apply();
    }

    public static boolean isTurboAdblock() {
        // Ad blocking reads as enabled until false is stored.
        return defaultPrefs().getBoolean(turboAdblockKey, true);
    }

    public static void setTurboDay(long day) {
        getDefaultEditor().putLong(turboDayKey, day).apply();
    }

    public static long getTurboDay() {
        // Returns 0 when no day has been stored.
        return defaultPrefs().getLong(turboDayKey, 0l);
    }

    public static void setTurboTotalUncompressedSize(long size) {
        // The Turbo size and count setters overwrite the stored long and do not add to it. To keep
        // a running total, a caller reads the value with the getter, adds its delta and writes the
        // sum back.
        getDefaultEditor().putLong(turboTotalUncompressedSizeKey, size).apply();
    }

    public static long getTurboTotalUncompressedSize() {
        // Returns 0 for a counter that has never been written.
        return defaultPrefs().getLong(turboTotalUncompressedSizeKey, 0l);
    }

    public static void setTurboTotalCompressedSize(long size) {
        getDefaultEditor().putLong(turboTotalCompressedSizeKey, size).apply();
    }

    public static long getTurboTotalCompressedSize() {
        return defaultPrefs().getLong(turboTotalCompressedSizeKey, 0l);
    }

    public static void setTurboDayUncompressedSize(long size) {
        getDefaultEditor().putLong(turboDayUncompressedSizeKey, size).apply();
    }

    public static long getTurboDayUncompressedSize() {
        return defaultPrefs().getLong(turboDayUncompressedSizeKey, 0l);
    }

    public static void setTurboDayCompressedSize(long size) {
        getDefaultEditor().putLong(turboDayCompressedSizeKey, size).apply();
    }

    public static long getTurboDayCompressedSize() {
        return defaultPrefs().getLong(turboDayCompressedSizeKey, 0l);
    }

    public static void setTurboTotalAdblockNum(long totalNum) {
        // Replaces the stored total. Accumulation is left to the caller.
        getDefaultEditor().putLong(turboTotalAdblockNumKey, totalNum).apply();
    }

    public static long getTurboTotalAdblockNum() {
        return defaultPrefs().getLong(turboTotalAdblockNumKey, 0l);
    }

    public static void setLatitude(double latitude) {
        // The double is stored as text by string concatenation. For example, 31.25 is saved as
        // "31.25".
        String strLatitude = latitude + "";
        getDefaultEditor().putString(latitudeKey, strLatitude).apply();
    }

    public static double getLatitude() {
        String strLatitude = defaultPrefs().getString(latitudeKey, "0");
        // Returns 0.0 when absent, because the fallback is "0". Double.parseDouble throws
        // NumberFormatException if the stored text is not a number.
        return Double.parseDouble(strLatitude);
    }

    public static void setLongitude(double longtitude) {
        String strLongitude = longtitude + "";
        // The longitude is stored as text in the same way as the latitude, for example -0.5
        // becomes "-0.5".
        getDefaultEditor().putString(longitudeKey, strLongitude).apply();
    }

    public static double getLongitude() {
        String strLongitude = defaultPrefs().getString(longitudeKey, "0");
        // Returns 0.0 when absent. Non-numeric stored text makes Double.parseDouble throw.
        return Double.parseDouble(strLongitude);
    }

    public static void setSearchLikeWordsRecomTimestamp(long searchLikeWordsRecomTimestamp) {
        getDefaultEditor().putLong(searchLikeWordsRecomTimestampKey, searchLikeWordsRecomTimestamp).apply();
    }

    public static long getSearchLikeWordsRecomTimestamp() {
        // Returns 1 when no timestamp has been stored, like the other timestamp getters.
        return defaultPrefs().getLong(searchLikeWordsRecomTimestampKey, 1l);
    }


    /**
     * 获取系统版本号
     */
    public static String getAndroidVersion() {
        // Returns the user-visible release string from Build.VERSION.RELEASE, not the numeric SDK
        // level.
        String version = Build.VERSION.RELEASE;
        return version;
    }

    public static void setTaskLastLoginUid(String uid) {
        // Stores the uid in the main file through setStringPref with apply().
        setStringPref(taskLastLoginUidKey, uid);
    }

    public static HashSet<String> getDownloadSoftUidSet(String uid) {
        // The key is the prefix plus the uid, so uid "42" reads DOWNLOAD_SOFT_UID_42. A null uid
        // is concatenated as the text "null". An absent key gives an empty set, and a present one
        // gives the stored instance, which must not be changed.
        return (HashSet<String>) getStringSetByKey(downloadSoftUidPrefix + uid);
    }

    public static void setSearchwordDownloadItem(String searchWord, String javascript) {
        SharedPreferences sp = getPrefsByName(searchwordDownloadListPrefsName);
        // The search word itself is the key in the searchword download list file. A later call
        // with the same word replaces the earlier script.
        sp.edit().putString(searchWord, javascript).apply();
    }

    public static String getSearchwordDownloadItem(String searchWord) {
        SharedPreferences sp = getPrefsByName(searchwordDownloadListPrefsName);
        // Returns an empty string when no script is stored for the word.
        return sp.getString(searchWord, "");
    }

    public static void removeSearchwordDownloadItem(String searchWord) {
        SharedPreferences sp = getPrefsByName(searchwordDownloadListPrefsName);
        // Deletes only that word's entry and leaves the rest of the file as it is.
        sp.edit().remove(searchWord).apply();
    }

    /**
     * 设置要使用的内核的类型
     */
    public static void setWebCoreType(int type) {
        getDefaultEditor().putInt(webCoreTypeKey, type).apply();
    }

    /**
     * 获取要使用的内核的类型
     */
    public static int getWebCoreType() {
        // Returns -1, the same value as getUnsetValue(), when no core type has been chosen.
        return defaultPrefs().getInt(webCoreTypeKey, -1);
    }


    /**
     * 设置广告规则请求时间
     */
    public static void setRequestAdRuleTime(long time) {
        getDefaultEditor().putLong(requestAdRuleTimeKey, time).apply();
    }

    /**
     * 获取广告规则请求时间
     */
    public static long getRequestAdRuleTime() {
        // Returns 0 when no ad rule request time has been stored.
        return defaultPrefs().getLong(requestAdRuleTimeKey, 0);
    }

    public static void setUserGuideIsShow(int userGuideState) {
        getDefaultEditor().putInt(userGuideIsShowKey, userGuideState).apply();
    }

    /**
     * 用户引导是否显示
     */
    public static int getUserGuideIsShow() {
        // Returns 0 until a guide state is stored.
        return defaultPrefs().getInt(userGuideIsShowKey, 0);
    }

    /**
     * 设置版本开关时间戳
     */
    public static void setSwitchVersionTimestamp(long switchVersion) {
        getDefaultEditor().putLong(switchVersionTimestampKey, switchVersion).apply();
    }

    public static long getSwitchVersionTimestamp() {
        // Returns 1 when no switch version timestamp has been stored.
        return defaultPrefs().getLong(switchVersionTimestampKey, 1L);
    }

    public static void setSwitchVersion(String key) {
        // Opens its own editor through defaultPrefs().edit(), which is equivalent to
        // getDefaultEditor().
        defaultPrefs().edit().putString(switchVersionKey, key).apply();
    }

    public static String getSwitchVersion(String defKey) {
        // The fallback is whatever the caller passes, so an absent key returns defKey unchanged.
        return defaultPrefs().getString(switchVersionKey,defKey);
    }

    public static boolean isHomeFirstPage() {
        // Reads from the NoRecovery file and returns true when the key is absent.
        // isCardHomeFirstPage keeps a separate flag in the main file.
        return getPrefsByName(noRecoveryPrefsName).getBoolean(isHomeFirstPageKey, true);
    }

    public static void setHomeFirstPage(boolean isHomeFirstPage) {
        getPrefsByName(noRecoveryPrefsName).edit().putBoolean(isHomeFirstPageKey, isHomeFirstPage)
                .apply();
    }

    /**
     * 保存上次程序退出到后台的时间
     */
    public static void saveBrowserLastInvisibleTime() {
        // Stores the current wall-clock time in milliseconds in the info stream file, not the main
        // file.
        getInfoStreamEditor().putLong(browserLastInvisibleTimeKey, System.currentTimeMillis()).apply();
    }

    /**
     * 获取上次程序退出到后台的时间
     *
     * @return 上次程序退出到后台的时间
     */
    public static final long getBrowserLastInvisibleTime() {
        // Returns 0 when the app has never recorded going to the background.
        return infoStreamPrefs().getLong(browserLastInvisibleTimeKey, 0);
    }

    /**
     * 获取信息流打开类型
     *
     * @return 信息流打开类型，默认为1
     */
    public static final int getInfoStreamLaunchType() {
        return infoStreamPrefs().getInt(infoStreamLaunchTypeKey, 1);
    }

    /**
     * 设置信息流打开类型，并设置信息流打开标识
     *
     * @param launchType 信息流打开类型
     */
    public static final void setInfoStreamLaunchType(int launchType) {
        // The type is written first, and then a separate editor raises the launch tag. Both are in
        // memory by the time this returns. The tag stays true until setInfoStreamLaunchTag(false)
        // clears it.
        getInfoStreamEditor().putInt(infoStreamLaunchTypeKey, launchType).apply();
        setInfoStreamLaunchTag(true);
    }

    /**
     * 获取信息流打开标识
     *
     * @return 信息流打开标识
     */
    public static final boolean getInfoStreamLaunchTag() {
        return infoStreamPrefs().getBoolean(infoStreamLaunchTagKey, false);
    }

    /**
     * 设置信息流打开标识
     *
     * @param tag 信息流打开标识
     */
    public static final void setInfoStreamLaunchTag(boolean tag) {
        getInfoStreamEditor().putBoolean(infoStreamLaunchTagKey, tag).apply();
    }

    /**
     * 获取信息流打开时间
     *
     * @return 信息流打开时间
     */
    public static final long getInfoStreamLaunchTime() {
        // When nothing is saved, the fallback is the current time, so elapsed time measured from
        // this value starts near zero.
        return infoStreamPrefs().getLong(infoStreamLaunchTimeKey, System.currentTimeMillis());
    }

    /**
     * 保存信息流点击当前时间
     */
    public static void saveInfoStreamLaunchTime() {
        // Overwrites the previous launch time in the info stream file.
        getInfoStreamEditor().putLong(infoStreamLaunchTimeKey, System.currentTimeMillis()).apply();
    }

    /**
     * 保存上次进信息流的城市
     *
     * @param city 城市
     */
    public static void setLastCity(String city) {
        getInfoStreamEditor().putString(lastCityKey, city).apply();
    }

    /**
     * 获取上次进信息流的城市
     *
     * @return 城市
     */
    public static final String getLastCity() {
        // Returns an empty string when no city was saved.
        return infoStreamPrefs().getString(lastCityKey, "");
    }

    /**
     * 保存当前定位到的城市
     *
     * @param city 城市
     */
    public static void setCurrentCity(String city) {
        getInfoStreamEditor().putString(currentCityKey, city).apply();
    }

    /**
     * 获取当前定位到的城市
     *
     * @return 城市
     */
    public static final String getCurrentCity() {
        // Returns an empty string until a located city is stored.
        return infoStreamPrefs().getString(currentCityKey, "");
    }

    public static String getImei() {
        // Reads the key_imei entry from the main file and returns an empty string when absent.
        // This is separate from the encoded value handled by getEncodedImei.
        return defaultPrefs().getString(imeiKey, "");
    }

    public static void setImei(String imei) {
        getDefaultEditor().putString(imeiKey, imei).apply();
    }

    /**
     * 保存卡片banner广告
     */
    public static void setCardBannerAds(String json) {
        Log.e("cardBannerAds", "saveBannerAds " + json);
        // Replaces the whole JSON string under cardBannerAdsKey. The info stream and splash
        // setters below do the same for their own keys.
        getDefaultEditor().putString(cardBannerAdsKey, json).apply();
    }

    /**
     * 保存信息流广告
     */
    public static void setInfoStreamBannerAds(String json) {
        Log.e("infoStreamBannerAds", "saveBannerAds " + json);
        getDefaultEditor().putString(infoStreamAdsKey, json).apply();
    }

    /**
     * 保存闪屏广告的json
     */
    public static void setSplashAdsJson(String json) {
        getDefaultEditor().putString(splashAdsJsonKey, json).apply();
        Log.e("splashAds","saveSplashAds " + json);
    }

    /**
     * 设置是否记录x5 core版本
     */
    public static void setRecordX5Core(boolean bln) {
        getDefaultEditor().putBoolean(recordX5CoreKey, bln).apply();
    }

    /**
     * 是否记录x5 core版本
     */
    public static boolean isRecordX5Core() {
        // Returns false until setRecordX5Core(true) is stored.
        return defaultPrefs().getBoolean(recordX5CoreKey, false);
    }

    /**
     * 设置语音搜索开关
     */
    public static void setSpeechSearchSwitch(int switchValue) {
        getDefaultEditor().putInt(speechSearchSwitchKey, switchValue).apply();
    }

    public static boolean isCardHomeFirstPage() {
        // Reads from the main file and returns true when absent. This flag is separate from
        // isHomeFirstPage in the NoRecovery file.
        return defaultPrefs().getBoolean(isCardHomeFirstPageKey, true);
    }

    public static void setCardHomeFirstPage(boolean isHomeFirstPage) {
        getDefaultEditor().putBoolean(isCardHomeFirstPageKey, isHomeFirstPage).apply();
    }

    public static void setWebWhiteListSet(Set<String> set) {
        // This and the next two setters replace the whole stored set with apply(). Passing a set
        // that is missing earlier items drops those items.
        getDefaultEditor().putStringSet(webWhiteListSetKey, set).apply();
    }

    public static void setUrlJumpAppWhiteList(Set<String> set) {
        getDefaultEditor().putStringSet(urlJumpAppWhiteListKey, set).apply();
    }

    public static void setSearchUrlPatternsList(Set<String> set) {
        getDefaultEditor().putStringSet(searchUrlPatternsListKey, set).apply();
    }

    /**
     * 设置lplugin搜索开关
     */
    public static void setLpluginSearchSwitch(int value) {
        getDefaultEditor().putInt(lpluginSearchSwitchKey, value).apply();
    }

    public static void enableAddLpluginSearch() {
        // A one-way switch: it writes true, and no shown method writes false to this key.
        getDefaultEditor().putBoolean(addLpluginSearchKey, true).apply();
    }

    public static boolean isAddLpluginSearch() {
        // Returns false until enableAddLpluginSearch has run.
        return defaultPrefs().getBoolean(addLpluginSearchKey, false);
    }

    /**
     * 设置lplugin信息流开关
     */
    public static void setLpluginInfoSwitch(int value) {
        getDefaultEditor().putInt(lpluginInfoSwitchKey, value).apply();
    }

    public static void enableAddLpluginInfo() {
        // A one-way switch like enableAddLpluginSearch, but for the info entry.
        getDefaultEditor().putBoolean(addLpluginInfoKey, true).apply();
    }

    public static boolean isAddLpluginInfo() {
        return defaultPrefs().getBoolean(addLpluginInfoKey, false);
    }

    public static void setHotTopicNewTime(String time) {
        getDefaultEditor().putString(hotTopicNewTimeKey, time).apply();
    }

    public static String getHotTopicNewTime() {
        // The time is kept as a string, and the fallback is the text "0", not an empty string.
        return defaultPrefs().getString(hotTopicNewTimeKey, "0");
    }

    /**
     * 保存返回后台列表
     */
    public static void setReturnToBackgroundList(Set<String> set) {
        // Replaces the stored set entirely with apply().
        getDefaultEditor().putStringSet(returnToBackgroundListKey, set).apply();
    }


    /**
     * 文章评论开关
     */
    public static void setArticleCommentSwitch(int value) {
        getDefaultEditor().putInt(articleCommentSwitchKey, value).apply();
    }

    private static final String activePushExpenseIdsKey = "key_active_push_expense_ids";

    public static void addActivePushExpenseId(String expenseId) {
        // The stored instance is only read here. The new id is added to a separate HashSet built
        // from it.
        Set<String> expenseIdSet = getStringSetByKey(activePushExpenseIdsKey);
        HashSet<String> hashSet = new HashSet<>();
        hashSet.addAll(expenseIdSet);
        hashSet.add(expenseId);
        // This writes even when the id was already present, so a duplicate still costs one
        // synchronous commit with unchanged contents.
        saveStringSet(activePushExpenseIdsKey, hashSet);
    }

    public static Set<String> getActivePushExpenseIds() {
        // Returns the stored instance, or an empty set when none is stored. Callers must not
        // modify it.
        return getStringSetByKey(activePushExpenseIdsKey);
    }

    public static void clearActivePushExpenseIds() {
        Set<String> expenseIdSet = getStringSetByKey(activePushExpenseIdsKey);
        HashSet<String> hashSet = new HashSet<>(expenseIdSet);
        // Clears a copy and saves the empty set, so the key stays present with no members.
        // getActivePushExpenseIds then returns an empty set, the same result as a missing key.
        hashSet.clear();
        saveStringSet(activePushExpenseIdsKey, hashSet);
    }

    public static void setSpDepLnkFlag(String packageName, boolean isShowDownDialog) {
        SharedPreferences sp = getPrefsByName(depLnkPrefsName);
        // Encodes the flag as 1 for true and 2 for false, so that 0 can mean never stored. The
        // write uses commit() and blocks until it reaches disk.
        sp.edit().putInt(packageName, isShowDownDialog ? 1 : 2).commit();
    }

    public static int getSpDepLnkFlag(String packageName) {
        SharedPreferences sp = getPrefsByName(depLnkPrefsName);
        // There are three possible results: 1 means show the dialog, 2 means do not, and 0 means
        // no flag was ever saved for this package.
        return sp.getInt(packageName, 0);
    }

    public static void clearSpDepLnk() {
        SharedPreferences sp = getPrefsByName(depLnkPrefsName);
        // Removes every package's flag in the deep-link file. Afterwards getSpDepLnkFlag returns 0
        // for all packages.
        sp.edit().clear().apply();
    }

}
