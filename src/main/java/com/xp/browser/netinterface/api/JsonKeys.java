/*
 * Holds the JSON key names, two integer flag values and one %%-delimited token shared by the
 * response parsers, so each parser reads server fields through the same constants. JSONObject
 * lookups are case-sensitive, so each value must match the server spelling exactly.
 */
package com.xp.browser.netinterface.api;

public class JsonKeys {
    /**
     * Integer forms of a boolean flag; 1 is also the encrypt value that makes the parsers decrypt
     * the data field.
     */
    public static final int VALUE_TRUE = 1;
    /**
     * VALUE_FALSE is 0, which is also what optInt returns for a missing key.
     */
    public static final int VALUE_FALSE = 0;
    // 请求成功标识
    public static final String SUCCESS = "success";
    // 是否加密
    public static final String ENCRYPT = "encrypt";
    // 实际数据部分
    public static final String DATA = "data";
    // 数据列表部分
    public static final String LIST = "list";
    // 时间戳
    public static final String TIMESTAMP = "timestamp";
    // 状态
    public static final String STATE = "state";
    // md5
    public static final String MD5 = "md5";
    // 统计地址
    public static final String STATISTICS_URL = "statisticsUrl";
    // 标识
    public static final String ID = "id";
    // 类型
    public static final String TYPE = "type";
    // version
    public static final String VERSION = "version";
    // sort
    public static final String SORT = "sort";
    // 标题
    public static final String TITLE = "title";
    // is_default
    public static final String IS_DEFAULT = "is_default";
    // url
    public static final String URL = "url";
    // icon
    public static final String ICON = "icon";
    // textcolor
    public static final String TEXT_COLOR = "textcolor";
    // 名称
    public static final String NAME = "name";
    // 可删除
    public static final String DELETEABLE = "deleteable";
    // 操作
    public static final String OPERATION = "operation";
    // 图片地址
    public static final String IMAGE = "image";
    // 是否启用
    public static final String ENABLED = "enabled";
    // 额外信息
    public static final String INFO = "info";

    /**
     * Read by RecommendUrlSetParser alongside SHOW_URL and FINAL_URL, and each is stored as a
     * separate address on the category.
     */
    public static final String REAL_URL = "realUrl";

    /**
     * Camel-case iconUrl is distinct from the lowercase ICON key above; the online app,
     * recommended URL, scenery and search engine parsers all read this one.
     */
    public static final String ICON_URL = "iconUrl";

    public static final String SHOW_URL = "showUrl";

    public static final String FINAL_URL = "finalUrl";

    public static final String KEYWORD = "keyword";

    /**
     * The keys from here to APK_SIZE mix run-together lowercase and snake case exactly as sent,
     * e.g. versionname next to apk_url.
     */
    public static final String VERSION_NAME = "versionname";

    public static final String VERSION_CODE = "versioncode";

    public static final String APK_URL = "apk_url";

    public static final String UPDATE_LOG = "update_log";

    public static final String APK_SIZE = "apk_size";

    /**
     * Read as an int by SceneryParser.
     */
    public static final String THEME = "theme";
    /** --- --- --- 城市天气--开始--- --- --- **/
    public static final String CITY = "city";

    /**
     * Lowercase cityid, while nearby keys such as curTemp and otherName are camel case.
     */
    public static final String CITY_ID = "cityid";

    public static final String TODAY = "today";

    public static final String DATE = "date";

    public static final String WEEK = "week";

    public static final String CUR_TEMP = "curTemp";

    public static final String AQI = "aqi";

    /**
     * The key text differs from the constant name; code refers to the constant, and only the
     * string is matched against the payload.
     */
    public static final String WIND_DIRECTION = "fengxiang";

    public static final String WIND_POWER = "fengli";

    public static final String HIGH_TEMP = "hightemp";

    public static final String LOW_TEMP = "lowtemp";

    public static final String DAY_ICON_URL = "day_iconurl";

    public static final String NIGHT_ICON_URL = "night_iconurl";

    public static final String SUGGESTION = "suggestion";

    public static final String CODE = "code";

    public static final String DETAILS = "details";

    public static final String INDEX = "index";

    public static final String SOURCE = "source";

    public static final String OTHER_NAME = "otherName";

    public static final String FORECAST = "forecast";
    /** --- --- --- 城市天气--结束--- --- --- **/
    /** --- --- --- 控制开关--开始--- --- --- **/
    public static final String MAIN_SWITCH = "main_switch";

    public static final String WEBEYE_SWITCH = "webeye_switch";

    /**
     * Read by SwitchJsonParser only when main_switch is nonzero, like ROOT_SWITCH.
     */
    public static final String GDT_SWITCH = "gdt_switch";

