/*
 * Serializable holder for one app-update record: version name and code, APK download URL, update
 * text, APK size, an MD5 string and a local APK path, each behind a plain getter and setter with
 * no checks or defaults.
 */
package com.news.sdk.bean;

import java.io.Serializable;

public class AppUpItem implements Serializable{

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public void setVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public String getApkUrl() {
		return mUrl;
	}

	public void setApkUrl(String url) {
		this.mUrl = url;
	}

	public String getUpdateInfo() {
		return mInfo;
	}

	public void setUpdateInfo(String info) {
		this.mInfo = info;
	}

	public String getApkSize() {
		return mApkSize;
	}

	public void setAPkSize(String mApkSize) {
		this.mApkSize = mApkSize;
	}
	
	public String getMd5() {
		return mMd5;
	}

	public void setMd5(String mMd5) {
		this.mMd5 = mMd5;
	}

	public void setLocalApkPath(String path){
		mLocalApkPath = path;
	}
	
	public String getLoacalApkPath(){
		return mLocalApkPath;
	}
	private String mVersionName;
	private int mVersionCode;
	private String mUrl;
	private String mInfo;
	/**
	 * The size is kept as text, so nothing here converts units or parses it as a number.
	 */
	private String mApkSize;
	private String mMd5;
	/**
	 * Set only through setLocalApkPath and null until then; it is never derived from the download
	 * URL.
	 */
	private String mLocalApkPath;
}
