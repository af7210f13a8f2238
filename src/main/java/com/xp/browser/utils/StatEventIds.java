/*
 * Holds string event ids and label values for statistics, plus two int source types. All are
 * compile-time constants, so the compiler copies their values into every class that uses them:
 * changing a value needs those classes rebuilt, and the value, not the constant's name, is the
 * text that gets used. Several constants share one value, so code receiving a string cannot tell
 * which of them was used.
 */
package com.xp.browser.utils;

public class StatEventIds {

    /**
     * Counts every search, next to the finer search_ ids at the end of the class.
     */
    public static final String SEARCH_ALL = "search_all";                                //搜索总次数

    /**
     * Scanner ids; the spelling of each value is what is sent, even where it differs from the
     * constant name.
     */
    public static final String SCAN_CLICK = "scan_click";                             //扫描界面激活
    public static final String SCAN_SUCCEED = "scan_succeed";                         //扫描成功
    public static final String SCAN_OPEN_ALBUM = "scan_open_album";                   //二维码扫描相册功能打开
    public static final String SCAN_ALBUM_SUCCEED = "scan_album_succeed";             //图库二维码成功率
    public static final String SCAN_OPEN_LIGHTS = "san_open_lights";                  //二维码扫描灯操作

    /**
     * Multi-window ids all share the changtab_ prefix, which groups them when ids are listed by
     * name.
     */
    public static final String CHANGTAB_ADD = "changtab_add";                         //多窗口新增窗口
    public static final String CHANGTAB_REMOVE = "changtab_remove";                   //多窗口删除窗口
    public static final String CHANGTAB_SEARCH_ENGINE_CLICK = "changtab_search_engine_click";             //多窗口搜索按钮点击

    public static final String MAINMENU_FORWARD = "mainmenu_forward";                 //菜单按钮―前进
    public static final String MAINMENU_BACK = "mainmenu_back";                       //菜单按钮―后退
    public static final String MAINMENU_MENU = "mainmenu_menu";                      //菜单按钮―菜单
    public static final String MAINMENU_HOME = "mainmenu_home";                       //菜单按钮―首页
    public static final String MAINMENU_CHANGTAB = "mainmenu_changtab";               //菜单按钮―多窗口
    public static final String MAINMENU_INVISIBLE_MODE = "mainmenu_invisiblemode";    //菜单按钮―无痕模式
    public static final String MAINMENU_BOOKMARK = "mainmenu_bookmark";               //菜单按钮―书签
    /**
     * BOOKMARK_ADD_SHOW and BOOKMARK_ADD_SUCCEED form a show and succeed pair for adding a
     * bookmark.
     */
    public static final String BOOKMARK_ADD_SHOW = "bookmark_add_show";
    public static final String BOOKMARK_ADD_SUCCEED = "bookmark_add_succeed";
    public static final String MAINMENU_DOWNLOAD = "mainmenu_download";               //菜单按钮―下载
    public static final String DOWNLOAD_START = "downlaod_start";                     //下载开始
    public static final String DOWNLOAD_PAUSE = "download_pause";                     //下载暂停
    public static final String DOWNLOAD_CANCEL = "download_cancel";                   //下载取消
    public static final String DOWNLOAD_SUCCEED = "download_succeed";                 //下载成功
    public static final String DOWNLOAD_FAILED = "download_failed";                   //下载失败
    public static final String MAINMENU_REFRESH = "mainmenu_refresh";                 //菜单按钮―刷新
    public static final String MAINMENU_SETTINGS = "mainmenu_settings";               //菜单按钮―设置
    /**
     * VALUE_0 holds the same string as SUB_TYPE_0 and SLOT_0 further down, all "0".
     */
    public static final String VALUE_0 = "0";
    public static final String SETTINGS_ABOUT_WEBSITE = "settings_about_website";     //关于页官网
    public static final String SETTINGS_ABOUT_INFO = "settings_about_info";           //关于页使用条款和隐私
    public static final String SETTINGS_SYNC_BOOKMARKS = "settings_sync_bookmarks";   //同步书签页
    public static final String SETTINGS_SYNC_HISTORY = "settings_sync_history";       //同步历史页
    public static final String SETTINGS_PUSH_SWITCH = "settings_push_switch";         //通知栏推送开关
    public static final String SETTINGS_QUITE_SWITCH = "settings_quite_switch";       //退出入口开关
    /**
     * The ad-block switch is reported as two ids, one per direction, rather than one id with an on
     * or off label.
     */
    public static final String ADBLOCK_ON = "adblock_on";                             //广告屏蔽开
    public static final String ADBLOCK_OFF = "adblock_off";                           //广告屏蔽关
    /**
     * Weather ids: two for entering pages, one for a chosen city, and a success and failure pair
     * for automatic location.
     */
    public static final String WEATHER_PAGE_ENTER = "weather_page_enter";             //进入天气页
    public static final String WEATHER_CHOOSE_CITY_PAGE_ENTER = "weather_choose_city_page_enter"; //打开城市选择页
    public static final String WEATHER_CHOOSE_CITY = "weather_choose_city";           //选择城市
    public static final String WEATHER_POSITIONING_SUCCEED = "weather_positioning_succeed"; //自动定位成功
    public static final String WEATHER_POSITIONING_FAILED = "weather_positioning_failed";   //自动定位失败