    /**
     * NEWS_SWITCH and AD_SWITCH are applied only when present, whatever the main switch holds.
     */
    public static final String NEWS_SWITCH = "news_switch";

    public static final String AD_SWITCH = "ad_switch";

    /**
     * Applied even when main_switch is 0; a missing key counts as 0.
     */
    public static final String NOVEL_AD_SWITCH = "novel_ad_switch";

    public static final String ROOT_SWITCH = "root_switch";

    /**
     * SWITCH and DELAY_TIME are looked up inside the root_switch object, not at the top level.
     */
    public static final String SWITCH = "switch";

    public static final String DELAY_TIME = "delay_time";

    /** --- --- --- 控制开关--结束--- --- --- **/
    /** --- --- --- FM移动广告使用--开始--- --- --- **/
    public static final String CID = "cid";

    public static final String AD_FMOBI = "ad_fmobi";

    public static final String ADSPACE = "adspace";

    public static final String AID = "aid";

    public static final String ADFORMAT = "adformat";

    public static final String CREATIVE = "creative";

    public static final String BANNER = "banner";

    public static final String WIDTH = "width";

    public static final String HEIGHT = "height";

    public static final String CREATIVE_URL = "creative_url";

    public static final String IMPRESSION = "impression";

    /**
     * Same string as REPORT_CLICK below; the two are told apart only by the object they are looked
     * up in.
     */
    public static final String FMOBI_CLICK = "click";

    public static final String EVENT = "event";

    public static final String TRACKING = "tracking";

    public static final String TRACKING_KEY = "tracking_key";

    public static final String TRACKING_VALUE = "tracking_value";

    public static final String EVENT_KEY = "event_key";

    public static final String EVENT_VALUE = "event_value";

    public static final String ADMARK = "admark";
    /**
     * --- --- --- FM移动广告使用--结束--- --- ---
     **/
    /** --- --- --- 腾讯广告--开始--- --- --- **/
    public static final String AD_NATIVE = "ad_native";
    public static final String ACTION_TYPE = "action_type";
    public static final String TEMPLATE_ID = "template_id";
    public static final String INDEX_VALUE = "index_value";
    public static final String REQUIRED_FIELD = "required_field";
    public static final String REQUIRED_VALUE = "required_value";
    /** --- --- --- 腾讯广告--结束--- --- --- **/
    public static final String CLICK_ID = "clickid";
    public static final String DST_LINK = "dstlink";
    /**
     * Not a key name but a token delimited by double percent signs.
     */
    public static final String CLICK_ID_PLACEHOLDER = "%%CLICKID%%";
    /**--- --- ---开屏广告使用(开始) --- ---**/
    /** 打开方式 */
    public static final String OPEN_TYPE = "openType";
    /** 标识   */
    public static final String SPLASH_ID = "id";
    /** 开屏广告点击之后的展示方式 */
    public static final String SHOW_AFTER_CLICK = "showAfterClick";
    /** 展示次数/点击次数  */
    public static final String DISPLAY_COUNTS = "disPlayCounts";

    /**--- --- ---开屏广告使用 (结束) --- ---**/

    /** ---- ---AppStore推荐应用 (开始)--- --- ***/
    public static final String APP_ICON = "appIcon";// 应用icon
    public static final String APP_NAME = "appName";// 应用名称
    public static final String PKG_NAME = "pkgName";// 应用包名
    public static final String SIZE = "size";// 大小
    /**
     * STATUS is a separate key from STATE, which SplashAdParser reads as a required int.
     */
    public static final String STATUS = "status";// 应用状态
    public static final String UPDATED_AT = "updatedAt";// 最后更新时间
    public static final String CONTENT = "content";// 简介
    /**
     * imageUrl is distinct from the lowercase IMAGE key that SplashAdParser reads.
     */
    public static final String IMAGE_URL = "imageUrl";// 应用截图
    public static final String PUBLISH_TYPE = "publishType";// 发布方式
    /** --- --- --- AppStore推荐应用 (结束)--- --- --- **/

    /** ---- ---上报链接(开始)--- --- ***/
    public static final String REPORT_CLICK = "click";  // 点击监测
    public static final String REPORT_SHOW = "show";   // 展示监测
    public static final String REPORT_DOWNLOAD = "download";   // 下载监测
    public static final String REPORT_INSTALL = "install";   // 安装监测
    /**
     * Names an object whose show, click, download and install members are arrays of links;
     * SceneryParser and SplashAdParser join each array they read into one comma-separated string.
     */
    public static final String REPORT_LINKS = "reportLinks"; // 上报链接
    /**
     * Read by SplashAdParser only when the key is present.
     */
    public static final String DSP_NAME = "dspname";// 来源
}
