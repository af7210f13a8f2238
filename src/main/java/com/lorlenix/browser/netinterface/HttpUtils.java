/*
 * Builds Apache HttpClient GET and POST calls that carry the browser's user agent, checks whether
 * a network is active, and picks between a test host and a production host. Test mode is decided
 * anew on every call by whether a marker folder exists under the device data directory. Creating
 * or removing that folder therefore switches the URLs returned by getServerUrl and getOnlineAppUrl
 * without a restart.
 */
package com.lorlenix.browser.netinterface;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.lorlenix.browser.controller.web.BrowserSettings;
import com.lorlenix.browser.support.PlatformUtils;
import com.lorlenix.browser.utils.Log;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 创建HttpClient，给网络请求配置一些公用参数
 * 
 */
public class HttpUtils {

	/**
	 * 请求成功
	 */
	public static final int HTTPCODE_OK = 200;

	private static final String TAG = "HttpUtils";

	/**
	 * Created lazily by getInstance on its first call; the class keeps no other state.
	 */
	private static HttpUtils sHttpUtils;

	private HttpUtils() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static HttpUtils getInstance() {
		if (sHttpUtils == null) {
			sHttpUtils = new HttpUtils();
		}

		return sHttpUtils;
	}

	/**
	 * 创建默认的HttpClient实例对象，并给请求头添加UA字段
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public HttpResponse getDefaultHttpGetResponse(Context context, String url) throws Exception {

		// TextUtils.isEmpty treats null and "" alike, so both raise the NullPointerException
		// before any client is built.
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException("url must not be null ! ");
		}

		HttpParams httpParams = new BasicHttpParams();
		String useragent = getDefaultUserAgent(context);
		Log.d(TAG, "getDefaultHttpGetResponse url = " + url + " , useragent = " + useragent);
		HttpProtocolParams.setUserAgent(httpParams, useragent);
		// A new client is built on every call, with only the user agent set in its parameters, so
		// nothing is shared between requests.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		return httpResponse;
	}

	/**
	 * 请求post请求
	 * @param context
	 * @param url
	 * @param requestHttpEntity
	 * @return
	 * @throws Exception
	 */
	public HttpResponse getDefaultHttpPostResponse(Context context, String url, HttpEntity requestHttpEntity)
			throws Exception {
		// Unlike the GET variant, the url is not checked before HttpPost is built.
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(requestHttpEntity);
		HttpParams httpParams = new BasicHttpParams();
		String useragent = getDefaultUserAgent(context);
		Log.d(TAG, "getDefaultHttpPostResponse url = " + url + " , useragent = " + useragent);
		HttpProtocolParams.setUserAgent(httpParams, useragent);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpResponse response = httpClient.execute(httpPost);
		return response;
	}

	/**
	 * 获取默认的userAgent
	 * 
	 * @return
	 */
	public String getDefaultUserAgent(Context context) {
		// The user agent comes from the BrowserSettings singleton, so a change made there applies
		// to the next request built here.
		return BrowserSettings.getInstance().getBrowserUA();
	}

	/**
	 * 判断网络状态
	 * @param context
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case is reported
		// as unavailable.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isAvailable();
	}

	public String getServerUrl() {
		// Evaluated on each call, so a marker folder created at runtime takes effect on the next
		// URL lookup.
		boolean isTest = isTest();
		return getServerUrl(isTest);
	}

	private String getServerUrl(boolean isTest) {
		String serverUrl;
		if (isTest) {
			serverUrl = "http://192.168.0.100";
		} else {
			serverUrl = "http://api.browser.example";
		}

		return serverUrl;
	}

	/**
	 * 官方网站的应用推介url
	 * @return
	 */
	public String getOnlineAppUrl() {
		String version = PlatformUtils.getBrowserVersion();

		String onlineAppUrl;

		if (isTest()) {
			onlineAppUrl = "http://3g.test.browser.example/bookmark?ch=plus&v=";
		} else {
			onlineAppUrl = "http://3g.browser.example/bookmark?ch=plus&v=";
		}

		// The browser version is appended as-is after the trailing v= parameter; a version of 5.1,
		// for example, gives a URL ending in v=5.1.
		String url = onlineAppUrl + version;

		return url;
	}

	/**
	 * 默认使用正式服务；数据目录下存在lybrowser1234567890文件夹时切换为测试服务（共享存储上的文件夹不再切换）。
	 * @return
	 */
	public static boolean isTest() {
		// The path is rebuilt and checked with File.exists on every call, so each lookup touches
		// the file system.
		String path = Environment.getDataDirectory().getAbsolutePath() + "/lybrowser1234567890";
		Log.d(TAG, "isTest path = " + path);
		File f = new File(path);
		return f.exists();
	}
}
