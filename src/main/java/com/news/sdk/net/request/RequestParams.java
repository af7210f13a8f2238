/*
 * Collects the pieces of one request: the server base, the API path from ServerApi, query values
 * and form fields. Each add or put method encodes its value with AESEncryptUtil.encoderByDES,
 * stores it in the query map and skips empty input. getUrl joins base, path and query, appending a
 * sig computed over the query string. The request classes read getUrl once in their constructors,
 * so query values must be added before a request is built. The post map is read later through
 * getPostParams.
 */
package com.news.sdk.net.request;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.news.sdk.net.ServerApi;
import com.news.sdk.utils.AESEncryptUtil;
import com.news.sdk.utils.ChannelUtil;
import com.news.sdk.utils.support.PlatformUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * request url structure
 *
 */
public class RequestParams {
    private final static String LOGTAG = "RequestParams";
    private static final String TYPE_BROWSER = "0";
    //service
    private ServerApi mServerApi;

    private HashMap<String,String> mGetParams;
    private HashMap<String,String> mPostParams;

    private String mKeyword = "";

    public RequestParams(ServerApi serverApi) {
        mServerApi = serverApi;
        mGetParams = new HashMap<>();
        mPostParams = new HashMap<>();
    }

    /**
     * Empty input is skipped; a repeat call replaces the earlier title.
     */
    public void putSearchTitle(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String keyword = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("title",keyword);
    }

    /**
     * An empty key or value is ignored; the same key put twice keeps the last value.
     */
    public void putValue(String key,String param){
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(param)){
            return;
        }
        String value = AESEncryptUtil.encoderByDES(param);
        mGetParams.put(key,value);
    }

    private String getValue(String key){
        return mGetParams.get(key);
    }

    public void addChannel(Context context) {
        String str = ChannelUtil.getChannelCode(context);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String channel = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("ch",channel);
    }

    /**
     * When getImei returns empty, the stored oaid value is sent under the imei key instead; with
     * both empty nothing is added.
     */
    public void addImei(Context context) {
        String str = PlatformUtils.getImei(context);
        if (TextUtils.isEmpty(str)) {
            String oaidValue = RequestConstants.oaidValue;
            if (TextUtils.isEmpty(oaidValue)) {
                return;
            }
            String value = AESEncryptUtil.encoderByDES(oaidValue);
            mGetParams.put("imei",value);
            return;
        }
        String imei = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("imei",imei);
    }

    public void addOaid(Context context) {
        // Only null is rejected here, so an empty oaid value is still encoded and stored.
        if(RequestConstants.oaidValue == null){
            return;
        }
        String oaid = AESEncryptUtil.encoderByDES(RequestConstants.oaidValue);
        mGetParams.put("oaid",oaid);
    }

    public void addAppVersion() {
        String str = PlatformUtils.getBrowserVersion();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String version = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("app_ver",version);
    }

    public void addPkName(Context context) {
        String str = context.getPackageName();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String pkname = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("pkname",pkname);
    }


    public void addAppVersionCode() {
        // Integer.toString never returns an empty string, so this parameter is always added, e.g.
        // code 0 gives 0.
        String str = Integer.toString(PlatformUtils.getBrowserVersionCode());
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String versionCode = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("app_ver_code",versionCode);
    }

    public void addModel() {
        String str = PlatformUtils.getModel();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        String model = AESEncryptUtil.encoderByDES(str);
        mGetParams.put("model",model);
    }

    public void addType() {
        // Always sends the constant client type, with no empty check.
        String type = AESEncryptUtil.encoderByDES(TYPE_BROWSER);
        mGetParams.put("clienttype",type);
    }

    public void addNid(long nid){
        // Zero is accepted; only negative ids are skipped.
        if(nid<0){
            return;
        }
        String nidStr = AESEncryptUtil.encoderByDES(String.valueOf(nid));
        mGetParams.put("nid",nidStr);
    }

    public void addSpecialParams(ServerApi api) {
        // Only CHANNELLIST and APPUP add anything: num=10 for the former, version name and code
        // for the latter.
        if(api == ServerApi.CHANNELLIST){
            putValue("num","10");
        } else if(api == ServerApi.APPUP){
            addAppVersion();
            addAppVersionCode();
        }
    }

    public String getUrl() {
        StringBuffer mRequestUrl = new StringBuffer();
        mRequestUrl.append(getServerUrl()).append(getApiUrl())
                .append(getHttpGetParamUrl());
        // All spaces are removed from the joined URL, including any inside values; each call
        // rebuilds the query and its sig.
        String result = mRequestUrl.toString().replace(" ", "");
        return result;
    }

    public String getServerUrl() {
        return getServerUrl(isTest());
    }

    // when the in-process test property is set, a marker file on external storage switches to the test server
    public static boolean isTest(){
        // Boolean.getBoolean is true only when the system property equals true, ignoring case;
        // both it and the marker file are needed.
        if (!Boolean.getBoolean("newsservice.test")) {
            return false;
        }
        String filePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/news" + "1234567890";
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    private String getServerUrl(boolean isTest) {
        // The test switch overrides the API choice. The four listed APIs use the user base
        // property and all others the API base, each with a built-in default.
        if (isTest){
            return "http://192.168.0.100";
        }else if( mServerApi == ServerApi.THIRDPARTYLOGIN
                || mServerApi == ServerApi.SYNAPPOTHERUSER
                || mServerApi == ServerApi.TOURIST
                || mServerApi == ServerApi.REFRESHTOKEN){
            return System.getProperty("newsservice.user.base", "http://user.newsservice.example");
        }else{
            return System.getProperty("newsservice.api.base", "http://api.newsservice.example");
        }
    }

    private String getApiUrl() {
        return mServerApi.getUrl();
    }

    private String getHttpGetParamUrl() {
        String params = getHttpGetParams();
        // No query values give no question mark at all.
        if(TextUtils.isEmpty(params)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("?").append(params);
        return sb.toString();
    }

    private String getHttpGetParams() {
        // An empty map gives null, which the caller treats as no query.
        if(mGetParams.isEmpty()){
            return null;
        }

        StringBuffer params = new StringBuffer();
        // Pairs follow HashMap key order, so their order is not fixed, and the sig covers that
        // order. Example: a=X and b=Y give a=X&b=Y, then &sig= with the encoded form of a=X&b=Y.
        Iterator<String> iterator = mGetParams.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getValue(key);
            String param = getGetParam(key, value);
            if (!TextUtils.isEmpty(param)) {
                params.append(param);
                params.append("&");
            }
        }

        // Drops the & left after the last pair.
        StringBuffer paramsStr = params.deleteCharAt(params.length() - 1);
        addSignature(paramsStr);
        return paramsStr.toString();
    }

    private String getGetParam(String key, String value) {
        StringBuffer buf = new StringBuffer();
        // Either part empty returns an empty string, so the pair is left out of the query.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            buf.append(key).append("=").append(value);
        } else {
            return "";
        }
        return buf.toString();
    }

    public void addPostData(String key, String value) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        // Null values are accepted; only the key is checked.
        mPostParams.put(key,value);
    }

    public HashMap<String, String> getPostParams() {
        // Returns the map itself, so fields added later still reach the request body.
        return mPostParams;
    }

    private void addSignature(StringBuffer paramsStr) {
        if (!TextUtils.isEmpty(paramsStr)) {
            // The sig is computed before the & and sig pair are appended, so it covers only the
            // other pairs.
            String sig = AESEncryptUtil.encoderByDES(paramsStr.toString());
            paramsStr.append("&");
            paramsStr.append(getGetParam("sig", sig));
        }
    }

}
