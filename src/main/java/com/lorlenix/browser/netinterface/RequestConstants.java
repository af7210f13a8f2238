package com.lorlenix.browser.netinterface;

/**
 * 网络服务请求参数
 */
public class RequestConstants {
    /**
     * 连接符
     */
    public static final String CONNECTOR = "&";
    /**
     * Starts the query string. RequestParams writes it once, and only when at least one pair
     * exists; CONNECTOR then separates the pairs after it.
     */
    public static final String CONNECTOR_GET = "?";
    /**
     * 等号
     */
    public static final String EQUALITY_SIGN = "=";
    /**
     * 连接字符串
     */
    public static final String SERVER_URL = "http://api.browser.example";
    /**
     * 连接字符串
     */
    public static final String SERVER_URL_TEST = "http://192.168.0.100";
    /**
     * 测试文件
     */
    public static final String TEST_FILE_PATH = "/lybrowser1234567890";
    // 接口参数
    /** 参数 */
    public static final String PARAMS = "params";

    /** 接口参数版本号 */
    public static final String APPVERSION = "appver";
    
    /** 用户唯一标识 */
    public static final String IMEI = "imei";

    /** 应用 */
    public static final String APP = "app";

    /** 版本号*/
    public static final String VERSION = "ver";
    
    /**
     * 接口版本号
     */
    public static final String APP_VERSION = "app_ver";
    
    /**
     * 接口版本号
     */
    public static final String APP_VERSION_CODE = "app_ver_code";

    /** 渠道 */
    public static final String CHANNEL = "ch";

    /**
     * 签名
     */
    public static final String SIGNATURE = "sig";

    /**
     * 请求参数中请求类型标识 0.浏览器
     */
    public static final String CLIENTTYPE = "clienttype";
    /**
     * User-Agent
     */
    public static final String UA = "user-agent";
    /**
     * 时间戳
     */
    public static final String TS = "ts";
    /**
     * 运营商
     */
    public static final String OPERATORS = "operators";

    /**
     * 型号
     */
    public static final String MODEL = "model";
    /**
     * 省，示例：湖北省
     */
    public static final String PROVINCE = "province";
    /**
     * 城市，示例：武汉市
     */
    public static final String CITY = "city";
    /**
     * 区域，示例：江夏区
     */
    public static final String STREET = "street";
    /**
     * 应用市场id，示例：huashu
     */
    public static final String CID = "cid";
    /**
     * 城市id，示例：232
     */
    public static final String CITYID = "cityid";
    /**
     * 天气数据更新时使用
     */
    public static final String CTIME = "ctime";
    /**
     * 包名
     */
    public static final String PKNAME = "pkname";
    /**
     * 密度
     */
    public static final String DENSITY = "density";

    /** 推荐模块 */
    public static final String IMPRESSION = "impression";
    /**
     * 接口
     */
    // 开关接口
    public static final String INTERFACE_SWITCH = "/api/browser/switch";
    // 折叠广告接口
    public static final String INTERFACE_BANNER = "/api/browser/banner";
    // 天气接口
    public static final String INTERFACE_WEATHER = "/api/browser/weather";
    // 应用实时更新接口
    public static final String INTERFACE_APPUP = "/api/browser/appup";
    // 插件列表分类接口
    public static final String INTERFACE_CHANNELLIST = "/api/browser/chlist";
    // 搜索引擎接口
    public static final String INTERFACE_SEARCHENGINE = "/api/browser/searchengine";
    // 在线应用接口
    public static final String INTERFACE_ONLINEAPP = "/api/browser/onlineapp";
    // 网址分类接口
    public static final String INTERFACE_WEB_SITE = "/api/browser/classifiedsite";
    // 推荐网址组接口
    public static final String INTERFACE_RECOMMONDURLSET = "/api/browser/recurl";
    // 百度热词接口
    public static final String NUM = "num";
    /**
     * Value sent under NUM for HOTWORDS requests, through RequestParams.addSpecialParams. It is
     * kept as a string because putValue only takes strings and encodes this value like any other.
     */
    public static final String REQUEST_SEARCH_HOT_WORDS_NUM = "50";
    public static final String INTERFACE_HOT_WORD = "/api/browser/hotword";
    // 联想热词接口
    public static final String KEYWORD = "keyword";
    /**
     * The KEYWORD parameter above is attached only when the request's ServerApi is ASSOCIATEWORD,
     * as RequestParams.addKeyword does; an empty keyword is dropped by putValue.
     */
    public static final String INTERFACE_ASSOCIATE_WORD = "/api/browser/associateword";
    // 热门网址接口
    public static final String INTERFACE_HOT_SITE = "/api/browser/hotsite";

    // 闪屏接口
    public static final String INTERFACE_SPLASHAD = "/api/browser/fmobiad";
    public static final String INTERFACE_SPLASH_AD = "/api/browser/startpagead";
    /*
     * 广点通参数
     */
    public static final String ADTYPE = "adtype";
    public static final String AD = "ad";
    /**
     * 在线应用地址
     */
    public static final String ONLINEAPP_URL_TEST = "http://3g.test.portal.example/bookmark?ch=plus&v=";
    /**
     * Both this address and the test address end with "v=", so a caller appends the version text
     * directly with no further separator.
     */
    public static final String ONLINEAPP_URL = "http://3g.portal.example/bookmark?ch=plus&v=";
}
