/*
 * Builds the browser's server requests and queues them on one Volley RequestQueue owned by an
 * eagerly created singleton. Most request methods go through createGetRequestParams, which adds
 * the common fields, any API-specific or keyword value, and a ver value read from a stored
 * timestamp for that API. Each method then wraps the params in the matching request class and adds
 * it to the queue. The ad paths differ: requestGDTSplashAd assembles encrypted post data on a
 * worker thread. adNativeDownloadRequest, depending on ad source and network state, starts an APK
 * download directly, asks first, or queues a download request.
 */
package com.lorlenix.browser.netinterface;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.controller.GDTAdSplashUtil;
import com.lorlenix.browser.model.AssociateWordsBean;
import com.lorlenix.browser.model.WeatherBean;
import com.lorlenix.browser.model.data.AppUpItem;
import com.lorlenix.browser.model.data.HotWordsBean;
import com.lorlenix.browser.model.data.adbean.AdItem;
import com.lorlenix.browser.netinterface.request.AdNativeDownloadRequest;
import com.lorlenix.browser.netinterface.request.AdTrackingRequest;
import com.lorlenix.browser.netinterface.request.AppUpRequest;
import com.lorlenix.browser.netinterface.request.AssociateWordsRequest;
import com.lorlenix.browser.netinterface.request.GDTAdRequest;
import com.lorlenix.browser.netinterface.request.HotWordsRequest;
import com.lorlenix.browser.netinterface.request.HotsiteRequest;
import com.lorlenix.browser.netinterface.request.OnlineAppRequest;
import com.lorlenix.browser.netinterface.request.RecommondUrlSetRequest;
import com.lorlenix.browser.netinterface.request.RequestUtil;
import com.lorlenix.browser.netinterface.request.SearchEngineRequest;
import com.lorlenix.browser.netinterface.request.SplashADDownloadImageRequest;
import com.lorlenix.browser.netinterface.request.SplashADRequest;
import com.lorlenix.browser.netinterface.request.SwitchRequest;
import com.lorlenix.browser.netinterface.request.WeatherRequest;
import com.lorlenix.browser.netinterface.request.WebsiteRequest;
import com.lorlenix.browser.upgrade.UpgradeCallBack;
import com.lorlenix.browser.utils.AESEncryptUtil;
import com.lorlenix.browser.utils.GDTAdUtil;
import com.lorlenix.browser.utils.Log;
import com.lorlenix.browser.utils.PreferanceUtil;
import com.news.sdk.dialog.DialogUtil;
import com.news.sdk.dialog.LYDialogListener;
import com.news.sdk.utils.NetWorkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NetInterfaceManager
 * 
 */
public class NetInterfaceManager {

	private final String TAG = "NetInterfaceManager";
	/**
	 * Built when the class is first used, which also creates the Volley queue.
	 */
	private static NetInterfaceManager sManager = new NetInterfaceManager();

	/**
	 * Shared by every request method here, including the worker thread in requestGDTSplashAd, and
	 * never replaced after construction.
	 */
	private RequestQueue mQueue;

	private NetInterfaceManager() {
		// Uses the application instance, so the queue needs no caller context and lives as long as
		// the process.
		mQueue = Volley.newRequestQueue(BrowserApplication.getInstance());
	}

	public static NetInterfaceManager getInstance() {
		return sManager;
	}

	public void requestSplashAD() {
		// Passes null as keyword, so addKeyword receives nothing for this API; the stored splash
		// timestamp becomes its ver value.
		final RequestParams params = createGetRequestParams(ServerApi.LYSPLASHAD, null);
		SplashADRequest request = new SplashADRequest(params);
		mQueue.add(request);
	}

	public void requestSplashADDownloadImage(boolean isLYAd, String imageUrl, String filePath,
			SplashADDownloadImageRequest.DownloadImageListener listener) {
		// Image downloads skip RequestParams entirely: the URL and target file path go straight
		// into the request.
		SplashADDownloadImageRequest request = new SplashADDownloadImageRequest(isLYAd, imageUrl, filePath, listener);
		mQueue.add(request);
	}

