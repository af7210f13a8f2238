/*
 * Collects device, app, storage and network facts for the SDK, mostly from Build and
 * BaseApplication.getInstance(). Several lookups catch exceptions and return defaults, empty
 * values or null, while getImei throws on a null context. getUUID links to PreferanceUtil: it
 * keeps a persistent id in the no-recovery preferences, taken from the device id when one exists
 * and otherwise from a random UUID. The storage helpers check the mount state and free space,
 * keeping a fixed reserve.
 */
package com.news.sdk.utils.support;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.news.sdk.BaseApplication;
import com.news.sdk.utils.ChannelUtil;
import com.news.sdk.utils.PreferanceUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PlatformUtils {

	private static final String VALUE_YES = "yes";

	private static final String DEFAULT_BROWSER_VERSION = "1.0.0";

	private static final int DEFAULT_BROWSER_VERSIONCODE = 100;

	/**
	 * 运营商
	 */
	private static final String KEY_OPERATOR = "ro.operator.optr";

	/**
	 * 移动
	 */
	public static final String VALUE_OPERATOR_MOBILE = "OP01";

	/**
	 * 联通
	 */
	public static final String VALUE_OPERATOR_UNICOM = "OP02";

	private static final String KEY_NOWALLPAPER = "ro.gn.nowallpaper";

	/**
	 * 存储空间预留大小（20M）
	 */
	private final static int STORAGE_RESERVE_SPACE_SIZE = 1024 * 1024 * 20;

	/**
	 * get Imei
	 */
	public static String getImei(Context context) {
		if (context == null) {
			throw new NullPointerException("context must mot be null !");
		}

		String imei = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}

		// When the standard lookup gives null or empty, a vendor telephony class is tried by
		// reflection. Any failure, such as the class being absent, is ignored.
		try {
			if (imei == null || "".equals(imei)) {
				Class<?> clazz = Class
						.forName("miui.telephony.TelephonyManager");
				Method method = clazz.getMethod("getDefault");

				Object telephonyManager = method.invoke(null);

				Method method2 = telephonyManager.getClass().getMethod(
						"getMiuiDeviceId");
				Object miuideviceId = method2.invoke(telephonyManager);
				if (miuideviceId != null) {
					imei = miuideviceId.toString();
				}
			}
		} catch (Exception e) {
		}

		// The result is never null; an empty string means no id was found.
		if (imei == null) {
			imei = "";
		}

		return imei;
	}

	/**
	 * getBrowserVersion
	 * 
	 * @return String版本号
	 */
	public static String getBrowserVersion() {
		try {
			PackageManager packageManager = BaseApplication.getInstance()
					.getPackageManager();

			PackageInfo packageInfo = packageManager.getPackageInfo(
					BaseApplication.getInstance().getPackageName(), 0);

			if (packageInfo != null) {
				return packageInfo.versionName;
			}
		} catch (Exception e) {
		}
		// Reached when the package lookup throws or returns no info.
		return DEFAULT_BROWSER_VERSION;
	}

	/**
	 * 获取版本号
	 * 
	 * @return int 版本号
	 */
	public static int getBrowserVersionCode() {
		try {
			PackageManager packageManager = BaseApplication.getInstance()
					.getPackageManager();

			PackageInfo packageInfo = packageManager.getPackageInfo(
					BaseApplication.getInstance().getPackageName(), 0);

			if (packageInfo != null) {
				return packageInfo.versionCode;
			}
		} catch (Exception e) {
		}
		return DEFAULT_BROWSER_VERSIONCODE;
	}

	/**
	 * 获取运营商
	 * 
	 * @return string运营商
	 */
	public static String getOperators() {
		String ret = "";
		try {
			ret = OSSuporter.getProperties(KEY_OPERATOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 系统发布版本号
	 * 
	 * @return String
	 */
	public static String getRELEASE() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 系统型号
	 * 
	 * @return String
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * IMEI
	 * 
	 * @return String
	 */
	public static String getIMEI() {
		String ret = "";
		try {
			TelephonyManager tm = (TelephonyManager) BaseApplication
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can return null, which replaces the empty initial value. Unlike getImei,
			// no reflective fallback is tried here.
			ret = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getUUID() {
		String uuid = PreferanceUtil.getNoRecoveryString(PreferanceUtil.KEY_UUID);
		// Example: nothing stored and getIMEI returns null, so null is saved, the second check
		// sees it as empty, and a random UUID is saved and returned. Once a non-empty value is
		// stored, later calls return it unchanged.
		if(TextUtils.isEmpty(uuid)){
			uuid = getIMEI();
			PreferanceUtil.saveNoRecoveryString(PreferanceUtil.KEY_UUID, uuid);
		}
		if(TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			PreferanceUtil.saveNoRecoveryString(PreferanceUtil.KEY_UUID, uuid);
		}
		return uuid;
	}

	/**
	 * 使图库扫描指定文件
	 * 
	 * @param filePath
	 */
	public static void fileToGalleryScan(String filePath) {
		File file = new File(filePath);
		// A missing file sends no broadcast.
		if (!file.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		BaseApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * 获取存储卡根目录
	 * 
	 * @return 存储卡根目录路径
	 */
	public static String getStorageRootPath() {
		if (isStorageAvaliable()) {
			return Environment.getExternalStorageDirectory().getPath();
		} else {
			return null;
		}
	}
	
	/**
	 * 用来判断本地是否有充足的内存空间(允许包括临界值)。
	 * 
	 * @param path
	 *            要判断的路径
	 * @param size
	 *            需要内存空间大小
	 * @return true：指定路径所在的磁盘空间有充足的内存空间，否则false。
	 */
	public static boolean isEnoughFileMemory(String path, long size) {
		long fileMemory = getAvailableFileMemory(path);
		// The boundary is inclusive. With 100 MB free (104,857,600 bytes) and an 80 MB request
		// (83,886,080 bytes): 104,857,600 − 20,971,520 = 83,886,080 ≥ 83,886,080, so the result is
		// true. Zero free space always gives false.
		return (fileMemory > 0)
				&& (fileMemory - STORAGE_RESERVE_SPACE_SIZE >= size);
	}	
	
	/**
	 * 获得sdcard或机身存储的可用空间
	 * 
	 * @param path
	 * @return 可用磁盘空间
	 */
	private static long getAvailableFileMemory(String path) {
		StatFs statfs = new StatFs(path);
		// Both values are held as long before multiplying, so the byte count is computed in 64-bit
		// arithmetic and large volumes do not overflow.
		long blocksize = statfs.getBlockSize();
		long availableblocks = statfs.getAvailableBlocks();
		return blocksize * availableblocks;
	}
	
	/**
	 * 判断SD卡是否可用
	 * 
	 * @return true sd卡可用
	 */
	public static boolean isStorageAvaliable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return BaseApplication.getInstance().getResources().getDisplayMetrics();
	}

	public static boolean canSetWallPaper() {
		String noWallPaper = OSSuporter.getProperties(KEY_NOWALLPAPER);
		// getProperties returns an empty string by default, so a wallpaper is allowed unless the
		// property is exactly "yes".
		if (noWallPaper == null) {
			return true;
		}
		return !VALUE_YES.equals(noWallPaper);
	}

	public static String getChannel(){
		return  ChannelUtil.getChannelCode(BaseApplication.getInstance());
	}
	
	public static String getSystemVersion(){
		return Build.VERSION.RELEASE;
	}
	
	public static String getHostIP() {
	    String hostIp = null;
	    try {
	        Enumeration nis = NetworkInterface.getNetworkInterfaces();
	        InetAddress ia = null;
	        while (hostIp == null && nis.hasMoreElements()) {
	            NetworkInterface ni = (NetworkInterface) nis.nextElement();
	            Enumeration<InetAddress> ias = ni.getInetAddresses();
	            while (ias.hasMoreElements()) {
	                ia = ias.nextElement();
	                if (ia instanceof Inet6Address || "127.0.0.1".equals(ia.getHostAddress())) {
	                    continue;// skip ipv6 and loopback
	                }
	                hostIp = ia.getHostAddress();
	                break;
	            }
	        }
	        
	    } catch (SocketException e) {
	        e.printStackTrace();
	    }
	    return hostIp;
	 }
}
