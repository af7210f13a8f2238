/*
 * Builds request URLs and bodies for a ServerApi endpoint. Callers add GET values through the put
 * and add methods, each stored under a plain key with its value passed through
 * AESEncryptUtil.encoderByDES. getUrl then joins the server base, endpoint path and query string,
 * appending a sig parameter computed over the joined query. Post values are kept unencoded in a
 * separate map that request classes return from getParams.
 */
package com.hp.news.sdk.net.request;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.hp.news.sdk.net.ServerApi;
import com.hp.news.sdk.utils.AESEncryptUtil;
import com.hp.news.sdk.utils.ChannelUtil;
import com.hp.news.sdk.utils.support.PlatformUtils;

import java.io.File;
import java.util.HashMap;

public class RequestParams {
	private static final String LOGTAG = "RequestParams";
	private static final String TYPE_BROWSER = "0";
	private ServerApi mServerApi;
	private HashMap<String, String> mGetParams;
	private HashMap<String, String> mPostParams;
	private String mKeyword = "";// 搜索词

	public RequestParams(ServerApi serverApi) {
		mServerApi = serverApi;
		mGetParams = new HashMap<String, String>();
		mPostParams = new HashMap<String, String>();
	}

	public void putSearchTitle(String title){
		if (TextUtils.isEmpty(title)) {
			return;
		}
		String search_title = AESEncryptUtil.encoderByDES(title);
		mGetParams.put("title", search_title);
	}