	/**
	 * 设备类型
	 */
	public static final int ANDROID_TYPE = 0;

	public void requestAppUP(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener,
			Response.ErrorListener errorListener) {
		RequestParams params = createGetRequestParams(ServerApi.APPUP, null);
		AppUpRequest request = new AppUpRequest(params, listener, errorListener);
		// The callback is set after construction but before queuing, so it is in place before the
		// queue can dispatch the request.
		request.setUpgradeCallback(upgradeCallBack);
		mQueue.add(request);
	}

	public void requestOnlineApps() {
		RequestParams params = createGetRequestParams(ServerApi.ONLINEAPP, null);
		OnlineAppRequest request = new OnlineAppRequest(params);
		mQueue.add(request);
	}

	public void requestRecommondUrlSet() {
		RequestParams params = createGetRequestParams(ServerApi.RECOMMONDURLSET, null);
		RecommondUrlSetRequest request = new RecommondUrlSetRequest(params);
		mQueue.add(request);
	}

	public void requestSearchEngine() {
		RequestParams params = createGetRequestParams(ServerApi.SEARCHENGINE, null);
		SearchEngineRequest request = new SearchEngineRequest(params);
		mQueue.add(request);
	}

	public void requestSearchHotWords(Response.Listener<List<HotWordsBean>> listener,
			Response.ErrorListener errorListener) {
		RequestParams params = createGetRequestParams(ServerApi.HOTWORDS, null);
		HotWordsRequest request = new HotWordsRequest(params, listener, errorListener);
		mQueue.add(request);
	}

	public void requestAssociateWords(String keyword, Response.Listener<List<AssociateWordsBean>> listener,
			Response.ErrorListener errorListener) {
		// This is the only GET request here that passes a keyword; createRequestParams hands it to
		// addKeyword together with the API.
		RequestParams params = createGetRequestParams(ServerApi.ASSOCIATEWORD, keyword);
		AssociateWordsRequest request = new AssociateWordsRequest(params, listener, errorListener);
		mQueue.add(request);
	}

	public void requestHotSite() {
		RequestParams params = createGetRequestParams(ServerApi.HOTSITE, null);
		HotsiteRequest request = new HotsiteRequest(params);
		mQueue.add(request);
	}

	public void requestWebSite() {
		RequestParams params = createGetRequestParams(ServerApi.WEBSITE, null);
		WebsiteRequest request = new WebsiteRequest(params);
		mQueue.add(request);
	}

	public void requestWeather(Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener,
			String province, String city, String street, String cityId) {
		// The four location values are added after createGetRequestParams has filled in the common
		// fields and ver.
		RequestParams params = createGetRequestParams(ServerApi.WEATHER, null);
		params.putValue("province", province);
		params.putValue("city", city);
		params.putValue("street", street);
		params.putValue("cityid", cityId);
		WeatherRequest request = new WeatherRequest(params, listener, errorListener);
		mQueue.add(request);
	}

	public void requestSwitch() {
		RequestParams params = createGetRequestParams(ServerApi.SWITCH, null);
		SwitchRequest request = new SwitchRequest(params);
		mQueue.add(request);
	}

	public void requestChannelList() {

	}

	/**
	 * 创建请求对象
	 * @param serverApi api
	 * @return RequestParams
	 */
	private RequestParams createGetRequestParams(ServerApi serverApi, String keyword) {
		// Every GET request shares this one builder, unlike createPostRequestParams, which adds
		// none of the common fields.
		return createRequestParams(serverApi, keyword);
	}

