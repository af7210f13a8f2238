/*
 * Builds the request URL for one server endpoint from device, app, network and location values.
 * Each add method reads one value from a helper, passes it through AesBase64Codec.encrypt and
 * stores the result in params, so every stored value is already encoded; many of them add nothing
 * when the source value is empty. buildUrl then joins the API base URL, the path of the ServerApi
 * given to the constructor, and a query of key=value pairs with a signature appended. Callers add
 * every parameter before calling buildUrl; extraParams travel alongside for callbacks and never
 * reach the URL.
 */
package com.xp.browser.netinterface;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.LocationManager;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.AndroidUtils;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.ChannelUtils2;
import com.xp.browser.utils.NetworkUtils2;
import com.xp.browser.utils.UdidHelper;

import java.util.HashMap;
import java.util.Locale;

/**
 * <p>@业务介绍: HTTP接口请求参数</p>
 */
public class RequestParams {

    private static final String TAG = "RequestParams";

    /**
     * 请求参数
     */
    private HashMap<String, String> params;
    /**
     * 额外参数。用作回调使用
     */
    private HashMap<String, String> extraParams;
    /**
     * 接口名称
     */
    private ServerApi serverApi;

    private static final String DEFAULT_VALUE = "0";

    /**
     * Both maps start empty. The serverApi kept here only decides the path used by buildUrl, while
     * addApiParams and addKeywordParam choose their parameters from the ServerApi passed to them.
     */
    public RequestParams(ServerApi serverApi) {
        this.serverApi = serverApi;
        params = new HashMap<>();
        extraParams = new HashMap<>();
    }

