/*
 * Static helpers report facts about the device and the installed app to the rest of the browser:
 * version name and code, build and hardware identifiers, storage space, operator and SIM type, MAC
 * address, CPU hardware and WebView night mode. Most lookups swallow their own exceptions and
 * return a fixed fallback such as "", null, "unavailable", "0", 100 or "4.0.0", so callers must
 * check results rather than catch. The app-wide context comes from
 * BrowserApplication.getInstance() unless a Context is passed in. The only static state written is
 * cachedVersionName, set by getAppVersionName. MAC lookup chooses a chain of strategies by API
 * level, and the last strategies run shell commands whose reader and process are released by a
 * shared helper.
 */
package com.xp.browser.locale;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.xp.browser.BrowserActivity;
import com.xp.browser.BrowserApplication;
import com.xp.browser.multitab.UserAgents;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members, so every call reads live system state, apart from the version name
 * that getAppVersionName stores.
 */
public class DeviceInfo2 {
    private static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    private static final String GET_METHOD_NAME = "get";
    private static final String PROP_MANUFACTURER = "ro.product.manufacturer";
    private static final String GIONEE_MANUFACTURER = "GIONEE";
    private static final String PROP_RADIO_IMEI = "persist.radio.imei";
    private static final String SHA1_ALGORITHM = "SHA-1";
    private static final String ISO_8859_1_CHARSET = "iso-8859-1";
    private static final int IMEI_LENGTH = 15;
    private static final int ZERO_VALUE = 0;
    private static final int THREE_VALUE = 3;
    /**
     * Equals 20 × 1024 × 1024 bytes, and hasEnoughSpace keeps this much free on top of the
     * requested size.
     */
    private static final int RESERVED_SPACE_BYTES = 20971520;
    private static final String PROP_SYS_PERM_ALERT = "ro.gn.sys_perm_alert.support";
    private static final String BLACKSHARK_BRAND = "blackshark";
    private static String cachedDeviceId;

