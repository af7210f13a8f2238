package com.xp.browser.netinterface.jsbridge;

/**
 * <p>@业务介绍: JS常量</p>
 */

public class NetConstants {

    /**编码格式*/
    public static final String CHARSET = "utf-8";
    public static final int NET_TYPE_MOBILE = 2;
    /**结果键值*/
    public static final String KEY_RESULT = "result";

    /**数据键值*/
    public static final String KEY_DATA = "data";

    /**空值*/
    public static final String EMPTY = "";

    /**URL键值*/
    public static final String KEY_URL = "url";

    /**图标键值*/
    public static final String KEY_ICON = "icon";

    /**标题键值*/
    public static final String KEY_TITLE = "title";

    public static final String ACTION_SELECT = "select";

    public static final String ACTION_INSERT = "insert";

    public static final String KEY_TIPS = "tips";

    public static final String KEY_FROM_BOOKMARK = "frombookmark";

    public static final String MSG_START_BOOKMARK = "start bookmark";

    public static final String PARAM_SEPARATOR = "&";
    public static final String QUERY_START = "?";
    public static final String KEY_VALUE_SEPARATOR = "=";
    public static final String KEY_APP_ID = "appid";
    public static final String SLASH = "/";

    /**
     * 网页导航位接口
     */
    public static final String API_NAV_SITE_DATA = "GNNavSiteData";

    /**
     * What a page's prompt() message starts with to call the bridge ("gn://GNNavSiteData/select");
     * JsDispatcher skips these five characters. Other prompts are shown to the user.
     */
    public static final String JS_BRIDGE_PREFIX = "gn://";

    /**
     * 网页统计JS接口名
     */
    public static final String JS_INTERFACE_NAME = "HtmlStatisticJSInterface";

    /**错误码*/
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    /**错误信息*/
    public static final String ERR_URL_NULL = "url is null ! ";

    /**参数无效*/
    public static final String ERR_INVALID_PARAMS = "invalid parameters";

    /**数据获取异常*/
    public static final String ERR_GET_DATA = "Get data exception";



    public static final String ERR_ONLINE_APP_FULL = "onlineapp is full";

    /**断网错误信息*/
    public static final String ERR_OFF_NET = "off net";
}