    /**
     * HOTWORD_CLICK and HOTWORD_CHANGE_CLICK differ from the search_hotwords ids at the end, and
     * HOTWORD_SEARCH_CLICK further down is yet another id.
     */
    public static final String HOTWORD_CLICK = "hotword_click";                       //热词点击次数
    public static final String HOTWORD_CHANGE_CLICK = "hotword_change_click";         //换一换点击次数
    public static final String SKIP_GUIDE = "skip_guide";                             //跳过引导
    /**
     * News mode also uses separate on and off ids, like the ad-block switch.
     */
    public static final String NEWS_MODE_ON = "news_mode_on";                         //推荐资讯模式开
    public static final String NEWS_MODE_OFF = "news_mode_off";
    public static final String CHANNEL_MANAGE_PAGE = "channel_manage_page";         //资讯频道管理页
    public static final String HOTSITE_CLICK = "hotsite_click";                       //热门网站点击
    /**
     * Online app ids; more follow further down for bookmark, custom, custom desktop and click.
     */
    public static final String ONLINEAPP_ENTER = "onlineapp_enter";                   //在线应用入口
    public static final String ONLINEAPP_WEBSITE = "onlineapp_website";               //在线应用网址
    public static final String ONLINEAPP_ADDBUTTON = "onlineapp_addbutton";           //在线应用添加按钮
    public static final String ONLINEAPP_DELETE = "onlineapp_delete";               //在线应用删除次数
    public static final String ONLINEAPP_DRAG_DESKTOP = "onlineapp_drag_desktop";   //在线应用拖动桌面次数
    public static final String ONLINEAPP_ADD_RECURL = "onlineapp_add_recurl";

    /**
     * Further mainmenu_ ids for no-picture, screen light, night mode and exit, apart from the menu
     * button group above.
     */
    public static final String MAINMENU_NO_PICTURE = "mainmenu_nopicture";
    public static final String MAINMENU_SCREEN_LIGHT = "mainmenu_screenlight";
    public static final String MAINMENU_NIGHT_MODE = "mainmenu_night_mode";
    public static final String MAINMENU_EXIT = "mainmenu_exit";