    /**
     * Prefers the version name stored by BrowserSettings2 and falls back to the package's
     * versionName. Any exception, from either source, yields the literal "4.0.0".
     */
    public static String getAppVersionName() {
        try {
            String newVersionName = BrowserSettings2.getNewVersionName();
            // Written before the empty check, so the field briefly holds an empty stored name
            // until the package lookup below replaces it.
            cachedVersionName = newVersionName;
            if (!TextUtils.isEmpty(newVersionName)) {
                return cachedVersionName;
            }

            // Flags 0 requests no extra PackageInfo data; only versionName is read.
            PackageInfo packageInfo = BrowserApplication.getInstance().getPackageManager().getPackageInfo(BrowserApplication.getInstance().getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
            return cachedVersionName;
        } catch (Exception e) {
            return "4.0.0";
        }
    }

    /**
     * Assigned only inside getAppVersionName, on every call, and returned from there.
     */
    private static String cachedVersionName;

    private static final String PROP_IMEI_Y3 = "persist.sys.imei_for_y3";

    public static boolean isTestBuild() {
        return false;
    }

    public static boolean isSupported() {
        return true;
    }

    /** Address-bar search suggestions are fetched unless the device disables the feature. */
    public static boolean isSuggestEnabled() {
        return !isDisabledFeature("suggest");
    }

    private static final String GIONEE_ROM_NAME = "gionee rom";
    private static final String PROP_IMEI1_Y3 = "persist.sys.imei1_for_y3";

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getModelName() {
        return getDeviceModel();
    }

    public static String getBrandName() {
        return valueOrUnavailable(Build.BRAND);
    }

    public static boolean isBlackshark() {
        return isManufacturer(BLACKSHARK_BRAND);
    }

    public static String getSerial() {
        return valueOrUnavailable(Build.SERIAL);
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so both map to "unavailable"; any other
     * value, even whitespace, is returned unchanged.
     */
    public static String valueOrUnavailable(String value) {
        return TextUtils.isEmpty(value) ? "unavailable" : value;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /**
     * Keeps at most the first three characters of the release string, e.g. "8.1.0" gives "8.1",
     * "10.0.1" gives "10.", and "9" or "10" stay whole. Null or empty input is returned as is.
     */
    public static String getAndroidVersionShort() {
        String version = getAndroidVersion();
        if (TextUtils.isEmpty(version)) {
            return version;
        } else if (version.length() >= 3) {
            return version.substring(0, 3);
        } else {
            return version;
        }
    }

    /**
     * Tries the standard TelephonyManager first, then a MIUI-specific class through reflection.
     * The result is never null: "" means neither source produced an ID. A null context fails fast
     * with NullPointerException before any lookup.
     */
    public static String getImei(Context context) {
        String imei;
        if (context == null) {
            throw new NullPointerException("context must mot be null !");
        }
        imei = null;
        try {
            // Any exception here, for example a refused permission, is swallowed so that the
            // reflective fallback below still gets a chance.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
        }
        try {
            if (imei == null || "".equals(imei)) {
                // getDefault is static, so invoke receives null as its target. If the class is
                // absent, the ClassNotFoundException is swallowed and imei keeps its earlier
                // value.
                Object teleM = Class.forName("miui.telephony.TelephonyManager").getMethod("getDefault").invoke(null);
                Object teleMgr = teleM.getClass().getMethod("getMiuiDeviceId").invoke(teleM);
                if (teleMgr != null) {
                    imei = teleMgr.toString();
                }
            }
        } catch (Exception e) {
        }
        // Normalizes null to "", so callers only need an emptiness check.
        return imei == null ? "" : imei;
    }

    /**
     * True only for a non-empty value that differs from both fifteen-digit placeholders, fifteen
     * zeros and fourteen zeros followed by 1.
     */
    private static boolean isValidImei(String imei) {
        return !TextUtils.isEmpty(imei) &&
                !imei.equals("000000000000000") &&
                !imei.equals("000000000000001");
    }

    /**
     * 更新相册
     */
    public static void scanMediaFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists())
            return;
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // getUriForFile on the next lines sits outside the try, so a file outside the
            // provider's configured roots throws IllegalArgumentException to the caller.
            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 将file的路径转化为uri
            Uri contentUri = FileProvider.getUriForFile(BrowserApplication.getInstance(), "com.lorlenix.browser.fileprovider", file);
            mediaIntent.setData(contentUri);
            // 插入数据
            try {
                // Only the insert is guarded; a failed insert is printed and the content-URI
                // broadcast still goes out.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // The row is always labeled image/jpeg, whatever the file's real type.
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"   //图片类型
                );
                BrowserApplication.getInstance().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BrowserApplication.getInstance().sendBroadcast(mediaIntent);
        }

        // Sent on every API level, so on N and above the scanner receives two broadcasts for the
        // same file.
        Intent fileUriIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            fileUriIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Uri contentUri = Uri.fromFile(file);
        fileUriIntent.setData(contentUri);
        BrowserApplication.getInstance().sendBroadcast(fileUriIntent);
    }

