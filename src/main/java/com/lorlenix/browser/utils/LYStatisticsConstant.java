/*
 * String event ids and labels passed to `LYStatistics.onEvent`, grouped by screen or feature, plus
 * two int ad-type codes and ad label pieces. Only the string values reach the analytics agent, and
 * many differ from their constant names. Renaming a constant therefore changes nothing that is
 * reported, while editing a value changes the id that is sent.
 */
package com.lorlenix.browser.utils;

public class LYStatisticsConstant {
	
	/**
	 * Digits kept as strings so they fit the String label parameter of `onEvent(eventId,
	 * eventLabel)`; passing `LABEL_TWO` sends the label "2".
	 */
	public static final String LABEL_ZERO = "0";
	public static final String LABEL_ONE = "1";
	public static final String LABEL_TWO = "2";
	public static final String LABEL_THREE = "3";
	public static final String LABEL_FOUR = "4";
	
	/**
	 * Each on/off state is its own event id rather than one id with an on or off label.
	 */
	public static final String NEWS_MODE_ON = "news_mode_on";
	public static final String NEWS_MODE_OFF = "news_mode_off";
	
	public static final String ADBLOCK_ON = "adblock_on";
	public static final String ADBLOCK_OFF = "adblock_off";
	
	public static final String CRASH_RECOVERY_WEBSITE = "crash_recovery_website";
	
	/**
	 * Every value in this group shares the prefix "onlineapp_", which groups them when ids are
	 * listed by name.
	 */
	public static final String ONLINEAPP_WEBSITE = "onlineapp_website";
	public static final String ONLINEAPP_BOOKMARK = "onlineapp_bookmark";
	public static final String ONLINEAPP_CUSTOM = "onlineapp_custom";
	public static final String ONLINEAPP_CUSTOM_DESKTOP = "onlineapp_custom_desktop";
	public static final String ONLINEAPP_ADDBUTTON = "onlineapp_addbutton";
	public static final String ONLINEAPP_ADD_RECURL = "onlineapp_add_recurl";
	public static final String ONLINEAPP_DELETE = "onlineapp_delete";
	public static final String ONLINEAPP_DRAG_DESKTOP = "onlineapp_drag_desktop";
	public static final String ONLINEAPP_ENTER = "onlineapp_enter";
	
	/**
	 * 搜索发现部分的统计
	 */
	//搜索发现-首页
	public static final String SEARCH_HOTWORDS = "search_hotwords";
	public static final String SEARCH_HOTWORDS_CHANGE = "search_hotwords_change";
	/**
	 * The value says "recommendsites" although the name says RECOMMENDURL; reports must be read by
	 * the value.
	 */
	public static final String SEARCH_RECOMMENDURL = "search_recommendsites";
	//搜索发现-搜索页
	public static final String SEARCH_HISTORY = "search_history";
	public static final String SEARCH_CLIEAR_HISTORY = "search_cliear_history";
	public static final String SEARCH_CLIPBOARD = "search_clipboard";
	//搜索框
	public static final String SEARCH_BAR_CLICK = "search_bar_click";
	public static final String SEARCH_FAST_WORD = "search_fast_word";
	//删除小叉
	public static final String SEARCH_CLEAR_WORDS = "search_clear_words";
	//搜索按钮点击
	public static final String SEARCH_CLICK = "search_click";
	//搜索联想词
	public static final String SEARCH_KEYWORDS_MATCH = "search_match";
	
	
	/**
	 * 启动营销广告
	 */
	public static final String SPLASHAD_SHOW = "startpagead_show";
	/**
	 * Values use the prefix "startpagead_", not "splashad", so searching reports by the constant
	 * name finds nothing.
	 */
	public static final String SPLASHAD_CLICK = "startpagead_click";
	public static final String SPLASHAD_SKIP = "startpagead_skip";
	public static final String SPLASHAD_DOWNLOAD = "startpagead_download";
	public static final String SPLASHAD_DOWNLOAD_SUCCEED = "startpagead_download_succeed";
	
	/**
	 * 多标签
	 */
	public static final String TITLEBAR_SEARH_ENGINE_CLICK = "changtab_search_engine_click";
	/**
	 * All three values start with "changtab_"; the search engine click belongs to that group even
	 * though its name begins with TITLEBAR.
	 */
	public static final String TITLEBAR_ADD_BOOKMARK = "changtab_add";
	public static final String TITLEBAR_REMOVE_BOOKMARK = "changtab_remove";
	
