/*
 * Holds the string constants that the request code shares: the query and JSON field names for
 * device, app, location and ad data, the separators for query strings, one host address and the
 * endpoint paths that follow it. NetInterfaceManager2 reads these keys when it adds fields to
 * RequestParams or builds the encrypted params and sig pair. A few fields exist in two spellings,
 * such as province and adid/adId, and the two spellings are different keys.
 */
package com.xp.browser.netinterface;

/**
 * API常量
 */

public class ApiConstants {
    // 基础参数常量
    public static final String CHANNEL_KEY = "ch";
    /**
     * Carries the per-interface data version: putVersion fills it from a stored timestamp or 1.
     * buildAdParams also writes it into both the encrypted JSON and the ad JSON. It is not
     * VERSION_PARAM_KEY, which carries the app version name in ad records.
     */
    public static final String VERSION_KEY = "ver";
    public static final String PACKAGE_NAME_KEY = "pkname";
    /**
     * The audit payload writes "app_ver", "app_ver_code", "pkname", "ch", "mac", "adid" and
     * "os_version" as literal strings, so editing these constants does not change that payload.
     */
    public static final String APP_VERSION_KEY = "app_ver";
    public static final String APP_VERSION_CODE_KEY = "app_ver_code";
    public static final String CLIENT_TYPE_KEY = "clienttype";
    public static final String IMEI_KEY = "imei";
    public static final String MAC_KEY = "mac";
    public static final String AD_ID_KEY = "adid";
    public static final String OPEN_UDID_KEY = "openUdid";
    public static final String MODEL_KEY = "model";
    public static final String OPERATORS_KEY = "operators";
    public static final String APP_KEY = "app";
    public static final String KEYWORD_KEY = "keyword";

    public static final String NUM_KEY = "num";

    /**
     * Default count to pair with NUM_KEY, kept as text so it fits a string-valued parameter
     * directly.
     */
    public static final String DEFAULT_NUM = "50";
    public static final String DENSITY_KEY = "density";
    /**
     * Signature field: the request code sets it to the encrypted text of "params=" followed by the
     * already encrypted params value, so the signature changes with any change to the payload.
     */
    public static final String SIG_KEY = "sig";
    /**
     * Distinct from APP_VERSION_KEY ("app_ver"); the two are separate keys.
     */
    public static final String APP_VER_KEY = "appver";
    /**
     * Same text as PROVINCE_PARAM_KEY; requestWeather uses this one together with city, street and
     * cityid.
     */
    public static final String PROVINCE_KEY = "province";
    public static final String CITY_KEY = "city";
    public static final String STREET_KEY = "street";
    public static final String CITY_ID_KEY = "cityid";
    public static final String CID_KEY = "cid";

    public static final String CTIME_KEY = "ctime";
    /**
     * Holds the AesBase64Codec-encrypted JSON body in the audit and ad parameter maps.
     */
    public static final String PARAMS_KEY = "params";
    public static final String PARAM_SEPARATOR = "&";
    public static final String SDK_VERSION_KEY = "sdkVer";
    public static final String CPU_KEY = "cpu";
    public static final String AD_SOURCE_KEY = "adSource";
    public static final String OAID_KEY = "oaid";
    public static final String AD_KEY = "ad";
    public static final String AD_TYPE_KEY = "adtype";

    //ad
    public static final String TIMESTAMP_KEY = "ts";

    /**
     * Together with VERSION_KEY, ts and APP_KEY, these form the nested ad JSON, which is sent
     * under AD_KEY Base64-encoded rather than encrypted.
     */
    public static final String IMPRESSION_KEY = "impression";
    public static final String DEVICE_KEY = "device";

    public static final String USER_AGENT_KEY = "user-agent";

    public static final String HOT_VERSION_KEY = "hot_version";
    public static final String BASE_VERSION_KEY = "base_version";
    public static final String NEW_VERSION_CODE_KEY = "new_version_code";
    public static final String NEW_VERSION_KEY = "new_version";
    public static final String LIMIT_TIMES_KEY = "limit_times";

    // 接口参数常量
    public static final String IMEI_FIRST_KEY = "imeiFirst";
    /**
     * This group uses camelCase names for the record calls, for example adId here against adid
     * above; use the spelling that the endpoint's request code adds.
     */
    public static final String AD_ID_PARAM_KEY = "adId";
    public static final String CHANNEL_PARAM_KEY = "channel";
    public static final String COUNT_TYPE_KEY = "countType";
    public static final String AD_TYPE_PARAM_KEY = "adType";
    public static final String VERSION_PARAM_KEY = "version";
    public static final String PROVINCE_PARAM_KEY = "province";
    public static final String CITY_PARAM_KEY = "city";
    public static final String CITY_ID_PARAM_KEY = "cityId";
    public static final String NETWORK_TYPE_KEY = "nt";
    public static final String PLATFORM_KEY = "platform";
    public static final String LANGUAGE_KEY = "lan";
    public static final String RESULT_KEY = "rslt";
    public static final String CARRIER_KEY = "carrier";
    public static final String OS_VERSION_KEY = "os_version";


    // 常量
    public static final String QUERY_SEPARATOR = "?";
    /**
     * Joins PARAMS_KEY and the cipher text when the sig input is built, giving "params=" plus the
     * payload.
     */
    public static final String EQUALS = "=";

    // 主地址
    public static final String HOST_URL = "https://api.service.example";
    // 下面是Path

    public static final String APP_UP_PATH = "/api/browser/appup";
    /**
     * Each path starts with a slash and the host does not end with one, so host followed by path
     * has exactly one separator.
     */
    public static final String ONLINE_APP_PATH = "/api/browser/onlineapp";
    public static final String RECOMMEND_URL_PATH = "/api/browser/recurl";
    public static final String SEARCH_ENGINE_PATH = "/api/browser/searchengine";
    public static final String HOT_WORD_PATH = "/api/browser/hotword";
    public static final String ASSOCIATE_WORD_PATH = "/api/browser/associateword";
    public static final String ASSOCIATE_APP_PATH = "/api/browser/associateapp";
    public static final String BANNER_PATH = "/api/browser/banner";
    public static final String HOT_SITE_PATH = "/api/browser/hotsite";
    public static final String SPLASH_AD_PATH = "/api/browser/startpagead";
    public static final String WEATHER_PATH = "/api/browser/weather";
    public static final String SWITCH_PATH = "/api/browser/switch";
    public static final String CHANNEL_LIST_PATH = "/api/browser/chlist";
    public static final String HOME_SITE_PATH = "/api/browser/homesite";
    public static final String SCENERY_PATH = "/api/browser/scenery";
    public static final String FMOBI_AD_PATH = "/api/browser/fmobiad";
    public static final String HOT_APP_UP_PATH = "/api/browser/hotappup";
    public static final String AUDIT_APP_PATH = "/api/browser/auditapp";
    /**
     * Record endpoints sit under /api/userrecord/browser, not /api/browser like the paths above.
     */
    public static final String SAVE_USER_DAILY_RECORD_PATH = "/api/userrecord/browser/saveUserDailyRecord";
    public static final String SAVE_AD_COUNT_RECORD_PATH = "/api/userrecord/browser/saveAdCountRecord";

    //接收Push参数
    public static final String PUSH_INFO_PATH = "/api/browser/pushinfo";

    //推送打点统计
    public static final String SAVE_INFO_FLOW_RECORD_PATH = "/api/userrecord/browser/saveInfoFlowRecord";
}
