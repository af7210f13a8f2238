/*
 * Builds the GET URL for one server API call. A caller creates it with a ServerApi, then adds
 * pairs through putValue and the add* helpers. Each helper encodes its value with
 * AESEncryptUtil.encoderByDES and stores it in mGetParams; keys are not encoded. getUrl then joins
 * the server base from HttpUtils, the API path, and "?" followed by the pairs and a trailing
 * "&sig=...", reading the map only at that moment, so every parameter has to be added before the
 * call. Post data is kept apart, unencoded, in mPostParams.
 */
package com.lorlenix.browser.netinterface;

import android.content.Context;
import android.text.TextUtils;

import com.lorlenix.browser.support.PlatformUtils;
import com.lorlenix.browser.utils.AESEncryptUtil;
import com.lorlenix.browser.utils.AndroidUtils;
import com.lorlenix.browser.utils.ChannelUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 接口请求参数
 */
public class RequestParams {

    private static final String LOGTAG = RequestParams.class.getSimpleName();
    private static final String TYPE_BROWSER = "0"; // 0表示浏览器

    /** 接口常量 */
    private ServerApi mServerApi;
    /** 以&分隔的get参数 */
    private HashMap<String,String> mGetParams;
    /** post参数 */
    private HashMap<String,String> mPostParams;

    /**
     * Both maps start empty. If no parameter is added, getUrl returns only the base plus the path,
     * with no "?".
     */
    public RequestParams(ServerApi serverApi){
        mServerApi=serverApi;
        mGetParams=new HashMap<String,String>();
        mPostParams=new HashMap<String,String>();
    }

    /**
     * 增加参数值。要求key和value都不能为空时，才可以put成功
     * @param key
     * @param value
     */
    public void putValue(String key,String value){
        // An empty key or empty value is dropped silently, so the pair is left out of the URL
        // instead of being sent as "key=". Putting a key again replaces its earlier value.
        if(TextUtils.isEmpty(key)||TextUtils.isEmpty(value)){
            return;
        }
        String encoder=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(key, encoder);
    }