    /**
     * Returns null when the primary external storage state is anything other than MEDIA_MOUNTED.
     */
    public static String getExternalStoragePath() {
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * Needs the requested size plus the 20 MiB reserve. With 100 MiB free, 80 MiB fits exactly
     * (100 − 20 ≥ 80), while 81 MiB does not. Zero or negative free space is rejected first.
     * StatFs failures are not caught here and reach the caller.
     */
    public static boolean hasEnoughSpace(String path, long sizeNeeded) {
        long availableSpace = getAvailableBytes(path);
        if (availableSpace <= 0) {
            return false;
        }

        // Even a request of 0 fails when less than the reserve is free, e.g. 10 MiB free gives −10
        // MiB, which is below 0.
        return availableSpace - RESERVED_SPACE_BYTES >= sizeNeeded;
    }

    /**
     * Uses the int-returning block getters, but both values are stored in long before multiplying.
     * For example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000, which would overflow int
     * but fits in long.
     */
    private static long getAvailableBytes(String path) {
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Removes a downloaded file; a blank path removes nothing.
     */
    public static boolean deleteFile(String path) {
        // The short-circuit means a null or empty path never touches the file system. Otherwise
        // the result is File.delete's, which is false when the file is missing.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return BrowserApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static String getPackageName() {
        return BrowserApplication.getInstance().getPackageName();
    }

    public static String getBrowserActivityName() {
        return BrowserActivity.class.getName();
    }

    /**
     * 厂商是否为Gionee
     */
    public static boolean isGionee() {
        return isManufacturer(GIONEE_MANUFACTURER);
    }

    /**
     * Compares the manufacturer system property with the given brand, ignoring case. A null or
     * empty brand is false without a read. Any exception while reading or comparing is printed and
     * also yields false.
     */
    public static boolean isManufacturer(String brand) {
        if ((brand == null) || ("".equals(brand))) {
            return false;
        } else {
            try {
                String manufacturer = SystemPropertyReader.read(PROP_MANUFACTURER);
                if (brand.toLowerCase(Locale.getDefault()).equals(
                        manufacturer.toLowerCase(Locale.getDefault())))
                    return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds a fresh instance through the class's public no-arg constructor, then invokes the
     * public method matching the exact parameter types on that instance. Every reflective failure
     * propagates to the caller.
     */
    private static Object invokeReflective(String className,
                                           String invokeMethodName,
                                           Class<?>[] pareTyples,
                                           Object[] pareVaules) throws Exception {
        Class<?> mClass = Class.forName(className);
        Object mObject = mClass.newInstance();
        Method mMethod;

        mMethod = mClass.getMethod(invokeMethodName, pareTyples);
        return mMethod.invoke(mObject, pareVaules);
    }

    /**
     * Only an exception leaves the initial ""; otherwise the manager's own return value, which may
     * be null, is passed through.
     */
    public static String getSubscriberId() {
        TelephonyManager manager = (TelephonyManager) BrowserApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String subscriberId = "";
        try {
            subscriberId = manager.getSubscriberId();
        } catch (Exception e) {
        }
        return subscriberId;
    }

    /**
     * 获取AndroidID
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(BrowserApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Produces 40 lowercase hex characters (20 SHA-1 bytes). Any failure, including a null Android
     * ID, gives null because sha1Hex swallows the exception.
     */
    public static String getAndroidIdHash() {
        return sha1Hex(getAndroidId());
    }

    private static String sha1Hex(String android_id) {
        String sha1Hex = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(SHA1_ALGORITHM);
            // The length argument counts chars, which matches the byte count because ISO-8859-1
            // encodes each char as one byte.
            messageDigest.update(android_id.getBytes(ISO_8859_1_CHARSET), ZERO_VALUE, android_id.length());
            byte[] sha1Byte = messageDigest.digest();
            sha1Hex = bytesToHex(sha1Byte);
        } catch (Exception e) {
        }
        return sha1Hex;
    }

    /**
     * Writes two lowercase hex digits per byte in input order, e.g. {-1, 10} gives "ff0a".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Java bytes are signed, so −1 becomes 255 here before conversion.
            if (digital < 0) {
                digital += 256;
            }
            // Pads values 0–15 with a leading zero, because toHexString(10) gives only "a".
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * 判断设备api是否大于某个版本
     */
    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    /**
     * 由map和token计算签名字符串，失败时返回空串
     */
    public static String getMapValue(Map<String, String> map, String token) {
        try {
            return Md5Utils.buildSignature(map, token);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 设备名是否以G1605A结尾
     */
    public static boolean isG1605A() {
        return Build.DEVICE != null && Build.DEVICE.endsWith("G1605A");
    }

    private static final int DEFAULT_VERSION_CODE = 100;

    /**
     * 获取大版本号
     */
    public static String getVersionPrefix() {
        try {
            PackageInfo packageInfo = BrowserApplication.getInstance().getPackageManager().getPackageInfo(BrowserApplication.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // With no dot, lastIndexOf returns −1 and substring(0, −1) throws; that exception and
            // a null versionName both end in the catch below.
            return versionName.substring(0, versionName.lastIndexOf("."));

        } catch (Exception e) {
            return "4.0.0";
        }
    }

    private static final String DEFAULT_VERSION_NAME = "4.0.0";

    public static final String CT_OPERATOR = "ct";

    public static final String CU_OPERATOR = "cu";
    public static final String CMCC_DEEP = "cmcc_deep";
    public static final String CMCC_STRATEGY = "cmcc_strategy";
    public static final String CMCC_COOPERATION = "cmcc_cooperation";

    public static final String OP01_CODE = "OP01";
    public static final String OP02_CODE = "OP02";
    public static final String OP03_CODE = "OP03";
    public static final String OP00_CODE = "OP00";

    /**
     * Maps the operator property to a code: the three cmcc_* values give OP01, "cu" gives OP02,
     * "ct" gives OP03, and anything else, including the "" returned on a read failure, gives OP00.
     */
    public static String getOperatorCode() {
        String mString = getOperatorProperty();

        switch (mString) {
            case DeviceInfo2.CMCC_COOPERATION:
            case DeviceInfo2.CMCC_DEEP:
            case DeviceInfo2.CMCC_STRATEGY:
                return OP01_CODE;
            case DeviceInfo2.CU_OPERATOR:
                return OP02_CODE;
            case DeviceInfo2.CT_OPERATOR:
                return OP03_CODE;
            default:
                return OP00_CODE;
        }

    }

    /**
     * 是否是电信定制版本
     */
    public static boolean isChinaTelecom() {
        return isOperatorFlagSet(CT_OPERATOR);
    }

    /**
     * 是否是联通定制版本
     */
    public static boolean isChinaUnicom() {
        return isOperatorFlagSet(CU_OPERATOR);
    }

    /**
     * 是否是移动定制版本
     */
    public static boolean isCmcc() {
        return isOperatorFlagSet(CMCC_STRATEGY) || isOperatorFlagSet(CMCC_DEEP) || isOperatorFlagSet(CMCC_COOPERATION);
    }

    public static boolean isCmccDeep() {
        return isOperatorFlagSet(CMCC_DEEP);
    }

    public static boolean isCmccStrategy() {
        return isOperatorFlagSet(CMCC_STRATEGY);
    }

    public static boolean isCmccCooperation() {
        return isOperatorFlagSet(CMCC_COOPERATION);
    }

    private static boolean isOperatorFlagSet(String flag) {
        return false;
    }

    private static final String PROP_OPERATOR = "ro.operator.optr";

    /**
     * A failed read is printed and reported as "", the same value an unset property would give a
     * switch like the one in getOperatorCode.
     */
    public static String getOperatorProperty() {
        String mString = "";

        try {
            mString = SystemPropertyReader.read(PROP_OPERATOR);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return mString;
    }

    /**
     * Runs the full reflective lookup on every call; nothing is cached between this check and
     * setWebViewNightMode.
     */
    public static boolean hasWebViewNightMode() {
        return getNightModeMethod() != null;
    }

    /**
     * Resolves the method again, then calls it on the WebView's settings object. A null WebView, a
     * settings object of another class, or any invoke failure is printed and ignored.
     */
    public static void setWebViewNightMode(WebView webView, boolean nightMode) {
        try {
            Method methodSetNightMode = getNightModeMethod();
            if (methodSetNightMode != null) {
                methodSetNightMode.invoke(webView.getSettings(), nightMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches the WebView provider package through the hidden AppGlobals.getInitialApplication,
     * loads ContentSettingsAdapter with that package's class loader, and looks up
     * setNightMode(boolean). Any failure along the chain returns null, which callers treat as
     * unsupported.
     */
    private static Method getNightModeMethod() {
        Class<?> classAppGlobals;
        Method methodInitialApplication;
        Method methodSetNightMode = null;
        try {
            classAppGlobals = Class.forName("android.app.AppGlobals");
            methodInitialApplication = classAppGlobals.getMethod("getInitialApplication");
            Application mAppGlobals = (Application) methodInitialApplication.invoke(null);
            // CONTEXT_INCLUDE_CODE lets the package context supply a class loader for the WebView
            // package's classes, and CONTEXT_IGNORE_SECURITY permits loading that foreign code.
            Context webViewPackageContext = mAppGlobals.createPackageContext("com.google.android.webview", Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

            ClassLoader webViewClassLoader = webViewPackageContext.getClassLoader();
            Class<?> classProviderFactory;

            classProviderFactory = webViewClassLoader.loadClass("com.android.webview.chromium.ContentSettingsAdapter");
            // getDeclaredMethod only searches this class itself, not its superclasses.
            methodSetNightMode = classProviderFactory.getDeclaredMethod("setNightMode", boolean.class);
        } catch (Exception e) {

        }

        return methodSetNightMode;
    }

    /**
     * Joins the stored longitude and latitude with ";", e.g. getters yielding 120.5 and 30.2 give
     * "120.5;30.2".
     */
    public static String getDeviceInfoSemicolon() {
        return AppPreferences.getLongitude() + ";" + AppPreferences.getLatitude();
    }

    /**
     * Same pair as getDeviceInfoSemicolon, but with "%" as the separator.
     */
    public static String getDeviceInfoPercent() {
        return AppPreferences.getLongitude() + "%" + AppPreferences.getLatitude();
    }

    /**
     * Turns each of the eight listed characters into "_", e.g. "Mozilla/5.0 (Linux; Android 10)"
     * becomes "Mozilla_5_0__Linux__Android_10_".
     */
    public static String getSanitizedUserAgent() {
        return UserAgents.getUserAgent().replace("(", "_")
                .replace(")", "_")
                .replace("/", "_")
                .replace(" ", "_")
                .replace(";", "_")
                .replace(",", "_")
                .replace("-", "_")
                .replace(".", "_")
                ;
    }

    /**
     * A positive code stored by BrowserSettings2 wins. Zero or negative falls through to the
     * package versionCode, and any exception returns DEFAULT_VERSION_CODE (100).
     */
    public static int getVersionCode() {
        try {
            int code = BrowserSettings2.getNewVersionCode();
            if (code > 0) {
                return code;
            }

            PackageInfo packageInfo = BrowserApplication.getInstance().getPackageManager().getPackageInfo(BrowserApplication.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return DEFAULT_VERSION_CODE;
        }
    }

    /**
     * 获取mac地址（适配高版本）
     */
    public static String getMacAddress(Context mContext) {
        String strMac = null;
        // Below API M the WifiManager is used, exactly M reads sysfs files, and N or higher tries
        // the IPv4 interface, then any interface, then busybox. In the N branch, each test and
        // each assignment call the strategy separately, so a chosen strategy runs twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            strMac = getWifiMacAddress(mContext);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strMac = getMacAddressFromSystem(mContext);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //方式一
            if (!TextUtils.isEmpty(getHardwareMacAddress())) {
                strMac = getHardwareMacAddress();
                //方式二
            } else if (!TextUtils.isEmpty(getNetworkInterfaceMac())) {
                strMac = getNetworkInterfaceMac();
            } else {
                strMac = getBusyboxMac();
                //方式三
            }
        }
        // The value is logged before being returned, whichever strategy produced it.
        LogUtils.verbose("", "mac；" + strMac);

        return strMac;
    }

    /**
     * 获取WiFi的mac
     */
    public static String getWifiMacAddress(Context context) {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = null;
        String macString = "";
        try {
            mWifiInfo = mWifiManager.getConnectionInfo();
            macString = mWifiInfo.getMacAddress();
        } catch (Exception e) {
        }
        return macString;
    }

    /**
     * 版本6.0及以上版本使用下面方法获取mac地址
     */
    public static String getMacAddressFromSystem(Context context) {
        String mac = null;
        // When called from getMacAddress only API level M reaches here, so this WifiManager step
        // is skipped on that path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getWifiMacIfAuthorized(context);//方式一
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        }
        // Reached after the WifiManager step is skipped or returns empty; sysfs wlan0 is read
        // next.
        mac = catWlan0Mac();//方式二
        if (mac == null || "".equals(mac)) {
            // The empty or null wlan0 result is passed as the fallback, so a failed eth0 read
            // returns that same value.
            mac = catEth0Mac(mac);//方式三
        }
        return mac;
    }

    // 只取第一行输出
    private static String catWlan0Mac() {
        String macString = "";
        LineNumberReader lineNumberReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            lineNumberReader = new LineNumberReader(streamReader);
            String line = "";

            // line starts as "" only to enter the loop, which ends after the first non-null line
            // or at end of stream.
            while (line != null) {
                line = lineNumberReader.readLine();
                if (line != null) {
                    macString = line.trim();
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.error("----->NetInfoManager", "getMacAddress:" + e.toString());
        } finally {
            // Runs on success and failure alike, so the reader is closed and the child process
            // destroyed on every path.
            release(lineNumberReader, process);
        }
        return macString;
    }

    // 关闭命令输出的读取器并结束进程
    private static void release(Closeable reader, Process process) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
        if (process != null) {
            process.destroy();
        }
    }

    // 读取失败时返回传入的值
    private static String catEth0Mac(String fallback) {
        String macSerial = fallback;
        try {
            // A file shorter than 17 characters makes substring throw, which is caught so that the
            // fallback is returned.
            macSerial = readFileText("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("----->NetInfoManager", "getMacAddress:" + e.toString());
        }
        return macSerial;
    }


    /**
     * 版本6.0以下
     */
    private static String getWifiMacIfAuthorized(Context context) {
        String macArds = "";
        if (isWifiStatePermitted(context)) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo mWifiInfo = null;

            try {
                mWifiInfo = mWifiManager.getConnectionInfo();
                macArds = mWifiInfo.getMacAddress();
            } catch (Exception e) {
                LogUtils.error("----->NetInfoManager", "getMacAddress0:" + e.toString());
            }
        }
        return macArds;
    }

    /**
     * 是否允许获取wifistate权限
     */
    private static boolean isWifiStatePermitted(Context context) {
        boolean authorized = false;
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.error("----->NetInfoManager", "isAccessWifiStateAuthorized:" + "access wifi state is enabled");
            authorized = true;
        }
        return authorized;
    }

    /**
     * Exceptions from opening or reading propagate to the caller, which catches them in
     * catEth0Mac.
     */
    private static String readFileText(String filePath) throws Exception {
        FileReader fileReader = new FileReader(filePath);
        String result = readAll(fileReader);
        fileReader.close();
        return result;
    }

    /**
     * Reads in 4 KiB chunks until read returns −1. A read of 0 appends nothing and the loop
     * continues.
     */
    private static String readAll(Reader reader) throws Exception {
        StringBuilder result = new StringBuilder();
        char[] data = new char[1024 * 4];
        int r = reader.read(data);
        while (r >= 0) {
            result.append(data, 0, r);
            r = reader.read(data);
        }
        return result.toString();
    }

    /**
     * 系统版本7.0以上获取mac方式一
     */
    public static String getHardwareMacAddress() {
        String strMac = null;
        try {
            byte[] mac = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    stringBuffer.append(':');
                }
                // Masking with 0xFF makes the byte unsigned, so −1 becomes 255 and then "ff".
                String s = Integer.toHexString(mac[i] & 0xFF);
                // 0 + s is string concatenation, padding a single digit, e.g. "a" becomes "0a" and
                // later "0A".
                stringBuffer.append(s.length() == 1 ? 0 + s : s);
            }
            strMac = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
        }

        return strMac;
    }

    /**
     * Walks interfaces in enumeration order and returns the first address that is not loopback and
     * has no ':' in its text form, which excludes IPv6. Returns null when none qualifies or on
     * SocketException.
     */
    private static InetAddress getLocalInetAddress() {
        InetAddress mInetAddress = null;
        try {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface mNetworkInterface = mEnumeration.nextElement();
                for (Enumeration<InetAddress> mEnumIpAddr = mNetworkInterface.getInetAddresses(); mEnumIpAddr.hasMoreElements(); ) {
                    mInetAddress = mEnumIpAddr.nextElement();
                    // break only leaves the inner loop; the non-null check below then stops the
                    // outer one.
                    if (!mInetAddress.isLoopbackAddress() && mInetAddress.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        // Cleared for each rejected address so that the outer check sees null
                        // unless a match was found.
                        mInetAddress = null;
                    }
                }
                if (mInetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mInetAddress;
    }

    /**
     * 系统版本7.0以上获取mac方式二
     */
    public static String getNetworkInterfaceMac() {
        String macSerial = null;
        Enumeration<NetworkInterface> networkInterfaces = null;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (networkInterfaces == null) {
            return null;
        }
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            try {
                // formatMac returns null for interfaces without a hardware address, such as
                // loopback, so the loop moves on.
                macSerial = formatMac(networkInterface.getHardwareAddress());
            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            }
            if (macSerial != null) {
                break;
            }
        }
        return macSerial;
    }

    /**
     * Null or empty input gives null. Otherwise each byte becomes two uppercase hex digits joined
     * by colons, e.g. {0x02, 0x1A, −1} gives "02:1A:FF".
     */
    private static String formatMac(byte[] macBytes) {
        if (macBytes == null || macBytes.length == 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : macBytes) {
            // For a Byte argument, %X adds 256 to negative values, so −1 prints as "FF", not as a
            // sign-extended int.
            stringBuilder.append(String.format("%02X:", b));
        }
        if (stringBuilder.length() > 0) {
            // Removes the trailing colon left by the last group.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * 系统版本7.0以上获取mac方式三
     */
    public static String getBusyboxMac() {
        String mCommandName = "busybox ifconfig";
        String mHWaddrFlag = "HWaddr";
        String strMac = runCommandUntil(mCommandName, mHWaddrFlag);
        if (strMac == null) {
            return "网络异常";
        } else if (strMac.length() > 0 && strMac.contains(mHWaddrFlag)) {
            // The start skips the 6-character flag, so a separating space is kept, and the end
            // drops the line's last character. For example, "eth0 HWaddr 02:00:00:AA:BB:CC " gives
            // " 02:00:00:AA:BB:CC".
            return strMac.substring(strMac.indexOf(mHWaddrFlag) + 6, strMac.length() - 1);
        }
        return strMac;
    }

    // 返回第一条包含标记的输出行；出错时返回已读取的内容
    private static String runCommandUntil(String command, String hawAddr) {
        String tempInfo = "";
        String line = null;
        Process pro = null;
        BufferedReader mBufferedReader = null;
        try {
            pro = Runtime.getRuntime().exec(command);
            InputStreamReader mInputStreamReader = new InputStreamReader(pro.getInputStream());
            mBufferedReader = new BufferedReader(mInputStreamReader);
            // Lines before the match are concatenated with no separator into tempInfo, which is
            // only returned when an exception interrupts the read.
            while ((line = mBufferedReader.readLine()) != null) {
                if (line.contains(hawAddr)) {
                    break;
                }
                tempInfo += line;
            }
        } catch (Exception e) {
            line = tempInfo;
            e.printStackTrace();
        } finally {
            release(mBufferedReader, pro);
        }
        return line;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取cpu型号
     */
    public static String getCpuHardware() {
        FileReader fr;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    // Returning here still runs the finally block, which closes the reader.
                    return text.split(":")[1];
                }
            }
            br.close();
        } catch (IOException e) {
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 获取sim的类型
     *
     * @return 0:未插入或不支持 1：中国移动  2：中国联通  3：中国电信
     */
    public static String getSimOperatorType(Context context) {
        int mInt = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result means READ_PHONE_STATE is
        // missing and the IMSI is never read.
        if (mInt != 0) {
            return "0";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = null;
        try {
            IMSI = tm.getSubscriberId();
        } catch (Exception e) {
        }

        String type = "0";

        // A null IMSI, from no SIM or a swallowed exception, keeps the default "0".
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                type = "1";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                type = "2";
            } else if (IMSI.startsWith("46003")) {
                type = "3";
            }
        }
        return type;
    }

    private static final String PROP_NO_WALLPAPER = "ro.gn.nowallpaper";
    private static final String PROP_NAVI_LOCK_SCREEN = "ro.gn.navil.lock.scrn";

    public static boolean isDisabledFeature(String key) {
        return false;
    }

    private static final String PROP_RADIO_IMEI1 = "persist.radio.imei1";

    private static final String LOG_TAG = "PlatformUtils";

    private static final String FAKE_IMEI_ONE = "000000000000001";
    private static final String FAKE_IMEI_ZERO = "000000000000000";

    public static boolean isLegacyDevice() {
        return false;
    }

    public static final String YES_VALUE = "yes";

    public static final String NO_VALUE_TEXT = "NO_VALUE";

    private static final String PROP_EXT_MODEL = "ro.gn.extmodel";

    private static final String PHONE_SERVICE = "Phone";

    private static final String PROP_ROM_VERSION = "ro.gn.gnromvernumber";

    private static final String PROP_MODEL = "ro.product.model";


    private static final String PROP_CUSTOM_OPERATORS = "ro.gn.custom.operators";

    private static final String PROP_SPECS_OPERATORS = "ro.gn.specs.operators";

    private static final String PROP_CTS_TEST = "persist.sys.cts.test";

    private static final String YES_FLAG = "yes";

    private static final String EMPTY_TEXT = "";

    private static final String OFFICIAL_BUILD = "official";
}