	/**
	 * 主菜单
	 */
	public static final String MAIN_MENU_ADDBOOKMARK = "bookmark_add_show";
	/**
	 * `MAIN_MENU_ADDBOOKMARK` is sent as "bookmark_add_show", outside the "mainmenu_" prefix the
	 * rest of this group uses.
	 */
	public static final String MAIN_MENU_FAVORTIE = "mainmenu_bookmark";
	public static final String MAIN_MENU_DOWNLOAD = "mainmenu_download";
	public static final String MAIN_MENU_NIGHT_MODE = "mainmenu_night_mode";
	public static final String MAIN_MENU_LONG_SCREEM_BRIGHTNESS = "mainmenu_screenlight";
	public static final String MAIN_MENU_NOIMAGE_MODE = "mainmenu_nopicture";
	public static final String MAIN_MENU_SETTING = "mainmenu_settings";
	public static final String MAIN_MENU_INCOGNITO = "mainmenu_invisiblemode";
	public static final String MAIN_MENU_REFRESH = "mainmenu_refresh";
	public static final String MAIN_MENU_QUIT_CONFIRM = "mainmenu_exit";
	
	/**
	 * 自动更新
	 */
	public static final String UPGRADE_INSTALL_SHOW = "update_install_show";
	/**
	 * Values use "update_" while the names use UPGRADE; `SETTINGS_UPDATE` below shares that
	 * "update_" prefix.
	 */
	public static final String UPGRADE_INSTALL_SUCCEED = "update_install_succeed";
	public static final String UPGRADE_DOWNLOAD_START = "update_download_start";
	public static final String UPGRADE_DOWNLOAD_SUCCEED = "update_download_succeed";

	/**
	 * 底部工具条
	 */
	public static final String TOOL_BAR_BACK = "mainmenu_back";
	/**
	 * These share the "mainmenu_" prefix with the main menu group, so tool bar and main menu taps
	 * are told apart only by the rest of the id. `BrowserBaseView`'s click handler sends them.
	 */
	public static final String TOOL_BAR_FORWARD = "mainmenu_forward";
	public static final String TOOL_BAR_HOME = "mainmenu_home";
	public static final String TOOL_BAR_MENU = "mainmenu_menu";
	public static final String TOOL_BAR_CHANGETAB = "mainmenu_changtab";
	
	/**
	 * 设置界面
	 */
	public static final String SETTINGS_FONTSIZE_SHOW = "settings_wordsize_show";
	/**
	 * The font size events are sent with "wordsize" in the id.
	 */
	public static final String SETTINGS_FONTSIZE_CHANGE = "settings_wordsize_change";

	public static final String SETTINGS_SEARCHENGINE_SHOW = "settings_searchengine_show";
	public static final String SETTINGS_SEARCHENGINE_CHANGE = "settings_searchengine_change";
	
	public static final String SETTINGS_CLEARDATA_SHOW = "settings_cleardata_show";
	public static final String SETTINGS_CLEARDATA = "settings_cleardata";
	
	/**
	 * Sent as "update_check", which sits with the update events rather than the "settings_" ones.
	 */
	public static final String SETTINGS_UPDATE = "update_check";
	
	public static final String SETTINGS_QUITE_SWITCH = "settings_quite_switch";
	
	public static final String SETTINGS_DEFAULT_BROWSER = "settings_default_browser";
	
	public static final String SETTINGS_PUSH_SWITCH = "settings_push_switch";
	
	public static final String SETTINGS_ABOUT = "settings_about";
	public static final String SETTINGS_ABOUT_WEBSITE = "settings_about_website";
	public static final String SETTINGS_ABOUT_INFO = "settings_about_info";
	
	public static final String SETTINGS_FEEDBACK = "settings_feedback";
	
	public static final String SETTINGS_MESSAGE = "settings_message";
	
	public static final String SETTINGS_RECOVERY = "settings_recovery";
	
	/**
	 *分享相关 
	 */
	public static final String SHARE_CLICK = "share_click";
	
	/**
	 * A single id for share state; any detail has to travel in the label.
	 */
	public static final String SHARE_STATE = "share_state";
	
	/**
	 * 其他
	 */
	
