/*
 * Builds the browser's network requests and sends them through one Volley RequestQueue held by an
 * eagerly created singleton. Most public methods call createRequest. It fills a RequestParams with
 * device identifiers, package and model data, stored location, an optional keyword and a
 * per-interface data version read from stored timestamps. The method then wraps the parameters in
 * a typed request and adds it to the queue. The audit call instead builds an encrypted params/sig
 * pair and passes it through createRequestWithParams. Ad clicks either open the ad or queue a
 * download, depending on the creative's source.
 */
package com.xp.browser.netinterface;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.news.sdk.dialog.DialogUtil;
import com.news.sdk.dialog.LYDialogListener;
import com.news.sdk.utils.NetWorkUtils;
import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.AdController;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.model.HotFixBean;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.SearchRecommendation;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.model.data.adbean.AdItem;
import com.xp.browser.model.data.PushData;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.netinterface.request.AdDownloadRequest;
import com.xp.browser.netinterface.request.AdRequestInfo;
import com.xp.browser.netinterface.request.AppUpgradeRequest;
import com.xp.browser.netinterface.request.ArticleListRequest;
import com.xp.browser.netinterface.request.CategoryListRequest;
import com.xp.browser.netinterface.request.CategoryListRequest2;
import com.xp.browser.netinterface.request.DauRequest;
import com.xp.browser.netinterface.request.EntryListRequest;
import com.xp.browser.netinterface.request.HotFixRequest;
import com.xp.browser.netinterface.request.HotSiteRequest;
import com.xp.browser.netinterface.request.InstalledAppListRequest;
import com.xp.browser.netinterface.request.ItemListRequest;
import com.xp.browser.netinterface.request.NavItemListRequest;
import com.xp.browser.netinterface.request.NoOpRequest;
import com.xp.browser.netinterface.request.RecordListRequest;
import com.xp.browser.netinterface.request.SiteListRequest;
import com.xp.browser.netinterface.request.SplashAdDownloadRequest;
import com.xp.browser.netinterface.request.StringListRequest;
import com.xp.browser.netinterface.request.SubmitRecordRequest;
import com.xp.browser.netinterface.request.WeatherRequest;
import com.xp.browser.netinterface.request.WebsiteListRequest;
import com.xp.browser.upgrade.UpgradeCallBack;
import com.xp.browser.utils.AdItemHelper;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ChannelUtils2;
import com.xp.browser.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络接口请求管理（单例），所有请求加入同一个Volley请求队列
 */
public class NetInterfaceManager2 {

    private final String TAG = "NetInterfaceManager";

    /**
     * Created when the class loads; the constructor reads BrowserApplication.getInstance(), so the
     * first use of this class must come after the application object exists.
     */
    private static NetInterfaceManager2 INSTANCE = new NetInterfaceManager2();

    /**
     * Sent as the clienttype value in the ad parameter JSON built by buildAdParams.
     */
    public static final int DEFAULT_VALUE=0;

    /**
     * The single queue that every request method in this class adds to. Volley runs the work on
     * its own threads and by default delivers listener callbacks on the main thread.
     */
    private RequestQueue requestQueue;

    private NetInterfaceManager2() {
        // The queue lives as long as the singleton, so it is built on the application context
        // rather than on any Activity.
        requestQueue = Volley.newRequestQueue(BrowserApplication.getInstance());
    }

    public static NetInterfaceManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 请求新版开机广告接口
     */
    public void requestSplashAd(){
        // Uses prepareRequest rather than createRequest, so the splash call carries the extra user
        // agent, network, locale and hardware fields on top of the common set.
        RequestParams params = prepareRequest(ServerApi.LYSPLASHAD);
        ArticleListRequest request = new ArticleListRequest(params);
        requestQueue.add(request);
    }

    /**
     * Returns the common set from createBaseRequest with a null keyword, plus client environment
     * fields; in this class only requestSplashAd calls it.
     */
    public RequestParams prepareRequest(ServerApi serverApi){
        // 1. 基本请求参数 设备信息、接口参数信息、接口版本号等
        RequestParams params = createBaseRequest(serverApi, null);
        // 2. 额外信息补充
        params.addUserAgent();
        params.addNetworkType();
        params.addChannel();
        params.addPlatform();
        params.addLanguage();
        params.addOsVersion();
        params.addSdkVersion();
        params.addBrand();
        params.addCpu();
        params.addOpenUdid(BrowserApplication.getInstance());
        params.addCarrier(BrowserApplication.getInstance());
        params.addImsi();
        return params;
    }