	private RequestParams createRequestParams(ServerApi serverApi, String keyword) {
		Context context = BrowserApplication.getInstance();
		// Each call starts a new RequestParams for the given API, and the steps below only add
		// values to it.
		RequestParams params = new RequestParams(serverApi);
		params.addChannel(context);
		params.addImei(context);
		params.addAppVersion();
		params.addPkName(context);
		params.addAppVersionCode();
		params.addModel();
		params.addType();
		// API-specific and keyword values come after the common fields, and putVersionValue adds
		// ver last.
		params.addSpecialParams(serverApi);
		params.addKeyword(serverApi, keyword);
		putVersionValue(serverApi, params);
		return params;
	}

	private void putVersionValue(ServerApi serverApi, RequestParams params) {
		// APIs without a case below, GDTSPLASHAD for example, keep this value and send ver as 1.
		long localtimestamp = 1;
		switch (serverApi) {
		case ONLINEAPP:
			// Each case reads the stored long under its own key; what comes back for a missing key
			// is up to PreferanceUtil.
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_onlineapp");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_ONLINEAPP = " + localtimestamp);
			break;
		case APPUP:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_appup");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_APPUP = " + localtimestamp);
			break;
		case RECOMMONDURLSET:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_recommond_url_set");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_RECOMMONDURLSET = " + localtimestamp);
			break;
		case SEARCHENGINE:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("setting_search_engine");
			Log.v(TAG, "putVersionValue KEY_SETTING_SEARCH_ENGINE = " + localtimestamp);
			break;
		case HOTWORDS:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_search_hot_words");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_HOTWORDS = " + localtimestamp);
			break;
		case ASSOCIATEWORD:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_associate_word");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_ASSOCIATEWORD = " + localtimestamp);
			break;
		case BANNER:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_banner");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_BANNER = " + localtimestamp);
			break;
		case HOTSITE:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_hotSite");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_HOTSITE = " + localtimestamp);
			break;
		case LYSPLASHAD:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_splash_ad");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SPLASHAD = " + localtimestamp);
			break;
		case SWITCH:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_switch");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_SWITCH = " + localtimestamp);
			break;
		case CHANNELLIST:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_channel_list");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_CHANNEL_LIST = " + localtimestamp);
			break;
		case WEBSITE:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_website");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_WEBSITE = " + localtimestamp);
			break;
		case WEATHER:
			localtimestamp = PreferanceUtil.getNoRecoveryLong("timestamp_weather");
			Log.v(TAG, "putVersionValue KEY_TIMESTAMP_WEATHER = " + localtimestamp);
			break;
		default:
			break;
		}
		// Added unconditionally, so every request built by createRequestParams carries ver; for
		// example, a stored timestamp_weather of 1500 gives ver=1500.
		params.putValue("ver", String.valueOf(localtimestamp));
	}

	/**adNativeDownloadRequest
	 * 下载原生广告的应用：广点通广告按网络类型直接下载或弹框确认后下载，其余交给AdNativeDownloadRequest
	 * @param context 上下文对象
	 * @param item 广告对象
	 */
	public void adNativeDownloadRequest(Context context, AdItem item) {
		// Reads the first creative without a size check, so item must hold at least one creative.
		// A source of 0 takes the GDTAdSplashUtil path, and any other value is queued as an
		// AdNativeDownloadRequest.
		if (item.mAdspace.mCreative.get(0).source == 0) {
			int isWifi = NetWorkUtils.getInstance().getNetWorkState(context);
			// Only states 1 and 2 start anything; for any other value returned, nothing is
			// downloaded and no dialog is shown.
			switch (isWifi) {
			case 1:
				// State 1 downloads at once, using the action-type URL from GDTAdUtil and a final
				// argument of 2.
				new GDTAdSplashUtil().downloadApk(context, GDTAdUtil.getInstance().replaceActtypeUrl(item), "", item,
						2);
				break;
			case 2:
				// State 2 waits for the user: the download, with final argument 1, starts only
				// from the dialog's click listener.
				DialogUtil.showDownloadAdNativeDialog(context, new LYDialogListener() {
					@Override
					public void onClick(View v) {
						new GDTAdSplashUtil().downloadApk(context, GDTAdUtil.getInstance().replaceActtypeUrl(item), "",
								item, 1);
					}
				});
				break;
			default:
				break;
			}
		} else {
			AdNativeDownloadRequest request = new AdNativeDownloadRequest(context, item);
			mQueue.add(request);
		}
	}

	/**adNativeTrackingRequest 
	 * 自有广告效果跟踪请求
	 * @param url 统计的url地址
	 */
	public void adNativeTrackingRequest(String url) {
		// Each tracking URL becomes its own queued request; nothing is batched or deduplicated
		// here.
		AdTrackingRequest request = new AdTrackingRequest(url);
		mQueue.add(request);
	}
	
	/**
	 * 组装广点通广告的请求参数，请求广告
	 */
	public void requestGDTSplashAd() {
		/**
		 * 在子线程中拼接参数，然后创建一个GDTAdRequest加入队列
		 */
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The timestamp is taken in milliseconds when the worker runs, and ad type 0
					// is requested.
					Map<String, String> data = getAdParams(System.currentTimeMillis(), 0);
					// createPostRequestParams adds none of the common GET fields and no ver, only
					// the three entries from getAdParams.
					RequestParams params = createPostRequestParams(ServerApi.GDTSPLASHAD, data);
					GDTAdRequest request = new GDTAdRequest(params, null);
					mQueue.add(request);
				} catch (Exception e) {
					// A JSON or encryption failure only prints the stack trace: no request is
					// queued and the caller is not told.
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * 创建POST请求的RequestParams对象
	 * @param serverApi 请求地址
	 * @param data 参数
	 * @return Requst请求
	 */
	private RequestParams createPostRequestParams(ServerApi serverApi, Map<String, String> data) {
		RequestParams params = new RequestParams(serverApi);
		// A null map yields params with no post data rather than an exception.
		if (data != null) {
			for (Map.Entry<String, String> entry : data.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				params.addPostData(key, value);
			}
		}
		return params;
	}

	/**
	 * 组装广点通接口的格式<br/>
	 * 		ad: ver="" ts="" impression="" device="" app=""
	 * @param ts 请求的时间戳，单位毫秒
	 * @param adtype 请求的广告行为类型
	 * @return 所需的请求参数
	 * @throws JSONException
	 */
	@NonNull
	private Map<String, String> getAdParams(long ts, int adtype) throws JSONException {
		Map<String, String> data = new HashMap<String, String>();
		RequestUtil util = new RequestUtil();
		JSONObject jsona = new JSONObject();
		// jsona is the part that gets encrypted, while newAd is sent separately and only
		// Base64-encoded.
		jsona.put("adtype", adtype);
		// ver here is the ts argument, whereas newAd's ver comes from RequestUtil.getVersion.
		jsona.put("ver", ts);
		jsona.put("ch", util.getChannel());
		jsona.put("clienttype", 0);
		jsona.put("app_ver", util.getAppVersion());
		JSONObject newAd = new JSONObject();
		newAd.put("ver", util.getVersion());
		newAd.put("ts", util.getTS());
		newAd.put("impression", util.getImpression());
		newAd.put("device", util.getDevice());
		newAd.put("app", util.getAppVer());
		// params为jsona加密后的字符串
		String params = AESEncryptUtil.encoderByDES(jsona.toString());
		data.put("params", params);
		// sig为对"params=加密串"再次加密
		String sig = AESEncryptUtil.encoderByDES("params=" + params);
		data.put("sig", sig);
		// Base64.DEFAULT wraps output longer than 76 characters with line breaks and ends it with
		// a newline, and getBytes uses the platform default charset.
		String ad = Base64.encodeToString(newAd.toString().getBytes(), Base64.DEFAULT);
		data.put("ad", ad);
		// Whenever no exception is thrown, the map holds exactly three keys: params, sig and ad.
		return data;
	}
}