    /**
     * Most settings items come as a _show id paired with a _change or action id;
     * SETTINGS_CLEARDATA is the action for SETTINGS_CLEARDATA_SHOW.
     */
    public static final String SETTINGS_SEARCHENGINE_SHOW = "settings_searchengine_show";
    public static final String SETTINGS_SEARCHENGINE_CHANGE = "settings_searchengine_change";
    public static final String SETTINGS_WORDSIZE_SHOW = "settings_wordsize_show";
    public static final String SETTINGS_WORDSIZE_CHANGE = "settings_wordsize_change";
    public static final String SETTINGS_UA_SHOW = "settings_ua_show";
    public static final String SETTINGS_UA_CHANGE = "settings_ua_change";
    public static final String SETTINGS_CLEARDATA_SHOW = "settings_cleardata_show";
    public static final String SETTINGS_CLEARDATA = "settings_cleardata";
    public static final String SETTINGS_DEFAULT_BROWSER = "settings_default_browser";
    public static final String SETTINGS_SYNC_BOOKMARKS_HISTORY = "settings_sync_bookmarks_history";
    public static final String SETTINGS_ABOUT = "settings_about";
    public static final String PRODUCE_DESCRIPTION = "produce_description";
    public static final String SETTINGS_DOWNLOAD_FOLDER = "settings_download_folder";
    public static final String SETTINGS_MESSAGE = "settings_message";
    public static final String SETTINGS_FEEDBACK = "settings_feedback";
    /**
     * Update ids follow one update through check, dialog shown, download start and success,
     * install shown and install success.
     */
    public static final String UPDATE_CHECK = "update_check";
    public static final String UPDATE_DIALOG_SHOW = "update_dialog_show";
    public static final String UPDATE_DOWNLOAD_START = "update_download_start";
    public static final String UPDATE_DOWNLOAD_SUCCEED = "update_download_succeed";
    public static final String UPDATE_INSTALL_SHOW = "update_install_show";
    public static final String UPDATE_INSTALL_SUCCEED = "update_install_succeed";
    public static final String SETTINGS_RECOVERY = "settings_recovery";

    /**
     * VALUE_1, SUB_TYPE_1 and SLOT_1 all hold "1", and CUSTOM_PUSH_TYPE_2, SUB_TYPE_2, SLOT_2 and
     * VALUE_2 all hold "2".
     */
    public static final String VALUE_1 = "1";
    public static final String CUSTOM_PUSH_CLICK = "custom_push_click";
    public static final String CUSTOM_PUSH_TYPE_2 = "2";
    /**
     * SUB_TYPE_0 to SUB_TYPE_6 hold the digits 0 to 6 as strings.
     */
    public static final String SUB_TYPE_0 = "0";
    public static final String SUB_TYPE_1 = "1";
    public static final String SUB_TYPE_2 = "2";
    public static final String SUB_TYPE_3 = "3";
    public static final String SUB_TYPE_4 = "4";
    public static final String SUB_TYPE_5 = "5";
    public static final String SUB_TYPE_6 = "6";

    /**
     * Show and click pairs for two kinds of news item; SLOT_0 to SLOT_2 hold "0" to "2".
     */
    public static final String NEWS_TOUTIAO_SHOW = "news_toutiao_show";
    public static final String NEWS_TOUTIAO_CLICK = "news_toutiao_click";
    public static final String NEWS_AD_SHOW = "news_ad_show";
    public static final String NEWS_AD_CLICK = "news_ad_click";
    public static final String SLOT_0 = "0";
    public static final String SLOT_1 = "1";
    public static final String SLOT_2 = "2";

    public static final String ONLINEAPP_BOOKMARK = "onlineapp_bookmark";
    public static final String ONLINEAPP_CUSTOM = "onlineapp_custom";
    public static final String ONLINEAPP_CUSTOM_DESKTOP = "onlineapp_custom_desktop";
    public static final String ONLINEAPP_CLICK = "onlineapp_click";

    public static final String CRASH_RECOVERY_WEBSITE = "crash_recovery_website";
    public static final String SHARE_CLICK = "share_click";
    public static final String SHARE_STATE = "share_state";
    public static final String SMART_SEARCH_SHOW = "smart_search_show";
    public static final String SMART_SEARCH_CLICK = "smart_search_click";
    public static final String SEARCH_CLIPBOARD = "search_clipboard";

    /**
     * Gesture ids are separate from MAINMENU_FORWARD and MAINMENU_BACK, so button and gesture
     * navigation are counted apart.
     */
    public static final String GESTURE_FORWARD = "gesture_forward";
    public static final String GESTURE_BACK = "gesture_back";
    public static final String HOTWORD_SEARCH_CLICK = "hotword_search_click";
    public static final String ROOT_FINISH = "root_finish";
    public static final String ROOT_START = "root_start";