	public static final String BOOKMARK_ADD_SUCCEED = "bookmark_add_succeed";
	
	public static final String DOWNLAOD_START = "downlaod_start";
	public static final String DOWNLOAD_CANCEL = "download_cancel";
	public static final String DOWNLOAD_PAUSE = "download_pause";
	public static final String DOWNLOAD_SUCCEED = "download_succeed";
	public static final String DOWNLOAD_FAILED = "download_failed";

	public static final String PRODUCE_DESCRIPTION = "produce_description";
	
	
	/**
	 * Root相关统计
	 */
	public static final String ROOT_START = "root_start";
	/**
	 * Start and finish are separate ids, so one can be counted without the other.
	 */
	public static final String ROOT_FINISH = "root_finish";

	/**
	 * 扫一扫
	 */
	public static final String SAN_OPEN_LIGHTS = "san_open_lights";
	/**
	 * The scan group mixes the "san_" prefix of the first value with "scan_" on the rest; the two
	 * differ when filtered by prefix.
	 */
	public static final String SCAN_CLICK = "scan_click";
	public static final String SCAN_OPEN_ALBUM = "scan_open_album";
	public static final String SCAN_SUCCEED = "scan_succeed";
	public static final String SCAN_ALBUM_SUCCEED = "scan_album_succeed";
	
	/**
	 * 新闻类型标签
	 */
	public static final String CHANNEL_MANAGE_PAGE = "channel_manage_page";
	
	/**
	 * 热词
	 */
	public static final String HOTWORD_CLICK = "hotword_click";
	public static final String HOTWORD_CHANGE_CLICK = "hotword_change_click";
	/**
	 * The three hot word ids share the prefix "hotword_"; they are distinct from `SEARCH_HOTWORDS`
	 * in the search group.
	 */
	public static final String HOTWORD_SEARCH_CLICK = "hotword_search_click";
	
	/**
	 * 首页导热点
	 */
	public static final String HOTSITE_CLICK = "hotsite_click";
	
	/**
	 * 广点通统计
	 */
	public static final String GDT_AD_SHOW = "gdt_ad_show";
	public static final String GDT_AD_CLICK = "gdt_ad_click";
	public static final String GDT_AD_DOWNLOAD = "gdt_ad_download";
	
	/**
	 * The only int constants in the class; nothing here maps these codes to the string labels
	 * below.
	 */
	public static final int GDT_AD_TYPE_SPLASH = 3;
	public static final int GDT_AD_TYPE_NATIVE = 5;
	
	public static final String GDT_AD_LABEL_SPLASH = "splash";
	/**
	 * These three begin with an underscore, while `GDT_AD_LABEL_SPLASH` and `GDT_AD_LABEL_NATIVE`
	 * do not; joined, "splash" and "_download_start" give "splash_download_start".
	 */
	public static final String GDT_AD_LABEL_DOWNLOAD_START = "_download_start";
	public static final String GDT_AD_LABEL_DOWNLOAD_END = "_download_end";
	public static final String GDT_AD_LABEL_INSTALL = "_install";
	
	public static final String GDT_AD_LABEL_NATIVE = "native";
	
	/**
	 * 新手引导，直接跳过
	 */
	public static final String SKIP_GUIDE = "skip_guide";
	
	/**
	 * 首页天气统计
	 */
	//首页天气模块进入次数
	public static final String WEATHER_PAGE_ENTER = "weather_page_enter";
	//定位成功
	public static final String WEATHER_POSITIONING_SUCCEED = "weather_positioning_succeed";
	//定位失败
	public static final String WEATHER_POSITIONING_FAILED = "weather_positioning_failed";
	//进入选择城市页面
	public static final String WEATHER_CHOOSE_CITY_PAGE_ENTER = "weather_choose_city_page_enter";
	//切换城市
	public static final String WEATHER_CHOOSE_CITY = "weather_choose_city";
	
	/**
	 * 长按手势统计
	 */
	//回退
	public static final String GESTURE_BACK = "gesture_back";
	//前进
	public static final String GESTURE_FORWARD = "gesture_forward";
	
	/**
	 * 智能搜索
	 */
	//智能搜索框按钮显示次数
	public static final String SMART_SEARCH_SHOW = "smart_search_show";
	//智能搜索框按钮点击次数
	public static final String SMART_SEARCH_CLICK = "smart_search_click";

}