	public void putValue(String key, String value) {
		// An empty key or value is skipped, which also leaves any earlier value stored under that
		// key in place.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return;
		}
		String des_value = AESEncryptUtil.encoderByDES(value);
		mGetParams.put(key, des_value);
	}

	private String getValue(String key) {
		return mGetParams.get(key);
	}

	public void addChannel(Context context) {
		// 渠道号
		String channelCode = ChannelUtil.getChannelCode(context);
		if (TextUtils.isEmpty(channelCode)) {
			return;
		}
		final String ch = AESEncryptUtil.encoderByDES(channelCode);
		mGetParams.put("ch", ch);
	}

	public void addImei(Context context) {
		// IMEI
		String imeiString = PlatformUtils.getImei(context);
		if (TextUtils.isEmpty(imeiString)) {
			return;
		}
		final String imei = AESEncryptUtil.encoderByDES(imeiString);
		mGetParams.put("imei", imei);
	}

	/**
	 * 添加OAID
	 * @param context
	 */
	public void addOaid(Context context) {
		// Only null is rejected here, so an empty oaidValue is still encoded and sent.
		if(RequestConstants.oaidValue == null){
			return;
		}
		final String oaid = AESEncryptUtil.encoderByDES(RequestConstants.oaidValue);
		mGetParams.put("oaid", oaid);
	}

	public void addAppVersion() {
		// app版本名称
		String versionName = PlatformUtils.getBrowserVersion();
		if (TextUtils.isEmpty(versionName)) {
			return;
		}
		final String app_ver = AESEncryptUtil.encoderByDES(versionName);
		mGetParams.put("app_ver", app_ver);
	}
	
	public void addPkName(Context context) {
		// 包名
		String pkname = context.getPackageName();
		if (TextUtils.isEmpty(pkname)) {
			return;
		}
		final String app_ver = AESEncryptUtil.encoderByDES(pkname);
		mGetParams.put("pkname", app_ver);
	}

	public void addAppVersionCode() {
		// app版本号
		String versionCode = Integer.toString(PlatformUtils
				.getBrowserVersionCode());
		if (TextUtils.isEmpty(versionCode)) {
			return;
		}
		versionCode = AESEncryptUtil.encoderByDES(versionCode);
		mGetParams.put("app_ver_code", versionCode);
	}

	public void addModel() {
		// 机型
		String model = PlatformUtils.getModel();
		if (TextUtils.isEmpty(model)) {
			return;
		}
		final String model_str = AESEncryptUtil.encoderByDES(model);
		mGetParams.put("model", model_str);
	}

	public void addType() {
		// The client type is the fixed value TYPE_BROWSER, encoded like every other GET value.
		final String type = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
		mGetParams.put("clienttype", type);
	}

	public void addNid(long nid) {
		// Negative ids are dropped; zero is accepted and sent.
		if (nid < 0) {
			return;
		}
		String newsId = String.valueOf(nid);
		newsId = AESEncryptUtil.encoderByDES(newsId);
		mGetParams.put("nid", newsId);
	}

	public void addSpecialParams(ServerApi apiIndex) {
		// CHANNELLIST asks for num=10, and APPUP adds the local version name and code; other APIs
		// get nothing extra.
		if (apiIndex == ServerApi.CHANNELLIST) {
			putValue("num", "10");
		} else if (apiIndex == ServerApi.APPUP) {
			// 手机当前版本和版本号需要设置成本地的，这里同imei，渠道号等保持统一处理
			addAppVersion();
			addAppVersionCode();
		}
	}

	public String getUrl() {
		StringBuffer builder = new StringBuffer();
		String serverUrl = getServerUrl();
		String apiUrl = getApiUrl();
		builder.append(serverUrl);
		builder.append(apiUrl);
		builder.append(getHttpGetParamUrl());
		// 去掉url中的空格
		return builder.toString().replace(" ", "");
	}

	public String getServerUrl() {
		boolean isTest = isTest();
		return getServerUrl(isTest);
	}

	public static boolean isTest() {
		// The test server is chosen whenever a file with this fixed name exists under the device
		// data directory; the check runs on every getUrl call.
		String testFilePath = Environment.getDataDirectory()
				.getAbsolutePath() + "/news1234567890";
		File testFile = new File(testFilePath);
		if (testFile.exists()) {
			// 启用测试环境
			return true;
		} else {
			// 启用线上正式环境
			return false;
		}
	}

	private String getServerUrl(boolean isTest) {
		// Test mode overrides the API choice. Otherwise the four APIs listed here, ADRECORD, and
		// all other APIs each read their own system property, falling back to a built-in default
		// base.
		if (isTest) {
			return "http://192.168.0.100";
		} else if (mServerApi == ServerApi.THIRDPARTYLOGIN
				|| mServerApi == ServerApi.SYNAPPOTHERUSER
				|| mServerApi == ServerApi.TOURIST
				|| mServerApi == ServerApi.REFRESHTOKEN) {
			return System.getProperty("portal.user.base", "http://user.portal.example");
		} else if (mServerApi == ServerApi.ADRECORD) {
			return System.getProperty("tracker.api.base", "http://api.tracker.example");
		} else {
			return System.getProperty("portal.api.base", "http://api.portal.example");
		}
	}

	private String getApiUrl() {
		return mServerApi.getUrl();
	}

	private String getHttpGetParamUrl() {
		String params = getHttpGetParams();
		if (TextUtils.isEmpty(params)) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("?");
		buffer.append(params);
		return buffer.toString();
	}

	private String getHttpGetParams() {
		// With no GET values this returns null, so getUrl adds neither a query string nor a
		// signature.
		if (mGetParams.isEmpty()) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		// HashMap iteration order is unspecified, so parameter order in the URL can vary; the
		// signature is taken over this same string, so it matches the order actually sent.
		for (String key : mGetParams.keySet()) {
			String param = getGetParam(key, getValue(key));
			if (!TextUtils.isEmpty(param)) {
				buffer.append(param);
				buffer.append("&");
			}
		}
		// Drops the trailing ampersand before signing, so "a=x&b=y&" becomes "a=x&b=y", and then
		// "&sig=..." is appended.
		buffer.deleteCharAt(buffer.length() - 1);
		addSignature(buffer);
		return buffer.toString();
	}

	private String getGetParam(String key, String value) {
		StringBuffer paramBuffer = new StringBuffer();
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			return "";
		}
		paramBuffer.append(key);
		paramBuffer.append("=");
		paramBuffer.append(value);
		return paramBuffer.toString();
	}

	/**
	 * 特殊参数通过postData进行传参
	 */
	public void addPostData(String key, String postData) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// Unlike GET values, post data is stored as given, with no encoding, and a null value is
		// allowed.
		mPostParams.put(key, postData);
	}

	public HashMap<String, String> getPostParams() {
		// Returns the live map, so changes made by the caller affect later getParams calls.
		return mPostParams;
	}

	private void addSignature(StringBuffer buffer) {
		if (!TextUtils.isEmpty(buffer)) {
			String signature = AESEncryptUtil
					.encoderByDES(buffer.toString());
			buffer.append("&");
			buffer.append(getGetParam("sig", signature));
		}
	}

}