    /**
     * 请求开机全屏图片
     */
    public void requestScenery(){
        RequestParams params = createRequest(ServerApi.SCENERY, null);
        ItemListRequest request = new ItemListRequest(params);
        requestQueue.add(request);
    }

    /**
     * 请求启动页广告图片
     */
    public void requestWithFlags(boolean refreshImg, String picId, String picSize, String imgUrl, SplashAdDownloadRequest.DownloadCallback callback) {
        // Skips the common parameter set: the image request is built straight from the caller's
        // values and reports back through callback.
        SplashAdDownloadRequest request = new SplashAdDownloadRequest(refreshImg, picId, picSize, imgUrl, callback);
        requestQueue.add(request);
    }

    /**
     * 请求app版本升级信息
     */
    public void requestAppUpdate(UpgradeCallBack upgradeCallBack, Response.Listener<AppUpItem> listener, Response.ErrorListener errorListener) {
        RequestParams params = createRequest(ServerApi.APPUP, null);
        AppUpgradeRequest request = new AppUpgradeRequest(params, listener, errorListener);
        // The callback is attached before the request is queued, so it is already in place when
        // any response arrives.
        request.setUpgradeCallBack(upgradeCallBack);
        requestQueue.add(request);
    }

    /**
     * 请求热修复数据
     */
    public void requestHotFix(Response.Listener<HotFixBean> listener){
        RequestParams params = createRequest(ServerApi.HOTFIX, null);
        // Adds the hot-fix and base version values after the common set; HOTFIX has no case in
        // putVersion, so its ver stays 1.
        params.addHotVersion();
        params.addBaseVersion();
        HotFixRequest request = new HotFixRequest(params, listener);
        requestQueue.add(request);
    }