    /**
     * Each add* helper follows the same pattern: read a device or app value, skip it if empty,
     * encode it, and store it under its fixed RequestConstants key.
     */
    public void addChannel(Context context){
        String value=ChannelUtil.getChannelCode(context);
        if(TextUtils.isEmpty(value)){
            return;
        }
        value= AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.CHANNEL, value);
    }

    public void addImei(Context context){
        String value=PlatformUtils.getImei(context);
        if(TextUtils.isEmpty(value)){
            return;
        }
        value=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.IMEI, value);
    }

    public void addAppVersion(){
        String value=PlatformUtils.getBrowserVersion();
        if(TextUtils.isEmpty(value)){
            return;
        }
        value=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.APP_VERSION, value);
    }

    public void addPkName(Context context){
        String value=context.getPackageName();
        if(TextUtils.isEmpty(value)){
            return;
        }
        value=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.PKNAME, value);
    }

    public void addAppVersionCode(){
        // The version code is turned into decimal text before encoding, so 35 becomes "35".
        String value=Integer.toString(PlatformUtils.getBrowserVersionCode());
        if(TextUtils.isEmpty(value)){
            return;
        }
        value=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.APP_VERSION_CODE, value);
    }

    public void addModel(){
        String value=PlatformUtils.getModel();
        if(TextUtils.isEmpty(value)){
            return;
        }
        value=AESEncryptUtil.encoderByDES(value);
        mGetParams.put(RequestConstants.MODEL, value);
    }

    /**
     * No empty check is needed here because the value is the constant "0".
     */
    public void addType(){
        String value= AESEncryptUtil.encoderByDES(TYPE_BROWSER);
        mGetParams.put(RequestConstants.CLIENTTYPE, value);
    }

    /**
     * Only two APIs receive extra pairs: HOTWORDS gets num=50 and LYSPLASHAD gets the screen
     * density. Every other ServerApi gets nothing here.
     */
    public void addSpecialParams(ServerApi serverApi){
        if(serverApi==ServerApi.HOTWORDS){
            putValue(RequestConstants.NUM, RequestConstants.REQUEST_SEARCH_HOT_WORDS_NUM);
        }else if(serverApi==ServerApi.LYSPLASHAD){
            putValue(RequestConstants.DENSITY, AndroidUtils.getDensity());
        }
    }

    public void addKeyword(ServerApi serverApi,String keyword){
        if(serverApi==ServerApi.ASSOCIATEWORD){
            putValue(RequestConstants.KEYWORD, keyword);
        }
    }

    public String getUrl(){

        StringBuffer url=new StringBuffer();
        // The base address comes from the HttpUtils singleton, so the choice between the
        // production and test hosts is made there, not in this class.
        String serverUrl=HttpUtils.getInstance().getServerUrl();
        String ApiUrl=getApiUrl();
        url.append(serverUrl);
        url.append(ApiUrl);
        url.append(getHttpGetParamUrl());
        // Removes every space in the whole URL, including any inside encoded values.
        return url.toString().replace(" ","");
    }

    /**
     * 获取请求路径
     * @return
     */
    private String getApiUrl(){
        return mServerApi.getUrl();
    }

    /**
     * 获取获取参数url，包含？
     * @return
     */
    private String getHttpGetParamUrl(){
        String httpGetParams=getHttpGetParams();
        String result;
        // When there are no pairs, no "?" is written.
        if(TextUtils.isEmpty(httpGetParams)){
            result="";
        }else{
            StringBuffer image=new StringBuffer();
            image.append(RequestConstants.CONNECTOR_GET);
            image.append(httpGetParams);
            result=image.toString();
        }
        return result;
    }

    /**
     * 获取http请求参数，get方法
     */
    private String getHttpGetParams() {
        String httpGetParams;
        // Returns null for an empty map, which getHttpGetParamUrl treats the same as an empty
        // string.
        if(mGetParams.isEmpty()){
            httpGetParams=null;
        }else{
            StringBuffer httpParams = new StringBuffer();
            // HashMap iteration order decides the order of the pairs, and the signature below
            // covers them in that same order.
            Iterator<String> keyIterator=mGetParams.keySet().iterator();
            String key;
            String value;
            String paraString;
            while(keyIterator.hasNext()){
                key=keyIterator.next();
                value=getValue(key);
                paraString=getGetParam(key, value);
                // Pairs whose key or value is empty come back as "" and are skipped. Each pair
                // that is kept is followed by "&".
                if (!TextUtils.isEmpty(paraString)) {
                    httpParams.append(paraString);
                    httpParams.append(RequestConstants.CONNECTOR);
                }
            }
            // Removes the "&" left after the last pair that was appended.
            httpParams=httpParams.deleteCharAt(httpParams.length()-1);
            addSignature(httpParams);
            httpGetParams=httpParams.toString();
        }
        return httpGetParams;
    }

    private String getGetParam(String key, String value) {
        StringBuffer paramBuffer=new StringBuffer();
        String paraString;
        // Returns "" rather than null when either side is empty; callers test for that with
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            paraString = "";
        } else {
            paramBuffer.append(key);
            paramBuffer.append(RequestConstants.EQUALITY_SIGN);
            paramBuffer.append(value);
            paraString=paramBuffer.toString();
        }
        return paraString;
    }

    private String getValue(String key){
        String value=mGetParams.get(key);
        return value;
    }

    /**
     * Only the key is checked, so a null or empty data value is still stored. Post values are not
     * encoded.
     */
    public void addPostData(String key,String data){
        if(TextUtils.isEmpty(key)){
            return;
        }
        mPostParams.put(key, data);
    }


    /**
     * Returns the internal map itself, so a caller's changes to it change this request's post
     * data.
     */
    public HashMap<String, String> getPostParams(){
        return mPostParams;
    }

    /**
     * 添加签名
     * @param requestParams
     */
    private void addSignature(StringBuffer requestParams) {
        if(TextUtils.isEmpty(requestParams)){
            return;
        }
        // The signature is the encoding of the whole joined pair string. For example, "num=A&ch=B"
        // yields sig=enc("num=A&ch=B"). The buffer is then extended in place, so the caller's
        // buffer ends with "&sig=...".
        String requestParamStr=AESEncryptUtil.encoderByDES(requestParams.toString());
        requestParams.append(RequestConstants.CONNECTOR);
        String tempStr = getGetParam(RequestConstants.SIGNATURE, requestParamStr);
        requestParams.append(tempStr);
    }
}
