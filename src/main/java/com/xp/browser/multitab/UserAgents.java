/*
 * Builds the browser's user-agent string from the UA type saved in AppPreferences. getUserAgent
 * picks a base string by key in buildUserAgent, where unknown keys fall back to the default
 * template filled with DeviceInfo2 values. It then appends a platform suffix: the locale-and-model
 * suffix for UA_PC_KEY, the mobile suffix for every other type. getDeviceSuffix is separate and
 * builds an app-version and client-id token pair.
 */
package com.xp.browser.multitab;

import android.os.Build;

import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.AppPreferences;

public class UserAgents {
    private static final String RV_TOKEN = " RV/";
    private static final String ID_TOKEN = " Id/";
    private static final String GNBR_TOKEN = " GNBR/";
    private static final String GIONEE_PREFIX = " GIONEE-";
    private static final String LOCALE_SUFFIX = " zh-cn; ";

    // 各终端UA的key
    private static final String UA_DEFAULT_KEY = "ua_default";
    private static final String UA_IPHONE_KEY = "ua_iphone";
    private static final String UA_CHROME_KEY = "ua_chrome";
    private static final String UA_PC_KEY = "ua_pc";

    // 默认UA
    private static final String ANDROID_UA_TEMPLATE = "Mozilla/5.0 (Linux; U; Android %s; zh-cn; Build/%s ) AppleWebKit/534.30 (KHTML,like Gecko) Version/4.0 Chrome/50.0.0.0 Mobile Safari/534.30";

    // iPhone
    private static final String IPHONE_UA = "Mozilla/5.0 (iphone; U; CPU iPhone OS 4_3_5 like Mac OS X; zh-cn) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.2 Mobile/8J2 Safari/6533.18.5";

    // Chrome
    private static final String ANDROID_OLD_UA_TEMPLATE = "Mozilla/5.0 (Linux; U; Android %s; zh-cn; Build/%s ) AppleWebKit/534.31 (KHTML, like Gecko) Chrome/17.0.558.0 Mobile Safari/534.31";

    // PC
    private static final String PC_UA = "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.117 Safari/537.36";

    /**
     * The saved type is read once and used for both base and suffix, so they always agree;
     * UA_PC_KEY gives PC_UA, then " zh-cn; ", the model, "/" and the model name.
     */
    public static String getUserAgent() {
        String type;
        String userAgent;

        type = AppPreferences.getSettingUaType();
        userAgent = buildUserAgent(type);
        return userAgent + getPlatformSuffix(type);
    }

    /**
     * Produces GNBR_TOKEN, app version, ID_TOKEN, client id in that order; getUserAgent does not
     * include it.
     */
    public static String getDeviceSuffix() {
        StringBuilder sb = new StringBuilder();
        sb.append(GNBR_TOKEN);
        sb.append(DeviceInfo2.getAppVersionName());
        sb.append(ID_TOKEN);
        sb.append(AppPreferences.getClientId());
        return sb.toString();
    }

    private static String getGioneeUserAgent() {
        StringBuilder sb = new StringBuilder();
        sb.append("GIONEE-").append(DeviceInfo2.getDeviceModel()).append("_TD/V1 ");
        sb.append("Linux/3.18.19 ").append("Android/").append(DeviceInfo2.getAndroidVersion());
        sb.append(" Release/1.4.2017 Browser/AppleWebKit537.36 Chrome/44.0.2403.119 Mobile Safari/537.36 ");
        sb.append("System/Android ").append(DeviceInfo2.getAndroidVersion());
        return sb.toString();
    }

    private static String buildUserAgent(String type) {
        String userAgent = null;
        // A switch on a null String throws NullPointerException, so a null saved type fails here.
        switch (type) {
            case UA_DEFAULT_KEY:
                userAgent = buildDefaultUserAgent();
                break;
            case UA_IPHONE_KEY:
                userAgent = IPHONE_UA;
                break;
            case UA_CHROME_KEY:
                userAgent = buildOldAndroidUserAgent();
                break;
            case UA_PC_KEY:
                userAgent = PC_UA;
                break;
            // Unknown or empty keys get the default UA rather than null.
            default:
                userAgent = buildDefaultUserAgent();
                break;
        }
        return userAgent;
    }

    /**
     * The template's two %s take the Android version first, then the build id, both from
     * DeviceInfo2.
     */
    private static String buildDefaultUserAgent() {
        return String.format(ANDROID_UA_TEMPLATE,
                DeviceInfo2.getAndroidVersion(), DeviceInfo2.getBuildId());
    }

    /**
     * Same slot order as the default, but values come straight from android.os.Build: release
     * first, ID second.
     */
    private static String buildOldAndroidUserAgent() {
        String buildId = Build.ID;
        String VERSION = Build.VERSION.RELEASE;
        return String.format(ANDROID_OLD_UA_TEMPLATE, VERSION, buildId);
    }

    private static String getPlatformSuffix(String type) {
        StringBuilder sb = new StringBuilder();
        // Only an exact UA_PC_KEY match gets the PC suffix; any other type, including unknown ones
        // that fell back to the default UA, gets the mobile suffix.
        if (UA_PC_KEY.equals(type)) {
            sb.append(getPcSuffix());
        } else {
            sb.append(getMobileSuffix());
        }
        return sb.toString();
    }

    private static String getPcSuffix() {
        return LOCALE_SUFFIX + DeviceInfo2.getDeviceModel() + "/" + DeviceInfo2.getModelName();
    }

    private static String getMobileSuffix() {
        return GIONEE_PREFIX + DeviceInfo2.getDeviceModel() + "/" + DeviceInfo2.getModelName();
    }
}