    /**
     * 添加基本参数
     *
     * @param key
     * @param value
     */
    public void addParam(String key, String value) {
        // An empty key or value drops the pair without error, so an empty keyword or screen size
        // adds nothing; only the encrypted form of the value is stored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            String enValue = AesBase64Codec.encrypt(value);
            params.put(key, enValue);
        }
    }

    /**
     * 获取key对应的value
     *
     * @param key
     * @return
     */
    private String getParam(String key) {
        return params.get(key);
    }


    public void addDeviceId(Context context) {
        String devId = ChannelUtils2.getChannel(context);
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        String value = AesBase64Codec.encrypt(devId);
        params.put("", value);
    }

    public void addImei(Context context) {
        String imei = DeviceInfo2.getImei(context);

        // When no IMEI is available the OAID is sent under the same "imei" key instead; if both
        // are empty no entry is added.
        if (TextUtils.isEmpty(imei)) {
            // 获取不到imei，获取OAID
            String oaid = BrowserApplication.getInstance().getOaid();
            if (TextUtils.isEmpty(BrowserApplication.getInstance().getOaid())) {
                return;
            }
            String value = AesBase64Codec.encrypt(oaid);
            params.put("imei", value);
        } else {
            // 能获取到imei
            String value = AesBase64Codec.encrypt(imei);
            params.put("imei", value);
        }
    }

    public void addOaid(Context context) {
        String oaid = BrowserApplication.getInstance().getOaid();
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        String value = AesBase64Codec.encrypt(oaid);
        params.put("oaid", value);
    }

    /**
     * 添加唯一标示
     */
    public void addUniqueId() {
        // The stored new version name takes priority and the app's own version name is the
        // fallback; if both are empty nothing is added.
        String vn = BrowserSettings2.getNewVersionName();
        if (TextUtils.isEmpty(vn)) {
            vn = DeviceInfo2.getAppVersionName();
        }
        if (TextUtils.isEmpty(vn)) {
            return;
        }
        String value = AesBase64Codec.encrypt(vn);
        params.put("", value);
    }

    public void addPackageName(Context context) {
        String pkgName = context.getPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        String value = AesBase64Codec.encrypt(pkgName);
        params.put("pkname", value);
    }

    public void addVersionCode() {
        String vc = Integer.toString(DeviceInfo2.getVersionCode());
        if (TextUtils.isEmpty(vc)) {
            return;
        }
        String value = AesBase64Codec.encrypt(vc);
        params.put("app_ver_code", value);
    }

    public void addModel() {
        String dm = DeviceInfo2.getDeviceModel();
        if (TextUtils.isEmpty(dm)) {
            return;
        }
        String value = AesBase64Codec.encrypt(dm);
        params.put("model", value);
    }

    public void addClientType() {
        String value = AesBase64Codec.encrypt("");
        params.put("clienttype", value);
    }

    /**
     * 每个接口不同的，需要不同的参数
     *
     * @param serverApi
     */
    public void addApiParams(ServerApi serverApi) {
        // HOTWORDS gets num=50 and LYSPLASHAD gets density from the screen size; any other API
        // adds nothing. Both go through addParam, so they are encrypted and skipped when empty.
        if (serverApi == ServerApi.HOTWORDS) {
            addParam("num", "50");
        } else if (serverApi == ServerApi.LYSPLASHAD) {
            addParam("density", AndroidUtils.getScreenSize());
        }
    }

    public void addKeywordParam(ServerApi serverApi, String keyword) {
        // The keyword is sent only for the two association APIs; for any other API the call has no
        // effect.
        if (serverApi == ServerApi.ASSOCIATEWORD || serverApi == ServerApi.ASSOCIATEAPP) {
            addParam("keyword", keyword);
        }
    }

    /**
     * 请求url
     *
     * @return
     */
    public String buildUrl() {
        // The result is API base URL + endpoint path + query. Every space is removed from the
        // whole string, including any inside encoded values. The params map is not cleared, so a
        // second call rebuilds the URL from the same entries.
        StringBuffer sb = new StringBuffer();
        String prefix = HttpUtils.getInstance().getApiBaseUrl();
        String baseUrl = getBaseUrl();
        String query = buildQueryPart();
        sb.append(prefix).append(baseUrl).append(query);
        return sb.toString().replace(" ", "");
    }

    /**
     * 接口路径
     *
     * @return
     */
    private String getBaseUrl() {
        String url = serverApi.getUrl();
        return url;
    }

    /**
     * 拼接请求参数
     * ？user_id=1&key=1
     *
     * @return
     */
    private String buildQueryPart() {
        // Returns "?" followed by the joined pairs, or "" when joinParams yields nothing, so an
        // endpoint with no parameters gets a bare path.
        String params = joinParams();
        if (TextUtils.isEmpty(params)) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("?").append(params);
        return sb.toString();
    }

    /**
     * 拼接参数并加密
     *
     * @return user_id=1&key=1
     */
    private String joinParams() {
        // A null return for an empty map is what buildQueryPart reads as having no query. Pairs
        // follow HashMap iteration order, not the order the add methods were called, and each pair
        // is followed by "&".
        if (params.isEmpty()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (String key : params.keySet()) {
            String value = getParam(key);
            String kv = formatParam(key, value);
            if (!TextUtils.isEmpty(kv)) {
                sb.append(kv).append("&");
            }
        }
        // Drops the trailing "&" left by the loop before signing, so the signed text is exactly
        // the joined pairs. Example: pairs a=X and b=Y give "a=X&b=Y&", which becomes "a=X&b=Y".
        sb.deleteCharAt(sb.length() - 1);
        appendSignature(sb);
        return sb.toString();
    }

    /**
     * k=v
     *
     * @param key
     * @param value
     * @return key=value
     */
    private String formatParam(String key, String value) {
        // Returns "" when the key or value is empty; joinParams skips such results instead of
        // writing a bare "=".
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return "";
        }

        sb.append(key).append("=").append(value);
        return sb.toString();
    }

    /**
     * 添加额外参数
     *
     * @param key
     * @param value
     */
    public void putExtraParam(String key, String value) {
        // Empty keys are ignored, but a null value is stored as is.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        extraParams.put(key, value);
    }

    /**
     * Returns the live map itself, so changes a caller makes show up in this object.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * 给参数括上签名
     *
     * @param builder
     */

    private void appendSignature(StringBuffer builder) {
        // The signature is the encrypted text of all pairs joined so far. It is computed before
        // "&" is appended, so it never covers itself.
        if (TextUtils.isEmpty(builder)) {
            return;
        }

        String signature = AesBase64Codec.encrypt(builder.toString());
        builder.append("&");
        builder.append(formatParam("", signature));
    }

    public void addHotVersion() {
        // The hotfix version is sent even when it is zero; no emptiness check applies here.
        long version = BrowserSettings2.getHotfixVersion();
        String value = AesBase64Codec.encrypt(String.valueOf(version));
        params.put("hot_version", value);
    }

    public void addBaseVersion() {
        String version = BrowserSettings2.getBaseVersion();
        String value = AesBase64Codec.encrypt(version);
        params.put("base_version", value);
    }

    public void addParams(String configUrl) {
        // The config URL is encrypted and stored under "params" with no emptiness check.
        String value = AesBase64Codec.encrypt(configUrl);
        params.put("params", value);
    }

    public void addMacAddress(Context context) {
        String macAddr = DeviceInfo2.getMacAddress(context);
        if (TextUtils.isEmpty(macAddr)) {
            return;
        }
        String value = AesBase64Codec.encrypt(macAddr);
        params.put("mac", value);
    }

    public void addOpenUdid(Context context) {
        String uuid = UdidHelper.getUdid(context);
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        Log.d(TAG, "UDID = " + uuid);
        String value = AesBase64Codec.encrypt(uuid);
        params.put("openUdid", value);
    }

    public void addAdId(Context context) {
        String androidId = DeviceInfo2.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            return;
        }
        String value = AesBase64Codec.encrypt(androidId);
        params.put("adid", value);
    }

    /**
     * 添加定位到的省份
     */
    public void addProvince() {
        // Province, city and city ID all come from the LocationManager singleton; each one is
        // added only once the location lookup has produced a non-empty value.
        String code = LocationManager.getInstance().getProvince();
        if (TextUtils.isEmpty(code)) return;
        String value = AesBase64Codec.encrypt(code);
        params.put("province", value);
    }

    /**
     * 添加定位到的城市
     */
    public void addCity() {
        String code = LocationManager.getInstance().getCity();
        if (TextUtils.isEmpty(code)) return;
        String value = AesBase64Codec.encrypt(code);
        params.put("city", value);
    }

    /**
     * 添加城市id
     */
    public void addCityId() {
        String cityId = LocationManager.getInstance().getCityId();
        if (TextUtils.isEmpty(cityId)) return;

        String value = AesBase64Codec.encrypt(cityId);
        params.put("cityId", value);
    }

    public void addUserAgent() {
        // Unlike most adders, the user agent is encrypted and stored without an emptiness check.
        String userAgent = BrowserSettings3.getUserAgent();
        Log.d(TAG, userAgent + "");
        String value = AesBase64Codec.encrypt(userAgent);
        params.put("user-agent", value);
    }

    public void addNetworkType() {
        NetworkUtils2 networkUtils = NetworkUtils2.getInstance();
        String netType = String.valueOf(networkUtils.getNetworkType());
        Log.d(TAG, netType + "");
        String value = AesBase64Codec.encrypt(netType);
        params.put("", value);
    }

    public void addPlatform() {
        String value = AesBase64Codec.encrypt("");
        params.put("platform", value);
    }


    public void addLanguage() {
        String lang = Locale.getDefault().getLanguage();
        Log.d(TAG, lang + "");
        String value = AesBase64Codec.encrypt(lang);
        params.put("", value);
    }

    public void addChannel() {
        String channel = ChannelUtils2.getChannel(BrowserApplication.getInstance());
        Log.d(TAG, channel + "");
        String value = AesBase64Codec.encrypt(channel);
        params.put("", value);
    }

    public void addOsVersion() {
        String releaseVersion = DeviceInfo2.getOsRelease();
        Log.d(TAG, releaseVersion + "");
        String value = AesBase64Codec.encrypt(releaseVersion);
        params.put("os_version", value);
    }

    public void addSdkVersion() {
        int sdkInt = Build.VERSION.SDK_INT;
        String sdkVersion = String.valueOf(sdkInt);
        Log.d(TAG, sdkVersion + "");
        String value = AesBase64Codec.encrypt(sdkVersion);
        params.put("", value);
    }

    public void addBrand() {
        String brandName = DeviceInfo2.getBrandName();
        Log.d(TAG, "BRAND == " + brandName);
        String value = AesBase64Codec.encrypt(brandName);
        params.put("brand", value);
    }

    public void addCpu() {
        String cpuHare = DeviceInfo2.getCpuHardware();
        // A null CPU hardware name is replaced by "" so that logging and encryption get a non-null
        // string.
        if (cpuHare == null) cpuHare = "";
        Log.d(TAG, "CPU_NAME == " + cpuHare);
        String value = AesBase64Codec.encrypt(cpuHare);
        params.put("cpu", value);
    }

    public void addCarrier(BrowserApplication context) {
        String carrierName = DeviceInfo2.getSimOperatorType(context);
        Log.d(TAG, "carrier == " + carrierName);
        String value = AesBase64Codec.encrypt(carrierName);
        params.put("carrier", value);
    }

    public void addImsi() {
        String imsi = DeviceInfo2.getSubscriberId();
        Log.d(TAG, "IMSI == " + imsi);
        String value = AesBase64Codec.encrypt(imsi);
        params.put("imsi", value);
    }
}
