/*
 * Holds the JSON field names the response parsers read, plus a few fixed values. For example,
 * HotSiteJsonParserUtils reads SORT, NAME, URL, ICON and TEXT_COLOR, and OnlineAppJsonParserUtils
 * reads ITEMID, NAME, URL, FINAL_URL, ICON_URL, DELETABLE and OPERATION. Each constant's value
 * must match the field name text in the server response exactly, because parsers look fields up by
 * these strings.
 */
package com.lorlenix.browser.netinterface.parser;

public class JsonConstants {

    // 开关接口
    public static final String SWITCH = "switch";
    public static final String ROOT_SWITCH = "root_switch";
    public static final String STATISTICSURL = "statisticsUrl";
    public static final String WEBEYE_SWITCH = "webeye_switch";
    public static final String GDT_SWITCH = "gdt_switch";
    public static final String MAIN_SWITCH = "main_switch";
    public static final String IS_DEFAULT = "is_default";

    // 插件分类接口
    public static final String LIST = "list";

    // 版本号键
    public static final String VERSION = "version";
    public static final String TIMESTAMP = "timestamp";
    public static final String DATA = "data";
    public static final String ENCRYPT = "encrypt";
    /**
     * Possible values of the ENCRYPT field: 1 means the payload is encrypted and 0 means it is
     * not.
     */
    public static final int ENCRYPT_TRUE = 1;// 加密
    public static final int ENCRYPT_FALSE = 0;// 不加密
    public static final String CID = "cid";

    public static final String SUCCESS = "success";

    /** 插件的id */
    public static final String ITEMID = "id";

    public static final String ACTION_TYPE = "action_type";

    /**
     * 浏览算法广告
     */
    public static final String AID = "aid";

    public static final String ADSPACE = "adspace";
    /**
     * A literal placeholder token wrapped in "%%" on both sides, not a JSON field name.
     */
    public static final String REPLACE_CLICKID = "%%CLICKID%%";
    public static final String ADFORMAT = "adformat";

    /** 热词最近更新时间 */
    public static final String DATE = "date";

    /**
     * 首屏打通参数
     */
    public static final String ADMARK = "admark";
    public static final String INFO = "info";
    public static final String SOURCE = "source";
    public static final String AD_FMOBI = "ad_fmobi";
    public static final String AD_NATIVE = "ad_native";

    /**************************浏览算法***************************/
    public static final String STATE = "state";
    /**
     * OnlineAppJsonParserUtils gives a display priority only to new items whose operation is 0 or
     * 2.
     */
    public static final String OPERATION = "operation";

    /**
     * 广告类型
     */
    public static final String EVENT = "event";
    public static final String CLICK = "click";
    /**
     * Has the same text as RequestConstants.IMPRESSION but is a separate constant, one for
     * responses and one for requests.
     */
    public static final String IMPRESSION = "impression";
    public static final String CREATIVE_URL = "creative_url";
    public static final String CLICKID = "clickid";
    public static final String DSTLINK = "dstlink";
    /**
     * Hot-site parsing stores this field as the bean's name colour.
     */
    public static final String TEXT_COLOR = "textcolor";
    public static final String SUGGESTION = "suggestion";
    public static final String TRACKING = "tracking";
    public static final String TRACKING_KEY = "tracking_key";
    public static final String TRACKING_VALUE = "tracking_value";
    public static final String INDEX = "index";
    public static final String INDEX_VALUE = "index_value";
    public static final String REQUIRED_FIELD = "required_field";
    public static final String REQUIRED_VALUE = "required_value";
    public static final String EVENT_KEY = "event_key";
    public static final String EVENT_VALUE = "event_value";
    public static final String CODE = "code";
    public static final String CREATIVE = "creative";
    public static final String AQI = "aqi";
    public static final String CITYID = "cityid";
    public static final String CITY = "city";
    public static final String TODAY = "today";
    public static final String WEEK = "week";
    public static final String OTHERNAME = "otherName";
    public static final String HIGHTEMP = "hightemp";
    public static final String LOWTEMP = "lowtemp";
    public static final String FENGLI = "fengli";
    public static final String FENGXIANG = "fengxiang";
    public static final String CURTEMP = "curTemp";
    public static final String DAY_ICONURL = "day_iconurl";
    public static final String NIGHT_ICONURL = "night_iconurl";
    public static final String FORECAST = "forecast";
    public static final String DETAILS = "details";

    // 搜索引擎接口
    public static final String SORT = "sort";
    public static final String NAME = "name";
    public static final String URL = "url";
    /**
     * The key text is spelled "deleteable"; the online-app parser reads it as an int.
     */
    public static final String DELETABLE = "deleteable";
    public static final String TYPE = "type";
    /**
     * Hot sites read their icon from "icon", while online apps read theirs from ICON_URL
     * ("iconUrl").
     */
    public static final String ICON = "icon";
    public static final String REAL_URL = "realUrl";
    public static final String SHOW_URL = "showUrl";

    // 在线应用
    public static final String FINAL_URL = "finalUrl";//真实跳转地址
    public static final String ICON_URL = "iconUrl";
    public static final String APK_URL = "apk_url";
    public static final String APK_SIZE = "apk_size";
    public static final String MD5 = "md5";
    public static final String DELAY_TIME = "delay_time";
    public static final String UPDATE_LOG = "update_log";
    public static final String ENABLED = "enabled";

    public static final String VERSION_NAME = "versionname";
    public static final String VERSION_CODE = "versioncode";

    // 百度热词
    public static final String KEY_WORD = "keyword";

    /** 广告接口 */
    public static final String BANNER = "banner";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String IMAGE = "image";
    public static final String TEMPLATE_ID = "template_id";

}