    /**
     * 请求是否审核信息
     */
    public void requestAudit() {
        // Any failure, such as a JSONException from buildAuditParams or an error from encryption,
        // is printed, and the audit request is then not sent.
        try {
            Map<String, String> params = buildAuditParams();
            // Skips createBaseRequest, so the device fields, stored location and ver added there
            // are not put in; only the params and sig entries are copied in.
            RequestParams requestParams = createRequestWithParams(ServerApi.AUDITAPP, params);
            DauRequest request = new DauRequest(requestParams);
            requestQueue.add(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在线应用推荐列表
     */
    public void requestOnlineApp(){
        RequestParams params = createRequest(ServerApi.ONLINEAPP, null);
        EntryListRequest request = new EntryListRequest(params);
        requestQueue.add(request);
    }

    /**
     * 推荐网址
     */
    public void requestRecommendUrlSet(){
        RequestParams params = createRequest(ServerApi.RECOMMONDURLSET, null);
        CategoryListRequest2 request = new CategoryListRequest2(params);
        requestQueue.add(request);
    }

    /**
     * 搜索引擎信息
     */
    public void requestSearchEngine(){
        RequestParams params = createRequest(ServerApi.SEARCHENGINE, null);
        RecordListRequest request = new RecordListRequest(params);
        requestQueue.add(request);
    }

    /**
     * 搜索引擎热词
     */
    public void requestHotWords(Response.Listener<List<HotWord>> listener, Response.ErrorListener errorListener){
        RequestParams params = createRequest(ServerApi.HOTWORDS, null);
        NavItemListRequest request = new NavItemListRequest(params, listener, errorListener);
        requestQueue.add(request);
    }

    /**
     * 搜索关联词
     * @param s   搜索关键词
     */
    public void requestAssociateWord(String s, Response.Listener<List<SearchRecommendation>> listener, Response.ErrorListener errorListener){
        // The search text becomes the keyword, which createBaseRequest passes to addKeywordParam
        // along with the API.
        RequestParams params = createRequest(ServerApi.ASSOCIATEWORD, s);
        CategoryListRequest request = new CategoryListRequest(params, listener, errorListener);
        requestQueue.add(request);
    }

    /**
     * 关联应用
     */
    public void requestAssociateApp(String s, Response.Listener<List<SearchUtils>> listener, Response.ErrorListener errorListener){
        // Same flow as requestAssociateWord; the typed request hands a List of SearchUtils to the
        // listener.
        RequestParams params = createRequest(ServerApi.ASSOCIATEAPP, s);
        InstalledAppListRequest request = new InstalledAppListRequest(params, listener, errorListener);
        requestQueue.add(request);
    }

    /**
     * 热门站点
     */
    public void requestHotSite(){
        RequestParams params = createRequest(ServerApi.HOTSITE, null);
        HotSiteRequest request = new HotSiteRequest(params);
        requestQueue.add(request);
    }

    /**
     * 网址大全
     */
    public void requestWebsite(){
        RequestParams params = createRequest(ServerApi.WEBSITE, null);
        WebsiteListRequest request = new WebsiteListRequest(params);
        requestQueue.add(request);
    }

    /**
     * 根据定位信息获取指定地区天气信息
     * @param s 省
     * @param s2 市
     * @param s3 地区
     * @param s4 城市id
     */
    public void requestWeather(Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener, String s, String s2, String s3, String s4){
        // The caller's four location values are added after createRequest has already added the
        // stored province, city and city id.
        RequestParams params = createRequest(ServerApi.WEATHER, null);
        params.addParam(ApiConstants.PROVINCE_KEY, s);
        params.addParam(ApiConstants.CITY_KEY, s2);
        params.addParam(ApiConstants.STREET_KEY, s3);
        params.addParam(ApiConstants.CITY_ID_KEY, s4);
        WeatherRequest request = new WeatherRequest(params, listener, errorListener);
        requestQueue.add(request);
    }

    /**
     * 请求开关接口
     */
    public void requestSwitch() {
        RequestParams params = createRequest(ServerApi.SWITCH, null);
        StringListRequest request = new StringListRequest(params);
        requestQueue.add(request);
    }

    /**
     * 记录设备信息
     */
    public void recordDevice(){
        BrowserApplication application = BrowserApplication.getInstance();
        RequestParams params = createRequest(ServerApi.RECORDUDEVICE, null);
        // The device record sends the IMEI under imeiFirst rather than imei, adds the MAC address,
        // and goes out as a NoOpRequest.
        params.addParam(ApiConstants.IMEI_FIRST_KEY, DeviceInfo2.getImei(application));
        params.addParam(ApiConstants.MAC_KEY , DeviceInfo2.getMacAddress(application));
        NoOpRequest request = new NoOpRequest(params);
        requestQueue.add(request);
    }

    /**
     * Logs the values, then sends them on top of the common set. actTye goes out as adType,
     * eventType as countType and adSource as adSource, and nothing is checked, so a null argument
     * is passed on to addParam.
     */
    public void recordAdRecord(String adid, String actTye, String eventType, String adSource){
        BrowserApplication application = BrowserApplication.getInstance();
        LogUtils.debug("requestADRecord:params",
                "\nadid:" + adid +
                        "\nadType:" + actTye +
                        "\neventType:" + eventType +
                        "\nIMEI:" + DeviceInfo2.getImei(application) +
                        "\nCHANNELID:" + ChannelUtils2.getChannel(application) +
                        "\nAPP_VERSION_NAME:" + DeviceInfo2.getAppVersionName());

        RequestParams params = createRequest(ServerApi.ADRECORD, null);
        params.addParam(ApiConstants.IMEI_KEY, DeviceInfo2.getImei(application));
        params.addParam(ApiConstants.AD_ID_PARAM_KEY, adid);
        params.addParam(ApiConstants.AD_TYPE_PARAM_KEY, actTye);
        params.addParam(ApiConstants.COUNT_TYPE_KEY, eventType);
        params.addParam(ApiConstants.CHANNEL_PARAM_KEY, ChannelUtils2.getChannel(application));
        params.addParam(ApiConstants.AD_SOURCE_KEY, adSource);
        params.addParam(ApiConstants.VERSION_PARAM_KEY, DeviceInfo2.getAppVersionName());
        NoOpRequest request = new NoOpRequest(params);
        requestQueue.add(request);
    }

    //// ==================================================================================================

    /**
     * 构建公用参数 放入RequestParams中
     * 暂时只验证单个关键词
     * @param keyWord 关键词
     */
    private RequestParams createRequest(ServerApi serverApi, String keyWord){
        // Only forwards to createBaseRequest; the request methods call this entry point rather
        // than the base builder.
        return createBaseRequest(serverApi, keyWord);
    }

    /**
     * 基础请求构建 基本设备信息填充等
     */
    private RequestParams createBaseRequest(ServerApi api, String keyWord){
        final BrowserApplication application = BrowserApplication.getInstance();
        RequestParams params = new RequestParams(api);
        // [必须参数的自动添加]
        // 0. 设备uuid
        params.addDeviceId(application);
        // 1. imei [推荐添加]
        params.addImei(application);
        // 1.5 oaid[推荐添加]，可选并互斥
        params.addOaid(application);
        // 2. mac [推荐添加]
        params.addMacAddress(application);
        // 3. 广告id [推荐添加]
        params.addAdId(application);
        // 4. openudid [推荐添加]
        params.addOpenUdid(application);
        // 5. uniqueId [必须添加]
        params.addUniqueId();
        // 6. 包名 [必须添加]
        params.addPackageName(application);
        // 7. 版本号[必须添加]
        params.addVersionCode();
        // 8. model [必须添加]
        params.addModel();
        // 9. ClientType [必须添加]
        params.addClientType();
        // 10. 该接口的API [必须添加]
        params.addApiParams(api);
        // 11. 省 [可选添加]
        params.addProvince();
        // 12. 市 [可选添加]
        params.addCity();
        // 13. 城市id [可选添加]
        params.addCityId();
        // 14. 关键字 [可选添加]
        params.addKeywordParam(api, keyWord);
        // 接口数据版本号
        putVersion(api, params);
        // The same RequestParams is returned so callers can add endpoint-specific fields before
        // queuing it.
        return params;
    }

    /**
     * Builds one JSON record of this launch and wraps it in a one-element array. It encrypts the
     * array text into params, then encrypts "params=" plus that cipher text into sig.
     */
    private Map<String, String> buildAuditParams() throws JSONException {
        Map<String, String> map = new HashMap<>();
        BrowserApplication application = BrowserApplication.getInstance();
        JSONObject jsonObject = new JSONObject();
        // Only a null IMEI triggers the fallback: the oaid is used when it is non-empty, otherwise
        // an empty string. An empty but non-null IMEI is kept as it is.
        if (DeviceInfo2.getImei(application) != null) {
            jsonObject.put("imei", DeviceInfo2.getImei(application));
        } else if (!TextUtils.isEmpty(BrowserApplication.getInstance().getOaid())) {
            jsonObject.put("imei", BrowserApplication.getInstance().getOaid());
        } else {
            jsonObject.put("imei", "");
        }
        // The oaid is added only when it is non-empty. When the IMEI was null it then appears
        // twice, once as imei and once as oaid.
        if (!TextUtils.isEmpty(BrowserApplication.getInstance().getOaid())) {
            jsonObject.put("oaid", BrowserApplication.getInstance().getOaid());
        }
        jsonObject.put("ch", ChannelUtils2.getChannel(application));
        jsonObject.put("mac", DeviceInfo2.getMacAddress(application));
        jsonObject.put("adid", DeviceInfo2.getAndroidId());
        jsonObject.put("pkname", DeviceInfo2.getPackageName());
        // Launch time in milliseconds since the epoch, taken when the parameters are built rather
        // than when the app started.
        jsonObject.put("launchtime", System.currentTimeMillis());
        jsonObject.put("app_ver", DeviceInfo2.getAppVersionName());
        jsonObject.put("app_ver_code", DeviceInfo2.getVersionCode());
        jsonObject.put("device_name", DeviceInfo2.getDeviceModel());
        jsonObject.put("os_version", DeviceInfo2.getOsRelease());
        // The audit type and status are fixed for every call: "launch" and "0".
        jsonObject.put("audit_type", "launch");
        jsonObject.put("audit_status", "0");

        JSONArray array = new JSONArray();
        // The server receives an array even for a single record, for example
        // [{"imei":"...","ch":"..."}].
        array.put(jsonObject);
        String params = AesBase64Codec.encrypt(array.toString());
        map.put(ApiConstants.PARAMS_KEY, params);
        // If the encrypted payload is the text P, the signed input is "params=P", so sig must be
        // rebuilt whenever params changes.
        String sign = AesBase64Codec.encrypt(ApiConstants.PARAMS_KEY + ApiConstants.EQUALS + params);
        map.put(ApiConstants.SIG_KEY, sign);

        return map;
    }

    /**
     * Each listed API reads its own stored timestamp key. For example, WEATHER reads
     * timestamp_weather; if that returns 42, the request gets ver=42. Any API without a case, such
     * as HOTFIX, ADRECORD or AUDITAPP, keeps the default 1.
     */
    private void putVersion(ServerApi serverApi, RequestParams params){
        //默认版本号为1
        long value = 1L;
        switch (serverApi){
            case  ONLINEAPP:
                value = BrowserSettings2.getRecoveryLong("timestamp_onlineapp");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_ONLINEAPP = " + value);
                break;
            case  APPUP:
                value = BrowserSettings2.getRecoveryLong("timestamp_appup");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_APPUP = " + value);
                break;
            case  RECOMMONDURLSET:
                value = BrowserSettings2.getRecoveryLong("timestamp_recommond_url_set");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_RECOMMONDURLSET = " + value);
                break;
            case  SEARCHENGINE:
                value = BrowserSettings2.getRecoveryLong("timestamp_search_engine");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_SEARCHENGINE = " + value);
                break;
            case  HOTWORDS:
                value = BrowserSettings2.getRecoveryLong("timestamp_search_hot_words");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_HOTWORDS = " + value);
                break;
            case  ASSOCIATEWORD:
                value = BrowserSettings2.getRecoveryLong("timestamp_associate_word");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_ASSOCIATEWORD = " + value);
                break;
            case  ASSOCIATEAPP:
                value = BrowserSettings2.getRecoveryLong("timestamp_associate_app");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_ASSOCIATEAPP = " + value);
                break;
            case  BANNER:
                value = BrowserSettings2.getRecoveryLong("timestamp_banner");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_BANNER = " + value);
                break;
            case  HOTSITE:
                value = BrowserSettings2.getRecoveryLong("timestamp_hotSite");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_HOTSITE = " + value);
                break;
            case  LYSPLASHAD:
                value = BrowserSettings2.getRecoveryLong("timestamp_splash_ad");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_SPLASHAD = " + value);
                break;
            case  SCENERY:
                value = BrowserSettings2.getRecoveryLong("timestamp_scenery");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_SCENERY = " + value);
                break;
            case  SWITCH:
                value = BrowserSettings2.getRecoveryLong("timestamp_switch");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_SWITCH = " + value);
                break;
            case  CHANNELLIST:
                value = BrowserSettings2.getRecoveryLong("timestamp_channel_list");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_CHANNEL_LIST = " + value);
                break;
            case  WEBSITE:
                value = BrowserSettings2.getRecoveryLong("timestamp_website");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_WEBSITE = " + value);
                break;
            case  WEATHER:
                value = BrowserSettings2.getRecoveryLong("timestamp_weather");
                LogUtils.verbose("NetInterfaceManager","putVersionValue " + "KEY_TIMESTAMP_WEATHER = " + value);
                break;
            // The default branch leaves value at 1, and ver is still added below for every API.
            default:
        }
        params.addParam(ApiConstants.VERSION_KEY,String.valueOf(value));
    }

    /**
     * 处理广告点击事件
     */
    public void handleAdClick(Context context, final AdItem adItem) {
        if(adItem.mAdspace.mCreative.get(0).source == 0){
          // Network state 1 opens the ad at once with a last argument of 2. State 2 first shows a
          // confirmation dialog and opens the ad with 1 after the click. Any other state does
          // nothing.
          int type = NetWorkUtils.getInstance().getNetWorkState(context);
          switch (type){
              case 1:
                  new AdController().showAd(context, AdItemHelper.getInstance().normalizeActType(adItem), "", adItem, 2);
                  break;
              case 2:
                  // 非wifi网络下先弹窗确认
                  DialogUtil.showDownloadAdNativeDialog(context, new LYDialogListener() {
                      @Override
                      public void onClick(View v) {
                          // The listener captures context and adItem, so the AdController call
                          // runs only when the dialog button is clicked.
                          new AdController().showAd(context, AdItemHelper.getInstance().normalizeActType(adItem), "", adItem, 1);
                      }
                  });
                  break;
                  default:
                      break;
          }
        }else {
            // Non-zero source: the download request itself is added to the shared queue.
            AdDownloadRequest request = new AdDownloadRequest(context, adItem);
            requestQueue.add(request);
        }
    }

    /**
     * 提交记录接口
     * @param targetURL 提交地址
     */
    public void submitRecord(String targetURL) {
        // Sends to a URL given by the caller, with no common parameters and no listener.
        SubmitRecordRequest request = new SubmitRecordRequest(targetURL);
        requestQueue.add(request);
    }

    /**
     * 构建请求参数 加入参数map
     */
    private RequestParams createRequestWithParams(ServerApi serverApi, Map<String, String> map){
        // A null map gives a RequestParams with only what its constructor adds. Entries are copied
        // with putExtraParam in HashMap iteration order, which is not fixed.
        RequestParams params = new RequestParams(serverApi);
        if(map != null){
            for (Map.Entry<String ,String > param : map.entrySet()){
                params.putExtraParam(param.getKey(),param.getValue());
            }
        }
        return params;
    }

    @NonNull
    private Map<String, String> buildAdParams(long ver, int adtype) throws JSONException {
        Map<String, String> map = new HashMap<>();
        AdRequestInfo deviceInfo = new AdRequestInfo();

        JSONObject jsonObject = new JSONObject();

        jsonObject.put(ApiConstants.AD_TYPE_KEY, adtype);
        jsonObject.put(ApiConstants.VERSION_KEY, ver);
        jsonObject.put(ApiConstants.CHANNEL_KEY, deviceInfo.getChannel());
        jsonObject.put(ApiConstants.CLIENT_TYPE_KEY, DEFAULT_VALUE);
        jsonObject.put(ApiConstants.APP_VERSION_KEY, deviceInfo.getUuid());

        JSONObject adJson = new JSONObject();
        adJson.put(ApiConstants.VERSION_KEY, deviceInfo.getAppVersion());
        adJson.put(ApiConstants.TIMESTAMP_KEY, deviceInfo.getEmptyValue());
        adJson.put(ApiConstants.IMPRESSION_KEY, deviceInfo.buildAdParams());
        adJson.put(ApiConstants.DEVICE_KEY, deviceInfo.buildDeviceJson());
        adJson.put(ApiConstants.APP_KEY, deviceInfo.buildAppVersionJson());

        String params = AesBase64Codec.encrypt(jsonObject.toString());
        map.put(ApiConstants.PARAMS_KEY, params);
        String sign = AesBase64Codec.encrypt(ApiConstants.PARAMS_KEY + ApiConstants.EQUALS + params);
        map.put(ApiConstants.SIG_KEY, sign);
        // getBytes uses the platform default charset, which is UTF-8 on Android. Base64.DEFAULT
        // also inserts line breaks into long output, so the ad value can span lines.
        String ad = Base64.encodeToString(adJson.toString().getBytes(), Base64.DEFAULT);
        map.put(ApiConstants.AD_KEY, ad);
        return map;
    }

    /**
     * 接收Push的接口，获取主动Push数据
     */
    public void requestActivePush(Response.Listener<List<PushData>> listener, Response.ErrorListener errorListener){
        // Push data reaches the caller's listener as a List of PushData; errors go to
        // errorListener.
        RequestParams params = createRequest(ServerApi.ACTIVE_PUSH, null);
        SiteListRequest request = new SiteListRequest(params, listener, errorListener);
        requestQueue.add(request);
    }

    /*
     * 推送打点统计
     */
    public void requestNewsOpenTrack() {
        // The open-tracking call carries only the common set, with no extra fields, and ignores
        // the reply through NoOpRequest.
        RequestParams params = createRequest(ServerApi.NEWS_OPEN_TRACK, null);
        NoOpRequest request = new NoOpRequest(params);
        requestQueue.add(request);
    }
}
