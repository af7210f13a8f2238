/*
 * Collects app and device facts and packs them into JSON for request parameters. buildAdParams,
 * buildDeviceJson and buildAppVersionJson each return a fresh object built from the getters below.
 * Those getters read identifiers, network, screen and operator data through the platform and the
 * app's helpers. Identifiers are sent both raw and as MD5 hex. buildDeviceJson calls
 * fetchPublicIp, which does a blocking HTTP read, so it needs a background thread.
 */
package com.xp.browser.netinterface.request;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.xp.browser.BrowserApplication;
import com.xp.browser.utils.BrowserSettings3;
import com.xp.browser.utils.ChannelUtils2;
import com.xp.browser.utils.NavigationBarUtils;
import com.xp.browser.utils.NetworkUtils2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo2 {

    public static final int APP_ID = 319;
    public static final String LOCALHOST_IP = "127.0.0.1";

    /**
     * Always the application context, taken in the constructor, so an instance holds no activity.
     */
    private Context context;

    /**
     * Platform Key
     */
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_IMEI = "imei";
    /**
     * Android Key
     */
    public static final String KEY_ANID = "anid";
    /**
     * IMEI Key
     */
    public static final String KEY_IMEI_ORIGINAL = "imeiori";

    /**
     * AnID KEY
     */
    public static final String KEY_ANID_ORIGINAL = "anidori";

    /**
     * AID Key
     */
    public static final String KEY_AID = "aid";

    public static final String KEY_WIDTH = "width";

    public static final String KEY_HEIGHT = "height";

    public static final String KEY_KEYWORDS = "keywords";

    public static final int DEFAULT_PAGE_NUMBER = 0;

    public static final int ANDROID_OS_TYPE = 1;

    public static final String KEY_PAGE_INDEX = "page_index";

    public static final String KEY_PAGE_SIZE = "page_size";

    public static final String KEY_OS = "os";

    public static final String KEY_NETWORK = "network";

    public static final String KEY_IP = "ip";

    public static final String KEY_UA = "ua";

    public static final String KEY_DENSITY = "density";

    public static final String KEY_IMSI = "imsi";

    public static final String KEY_MAC_ORIGINAL = "macori";

    public static final String KEY_SCREEN_ORIENTATION = "screen_orientation";

    public static final String KEY_DEVICE_SIZE = "device_size";

    public static final String KEY_OS_VERSION = "os_version";

    public static final String KEY_OPERATOR = "operator";

    public static final String KEY_BRAND = "brand";

    /**
     * Used by md5, whose output is 32 lowercase hex characters.
     */
    public final static String HASH_ALGORITHM = "MD5";


    public final static String EMPTY_STRING = "";

    public DeviceInfo2() {
        this.context = BrowserApplication.getInstance();
    }

    /**
     * 获取app版本号
     *
     * @return
     */
    public float getAppVersion() {
        return com.xp.browser.locale.DeviceInfo2.getVersionCode();
    }

    /**
     * Returns a one-element array describing the app slot: the fixed app id, the navigation-bar
     * helper's width and height, empty keywords, and 0 for both page index and page size. An
     * exception leaves the array empty.
     */
    public JSONArray buildAdParams() {
        JSONArray jsonarray = new JSONArray();
        try {
            JSONObject app = new JSONObject();
            app.put(KEY_AID, DeviceInfo2.APP_ID);
            app.put(KEY_WIDTH, NavigationBarUtils.getInstance().getWidth());
            app.put(KEY_HEIGHT, NavigationBarUtils.getInstance().getHeight());
            app.put(KEY_KEYWORDS, EMPTY_STRING);
            app.put(KEY_PAGE_INDEX, DEFAULT_PAGE_NUMBER);
            app.put(KEY_PAGE_SIZE, DEFAULT_PAGE_NUMBER);
            jsonarray.put(app);
        } catch (Exception localException) {
        }
        return jsonarray;
    }

    /**
     * All puts share one try, so a put that throws stops the rest, and the keys after it are
     * missing. JSONObject.put with a null value removes the key, so a null IMSI, MAC or Android ID
     * is left out rather than sent as null.
     */
    public JSONObject buildDeviceJson() {
        JSONObject device = new JSONObject();
        try {
            device.put(KEY_IMEI, getImei());
            device.put(KEY_IMEI_ORIGINAL, getImeiOriginal());
            device.put(KEY_ANID, getAnid());
            device.put(KEY_ANID_ORIGINAL, getAndroidId());
            device.put(KEY_PLATFORM, getPlatform());
            // ANDROID_OS_TYPE is the constant 1.
            device.put(KEY_OS, ANDROID_OS_TYPE);
            device.put(KEY_NETWORK, NetworkUtils2.getInstance().getNetworkType());
            // Blocking network call; an empty string is sent when the lookup fails.
            device.put(KEY_IP, fetchPublicIp());
            device.put(KEY_UA, BrowserSettings3.getUserAgent());
            device.put(KEY_DENSITY, NavigationBarUtils.getInstance().getDensity());
            device.put(KEY_IMSI, getImsi());
            device.put(KEY_MAC_ORIGINAL, getMacAddress());
            // Always sends the platform's portrait constant, whatever the current orientation is.
            device.put(KEY_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            device.put(KEY_DEVICE_SIZE, getScreenSize());
            device.put(KEY_OS_VERSION, Build.VERSION.RELEASE);
            device.put(KEY_OPERATOR, getOperatorType());
            device.put(KEY_BRAND, Build.BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * The float version is cut to an int before formatting, so 57.0 gives "57" and any fraction is
     * dropped.
     */
    public JSONObject buildAppVersionJson() {
        JSONObject version = new JSONObject();
        try {
            version.put("appver", Integer.toString((int) getAppVersion()));
        } catch (Exception localException) {
        }
        return version;
    }

    public static String getLocalIp() {
        String ip = null;
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); ip == null && en.hasMoreElements(); ) {
                NetworkInterface networkInterface = (NetworkInterface) en.nextElement();
                for (Enumeration enAddress = networkInterface.getInetAddresses(); enAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enAddress.nextElement();
                    String ipAddr = inetAddress.getHostAddress();
                    if (!(inetAddress instanceof Inet6Address)) {
                        if (!LOCALHOST_IP.equals(ipAddr)) {
                            ip = ipAddr;
                            // The outer loop stops once an address is found, so the first
                            // interface wins.
                            break;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    public static String fetchPublicIp() {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL("http://1212.ip138.com/ic.asp");
            conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "gb2312"));
                String line = null;
                StringBuilder builder = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    builder.append(line);
                }
                is.close();
                int start = builder.indexOf("：[");
                if (start >= 0) {
                    // The offset start + 2 skips the two-character marker, so the substring holds
                    // only the text inside the brackets.
                    int end = builder.indexOf("]", start + 2);
                    if (end >= 0) {
                        return builder.substring(start + 2, end);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    /**
     * Needs phone-state permission. A SecurityException or any other failure gives "", while a
     * null from getSubscriberId is returned as is.
     */
    public String getImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = "";
        try {
            imsi = telephonyManager.getSubscriberId();
        } catch (Exception localException) {
        }
        return imsi;
    }


    /**
     * Likewise, "" is returned only when the lookup throws; a null from WifiInfo.getMacAddress is
     * passed through.
     */
    public String getMacAddress() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null manager or null connection info throws here; the exception is caught and ""
            // is left.
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * 获取当前手机的运营商类型
     *
     * @return 1代表中国移动，2代表中国联通，3代表中国电信;未知时也返回2
     */
    public int getOperatorType() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sub = null;
        try {
            sub = telephonyManager.getSubscriberId();
        } catch (Exception e) {
        }
        int mOperatorType = 2; // 未知
        // Matches on the first five digits of the subscriber id: 46000 or 46002 give 1 and 46003
        // gives 3. 46001, any other prefix and null all give 2, so the result can't tell those
        // cases apart. For example "460031234567890" gives 3.
        if (sub != null && (sub.startsWith("46000") || sub.startsWith("46002"))) {
            mOperatorType = 1; // 中国移动
        } else if (sub != null && sub.startsWith("46001")) {
            mOperatorType = 2;// 中国联通
        } else if (sub != null && sub.startsWith("46003")) {
            mOperatorType = 3;// 中国电信
        }
        return mOperatorType;
    }

    /**
     * Formats the size as width*height in pixels, for example 1080*1920. Each dimension reads the
     * display metrics in a separate call.
     */
    public static String getScreenSize() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        StringBuilder builder = new StringBuilder();
        builder.append(width).append("*").append(height);
        return builder.toString();
    }

    /**
     * Reads widthPixels from the default display's metrics; getScreenHeight does the same for
     * heightPixels.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) BrowserApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        return outDisplayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) BrowserApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outDisplayMetrics);
        return outDisplayMetrics.heightPixels;
    }

    public String getPlatform() {
        return com.xp.browser.locale.DeviceInfo2.getDeviceModel();
    }


    /**
     * Hashed form of the IMEI from the locale helper. An empty IMEI gives "", because md5 maps
     * empty input to "".
     */
    public String getImei() {
        String imei = com.xp.browser.locale.DeviceInfo2.getImei(context);
        return md5(imei);
    }

    /**
     * Raw IMEI as the locale helper returns it, sent beside the hash under its own key.
     */
    public String getImeiOriginal() {
        return com.xp.browser.locale.DeviceInfo2.getImei(context);
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex. It
     * returns "" for null or empty input and when MD5 is unavailable.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return EMPTY_STRING;
        }

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(HASH_ALGORITHM);
            byte[] bytes = digest.digest(string.getBytes());
            String result = EMPTY_STRING;
            for (byte b : bytes) {
                // Masking with 0xff maps a negative byte into 0–255, so -1 becomes "ff" rather
                // than a sign-extended int. One-digit results get a leading 0, so 10 becomes "0a"
                // and every byte gives two characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return EMPTY_STRING;
    }

    /**
     * Reads the ANDROID_ID secure setting through the application's content resolver; getAnid
     * sends its MD5.
     */
    public String getAndroidId() {
        String androidId = Settings.Secure.getString(BrowserApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public String getAnid() {
        String androidId = getAndroidId();
        return md5(androidId);
    }


    public String getChannel() {
        return ChannelUtils2.getChannel(BrowserApplication.getInstance());
    }

    /**
     * Returns the app version name from the locale helper.
     */
    public String getUuid() {
        return com.xp.browser.locale.DeviceInfo2.getAppVersionName();
    }

    public String getEmptyValue() {
        return EMPTY_STRING;
    }


}
