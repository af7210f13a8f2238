/*
 * Finds an upgrade package for this app in the upgrade folder on external storage, checks it and
 * hands it to the installer. findUpgradeVersionCode lists the .apk files there and parses each as
 * a package archive. It stops at the first one whose package name equals this app's, records its
 * path in the shared apkPath field and returns its version code. installUpgrade later reads that
 * recorded path, so the search must run first. It installs only when the package name and the MD5
 * from the AppUpItem both match; otherwise it shows a failure toast and deletes the file on the
 * downloader's executor.
 */
package com.xp.browser.upgrade;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.utils.FileOpenUtils;
import com.xp.browser.utils.ImageFileCache;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 查找已下载升级包，并调起安装。
 */
public class UpgradeApkHelper {
	public final static String apkFileName = "Black_shark_browser.apk";
	private final static String logTag = "GN_UPGRADE";
	/**
	 * Empty until findSelfApkVersion finds a matching archive; with the empty path isApkForThisApp
	 * sees no file, so installUpgrade takes the failure branch.
	 */
	private static String apkPath = "";
	private final static String apkSuffix = ".apk";
	public static final String upgradePathFolder = ToastUtils2.getString(R.string.upgrade_path_folder);
	public static final String rootPath = ToastUtils2.getString(R.string.root_path);
	public static final String upgradeFolderPath = rootPath + File.separator + upgradePathFolder;

	/**
	 * Computed once at class load from the external storage root plus the resource-defined root
	 * and upgrade folder names.
	 */
	public static final String externalUpgradeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ upgradeFolderPath;
	private static final String percentSign = "%";

	private static final int maxCount = 100;

	/**
	 *  外置存储器搜索升级包;
	 */
	public static int findUpgradeVersionCode() {
		List<File> apks = listApkFiles();
		return findSelfApkVersion(apks);
	}

	/**
	 * Returns only direct children whose path ends in ".apk" or ".APK"; a mixed-case ending such
	 * as ".Apk" is skipped. A missing or unreadable folder, for which listFiles returns null,
	 * yields an empty list.
	 */
	private static List<File> listApkFiles() {
		List<File> apks = new ArrayList<>();
		File upgradeFile = new File(externalUpgradeDir);
		File[] files = upgradeFile.listFiles();
		if (files != null && files.length > 0) {
			for (File ff : files) {
				String suffix = ff.getAbsolutePath();
				if (suffix.endsWith(apkSuffix) || suffix.endsWith(apkSuffix.toUpperCase())) {
					apks.add(ff);
				}
			}
		}
		return apks;
	}

	/**
	 * Returns the version of the first archive in list order whose package name equals this app's,
	 * not the highest one, and stores its path in apkPath; archives that fail to parse are
	 * skipped. Returns 0 when none match, which callers read as no package found.
	 */
	private static int findSelfApkVersion(List<File> apks) {
		for (File file : apks) {
			String filefullPath = file.getAbsolutePath();
			PackageInfo packageInfo = getArchivePackageInfo(filefullPath);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				appInfo.sourceDir = filefullPath;
				appInfo.publicSourceDir = filefullPath;
				String pkgName = appInfo.packageName;
				int versionCode = 0;
				LogUtils.debug(logTag, "<searchAPK: pkgName = " + pkgName + "; versionCode = " + versionCode);
				String localPkgName = BrowserApplication.getInstance().getPackageName();
				if (localPkgName.equals(pkgName)) {
					versionCode = packageInfo.versionCode;
					apkPath = filefullPath;
					return versionCode;
				}

			}
		}
		return 0;
	}

	/**
	 * False for a missing file, an unparseable archive, or an archive of another package.
	 */
	private static boolean isApkForThisApp(String fileName) {
		if (!new File(fileName).exists()) {
			return false;
		}
		PackageInfo packageInfo = getArchivePackageInfo(fileName);
		if (packageInfo == null) {
			return false;
		}
		ApplicationInfo appInfo = packageInfo.applicationInfo;
		String pkgName = appInfo.packageName;
		String localPkgName = BrowserApplication.getInstance().getPackageName();
		return pkgName.equals(localPkgName);
	}

	/**
	 * Null when the archive cannot be parsed; any exception is printed and also gives null.
	 */
	private static PackageInfo getArchivePackageInfo(String fileName) {
		PackageManager packageManager = BrowserApplication.getInstance().getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
		}catch (Exception e){
			e.printStackTrace();
		}
		return packageInfo;
	}

	public static void installUpgrade(AppUpItem item) {
			// 校验已下载升级包
		if (isApkForThisApp(apkPath) && verifyMd5(apkPath, item)) {
			installApkFile(apkPath, item);
		} else {
			// 删除已存储的无效包
			ToastUtils2.showToast(BrowserApplication.getInstance(), BrowserApplication.getInstance().getResources().getString(R.string.upgrade_fail));
			// Deletes whatever path was recorded, including a package that was rejected only for a
			// wrong MD5.
			deleteApkFile(apkPath);
		}
	}

	private static void deleteApkFile(final String filePath){
		// Deletion runs on the downloader's executor, so this method returns before the file is
		// gone and the caller does not wait on file I/O.
		UpgradeDownloader.getInstance().getExecutor().submit(new Runnable() {
			@Override
			public void run() {
				try {
                    File f = new File(filePath);
                    f.delete();
                    LogUtils.debug(logTag,"delete apk Success " + filePath);
				}catch (Exception e){
					LogUtils.debug(logTag,"delete apk exception " + e.toString());
				}
			}
		});
	}

	private static boolean verifyMd5(String filePath, AppUpItem item) { // 校验md5一致性;
		String md5 = ImageFileCache.computeFileMd5(filePath);
		// The server value is upper-cased, so the check passes only when computeFileMd5 returns
		// exactly that upper-case form.
		String md5FromRes = item.getMd5().toUpperCase();
		if (md5.equals(md5FromRes)) {
			return true;
		}
		return false;
	}

	/**
	 * Repeats the existence and MD5 checks so it can be called directly; any failure, including
	 * one from startActivity, is logged and swallowed.
	 */
	public static void installApkFile(String apkPath, AppUpItem item) {
		try {
			boolean exist = new File(apkPath).exists();
			if (exist && verifyMd5(apkPath, item)) {
				Intent it = FileOpenUtils.getApkFileIntent(apkPath);
				MainController.getInstance().getContext2().startActivity(it);
			}
		} catch (Exception e) {
			LogUtils.debug(logTag, "installUpgradeApk Error = " + e);
		}
	}

	public static String formatPercent(int currentSize, int totalSize){
		String percent;
		// A zero total would divide by zero, so it reports 0%.
		if(totalSize == 0){
			percent = 0 + percentSign;
		}else {
			// The double division keeps fractions that integer division would lose, and the cast
			// truncates: 50 of 200 gives 25, 1 of 3 gives 33, never rounding up.
			int value = (int)((double)currentSize / (double)totalSize * 100);
			percent = value + percentSign;
		}
		return percent;
	}
}
