/*
 * Collects device, screen, network and app-version values into JSON objects and strings for
 * request bodies, reading system services through the application context captured at
 * construction. getDevice combines most of the helper getters, including hashed and raw IMEI and
 * Android ID, IMSI, MAC address, public IP, screen size and operator code, into one object.
 * getImpression describes a single slot sized to the screen, and md5 is shared by the hashed-id
 * helpers. Because getDevice calls getNetIp, it blocks on an HTTP round trip.
 */
package com.lorlenix.browser.netinterface.request;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.support.PlatformUtils;
import com.lorlenix.browser.utils.ChannelUtil;
import com.lorlenix.browser.utils.DeviceUtil;
import com.lorlenix.browser.utils.NetWorkUtils;
import com.lorlenix.browser.utils.SettingUtil;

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
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestUtil {
    /**
     * Set to the BrowserApplication instance in the constructor; every system-service lookup below
     * goes through it.
     */
    private Context mContext;

    public static final String MD5 = "MD5";
    public static final String NULL = "";
    public static final int ANDROID = 1;
    /**
     * Sent as the "aid" value of the impression item.
     */
    public static final int ADI_VALUE = 319;

    public static final String HOST_IP = "127.0.0.1";
    public static final int INDEX_ZERO = 0;

    // aid
    public static final String AID = "aid";
    // width
    public static final String WIDTH = "width";
    // height
    public static final String HEIGHT = "height";
    // keywords
    public static final String KEYWORDS = "keywords";
    // page_index
    public static final String PAGE_INDEX = "page_index";
    // page_size
    public static final String PAGE_SIZE = "page_size";

    // imei
    public static final String IMEI = "imei";
    // imeiori
    public static final String IMEIORI = "imeiori";
    // anid
    public static final String ANID = "anid";
    // anidori
    public static final String ANIDORI = "anidori";
    // ip
    public static final String IP = "ip";
    // model
    public static final String PLATFORM = "platform";
    // os
    public static final String OS = "os";
    // os_version
    public static final String OS_VERSION = "os_version";
    // UA
    public static final String UA = "ua";
    // density
    public static final String DENSITY = "density";
    // imsi
    public static final String IMSI = "imsi";
    // macori
    public static final String MACORI = "macori";
    // screen_orientation
    public static final String SCREEN_ORIENTATION = "screen_orientation";
    // device_size
    public static final String DEVICE_SIZE = "device_size";
    // brand
    public static final String BRAND = "brand";
    // operator
    public static final String OPERATOR = "operator";
    // network
    public static final String NETWORK = "network";

    public RequestUtil() {
        mContext = BrowserApplication.getInstance();
    }

    /**
     * The browser version code is returned as a float; getAppVer truncates it to an int.
     */
    public float getVersion() {
        float versionCode = PlatformUtils.getBrowserVersionCode();
        return versionCode;
    }

    public String getTS() {
        return "";
    }

    public JSONArray getImpression() {
        // The array holds one item at most; keywords is the empty string and both page fields are
        // 0. If any put throws, the exception is swallowed before data.put, so an empty array is
        // returned.
        JSONArray data = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put(AID, ADI_VALUE);
            item.put(WIDTH, DeviceUtil.getInstance().getScreenWidth());
            item.put(HEIGHT, DeviceUtil.getInstance().getScreenHeight());
            item.put(KEYWORDS, NULL);
            item.put(PAGE_INDEX, 0);
            item.put(PAGE_SIZE, 0);
            data.put(item);
        } catch (Exception e) {
        }
        return data;
    }

    public JSONObject getDevice() {
        JSONObject item = new JSONObject();
        try {
            // Keys are filled in the order below. An exception at any step is logged and stops the
            // rest, so the returned object may hold only the keys added before the failure.
            item.put(IMEI, addImeiMd5());
            item.put(IMEIORI, addImei());
            item.put(ANID, getAndroidIdMd5());
            item.put(ANIDORI, getAndroidId());
            item.put(PLATFORM, addModel());
            item.put(OS, ANDROID);
            item.put(NETWORK, NetWorkUtils.getInstance().getNetWorkType());

            // getNetIp performs a blocking HTTP request and yields "" on an I/O failure or when
            // the expected marker is missing.
            item.put(IP, getNetIp());
            item.put(UA, SettingUtil.getUAAndroid());
            item.put(DENSITY, DeviceUtil.getInstance().getDensity());
            item.put(IMSI, getImsi());
            item.put(MACORI, getMacAdress());
            // The orientation is always sent as 1, whatever the device's actual orientation.
            item.put(SCREEN_ORIENTATION, 1);
            item.put(DEVICE_SIZE, getDeviceSize());
            item.put(OS_VERSION, Build.VERSION.RELEASE);
            item.put(OPERATOR, getProvidersName());
            item.put(BRAND, Build.BRAND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public JSONObject getAppVer() {
        JSONObject item = new JSONObject();
        try {
            // The float version is cast to int and turned into text, for example 52.0 becomes
            // "52"; any fractional part is dropped.
            item.put("appver", Integer.toString((int) getVersion()));
        } catch (Exception e) {
        }
        return item;
    }

    public static String getHostIP() {

        // The method walks the interfaces, skipping IPv6 addresses and the loopback text held in
        // HOST_IP, and returns the first remaining IPv4 address. It returns null when none is
        // found or a SocketException occurs. The break leaves only the inner loop; the outer loop
        // then stops because hostIp is set.
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface
                    .getNetworkInterfaces();
            InetAddress ia = null;
            while (hostIp == null && nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis
                        .nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (ia instanceof Inet6Address) {
                        continue;// skip ipv6
                    }
                    String ip = ia.getHostAddress();
                    // 过滤掉127.0.0.1
                    if (!HOST_IP.equals(ip)) {
                        hostIp = ia.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;

    }

    public static String getNetIp() {
        String ip = "";
        HttpURLConnection httpConnection = null;
        try {
            // The whole body is read and decoded as gb2312, with its lines joined without
            // separators.
            URL infoUrl = new URL("http://1212.ip138.com/ic.asp");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "gb2312"));
                StringBuilder strber = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null)
                    strber.append(line);
                inStream.close();
                // The IP is the text between a full-width colon followed by "[" and the next "]",
                // and the offset 2 skips those two marker characters. For example, "x：[abc]y"
                // gives temp "：[abc]y", end 5 and the result "abc". If the marker is absent, the
                // result stays "".
                int start = strber.indexOf("：[");
                String temp = strber.toString();
                if (start >= 0) {
                    temp = temp.substring(start);
                    int end = temp.indexOf("]");
                    if (end >= 2) {
                        ip = temp.substring(2, end);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected in finally, whether reading succeeded or threw.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return ip;
    }

    public String getImsi() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber id is returned unchanged and may be null when the telephony service has
        // none.
        String imsi = mTelephonyMgr.getSubscriberId();
        /**
         * 获取IMSI号，中国移动为00，中国联通为01,中国电信为03
         */
        return imsi;

    }

    public String getMacAdress() {
        String mac = "";
        try {
            // Any exception from the Wi-Fi lookup is swallowed, leaving the empty string as the
            // result.
            WifiManager wifi = (WifiManager) this.mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
        } catch (Exception e) {
        }

        return mac;

    }

    public int getProvidersName() {
        // The IMSI prefix is mapped to a code: 46000 or 46002 gives 1, 46001 gives 2 and 46003
        // gives 3. A null IMSI or any other prefix keeps the default 2, so "46003…" returns 3 and
        // "31000…" returns 2.
        int ProvidersName = 2;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imsi_info = telephonyManager.getSubscriberId();
        if (imsi_info != null && (imsi_info.startsWith("46000") || imsi_info.startsWith("46002"))) {
            ProvidersName = 1;// 中国移动
        } else if (imsi_info != null && imsi_info.startsWith("46001")) {
            ProvidersName = 2;// 中国联通

        } else if (imsi_info != null && imsi_info.startsWith("46003")) {
            ProvidersName = 3;// 中国电信

        }
        return ProvidersName;
    }

    public String getDeviceSize() {
        // Pixel width and height of the default display are joined with "*", for example
        // "1080*1920".
        return getWindowWidth() + "*" + getWindowHeigh();
    }

    public int getWindowWidth() {

        // Each getter builds fresh DisplayMetrics, so width and height come from two separate
        // reads.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;

        return mScreenWidth;
    }

    public int getWindowHeigh() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenHeigh = dm.heightPixels;
        return mScreenHeigh;
    }

    public String addModel() {
        String model = PlatformUtils.getModel();
        return model;
    }

    /**
     * The raw IMEI is hashed; md5 turns a null or empty IMEI into "".
     */
    public String addImeiMd5() {
        String imei = PlatformUtils.getImei(mContext);
        return md5(imei);
    }

    public String addImei() {
        return PlatformUtils.getImei(mContext);
    }

    public static String md5(String string) {
        String s = NULL;
        // Null or empty input returns "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return s;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance(MD5);
            // getBytes uses the platform default charset, so the same string may hash differently
            // under another default.
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                // Masking with 0xff makes each byte unsigned, so -1 becomes "ff", and a single
                // digit is zero-padded, so 0x0a becomes "0a". A successful MD5 therefore always
                // yields 32 lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                s += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return s;

    }

    public String getAndroidId() {
        String androidId = Settings.Secure.getString(
                BrowserApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public String getAndroidIdMd5() {
        // When the Android ID is null or empty, md5 returns "".
        String androidIdMd5 = md5(getAndroidId());
        return androidIdMd5;
    }

    public String getChannel() {
        return ChannelUtil.getChannelCode(BrowserApplication.getInstance());
    }

    public String getAppVersion() {
        return PlatformUtils.getBrowserVersion();
    }

}