    public static final String EMPTY_NAME_1 = "";
    public static final String EMPTY_NAME_2 = "";
    public static final String GDT_AD_DOWNLOAD = "gdt_ad_download";

    // 广告类型
    public static final String NATIVE_TYPE = "native";
    /**
     * NATIVE_TYPE and SPLASH_TYPE are plain words with no prefix or suffix.
     */
    public static final String SPLASH_TYPE = "splash";

    // 事件后缀
    public static final String SUFFIX_DOWNLOAD_START = "_download_start";
    /**
     * Each suffix begins with an underscore and holds no type, so a full id needs another string
     * in front of it.
     */
    public static final String SUFFIX_DOWNLOAD_END = "_download_end";
    public static final String SUFFIX_INSTALL = "_install";

    /**
     * SOURCE_TYPE_3 and SOURCE_TYPE_5 are ints, unlike every other constant here, and no 4 is
     * declared.
     */
    public static final int SOURCE_TYPE_3 = 3;

    public static final int SOURCE_TYPE_5 = 5;

    //私人定制
    public static final String CUSTOM_PUSH_SHOW = "custom_push_show";
    /**
     * CUSTOM_PUSH_SHOW pairs with CUSTOM_PUSH_CLICK further up; VALUE_0 to VALUE_4 together cover
     * "0" to "4".
     */
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";
    public static final String VALUE_4 = "4";

    /**
     * Start-page ad ids cover show, skip, click, download and download success.
     */
    public static final String STARTPAGEAD_SHOW = "startpagead_show";
    public static final String STARTPAGEAD_SKIP = "startpagead_skip";
    public static final String STARTPAGEAD_CLICK = "startpagead_click";
    public static final String STARTPAGEAD_DOWNLOAD = "startpagead_download";
    public static final String STARTPAGEAD_DOWNLOAD_SUCCEED = "startpagead_download_succeed";

    /**
     * Background-site ids mirror the start-page ad set but end in _success rather than _succeed.
     */
    public static final String BACKGROUND_SITE_SHOW = "background_site_show";
    public static final String BACKGROUND_SITE_CLICK = "background_site_click";
    public static final String BACKGROUND_SITE_DOWNLOAD = "background_site_download";
    public static final String BACKGROUND_SITE_DOWNLOAD_SUCCESS = "background_site_download_success";

    /**
     * These aliases hold the very same strings as NEWS_AD_CLICK and NEWS_TOUTIAO_CLICK, so reports
     * through either name count as one event.
     */
    public static final String NEWS_AD_CLICK_ALT = NEWS_AD_CLICK;
    public static final String NEWS_TOUTIAO_CLICK_ALT = NEWS_TOUTIAO_CLICK;

    /**
     * Search-screen ids; SEARCH_HOTWORDS and SEARCH_HOTWORDS_CHANGE are distinct strings from
     * HOTWORD_CLICK and HOTWORD_CHANGE_CLICK, so the two sets are counted apart.
     */
    public static final String SEARCH_BAR_CLICK = "search_bar_click";       //搜索框点击次数统计
    public static final String SEARCH_CLICK = "search_click";               //搜索按钮点击次数
    public static final String SEARCH_CLEAR_WORDS = "search_clear_words";   //搜索框输入内容清除次数
    public static final String SEARCH_RECOMMENDSITES = "search_recommendsites"; //推荐网站点击次数
    public static final String SEARCH_MATCH = "search_match";               //关联词点击次数
    public static final String SEARCH_HISTORY = "search_history";           //历史记录点击次数
    public static final String SEARCH_HOTWORDS = "search_hotwords";         //热词点击次数
    public static final String SEARCH_HOTWORDS_CHANGE = "search_hotwords_change"; //热词"换一换"点击次数
    public static final String SEARCH_FAST_WORD = "search_fast_word";               //快捷词点击次数
    public static final String SEARCH_CLIEAR_HISTORY = "search_cliear_history";     //清除历史记录次数
}
