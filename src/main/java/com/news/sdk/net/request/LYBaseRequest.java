/*
 * Gives each request a 25-second timeout with one retry, and turns the raw body into a typed
 * result before delivery. parseNetworkResponse decodes the body and checks the envelope's success
 * flag, then calls the subclass parse. It then runs updateDB, updateCache and saveTimeStamp in
 * that order on Volley's worker thread. Any null result becomes a ParseError, and subclasses
 * supply the success listener through getListener.
 */
package com.news.sdk.net.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.news.sdk.utils.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 所有请求的基类
 *
 */
public abstract class LYBaseRequest<T> extends Request<T> {
    private final static String TAG = "LYBaseRequest";
    private static final int RETRY_RETRIES = 1;
    private static String mUrl;  //mUrl用来调试的 ，没有其他用处，request里依然能获取Url

    //default errorlistener
    protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
        }
    };

    public LYBaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        mUrl = url;
        // With Volley's default backoff multiplier of 1, the retry gets a 50-second timeout: 25000
        // plus 25000 times 1.
        setRetryPolicy(new DefaultRetryPolicy(
                25000, RETRY_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void deliverError(VolleyError error) {
        // Records this request's URL before the error listener runs, so the default listener logs
        // it.
        mUrl = getUrl();
        super.deliverError(error);
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener drops the result without notice.
        Response.Listener<T> listener = getListener();
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        String jsonString = getJsonFromResponse(response);
        T list = doParse(jsonString);
        if (list == null) {
            return Response.error(new ParseError(response));
        }
        // These hooks run only for a non-null parse result, and always before the result is
        // delivered.
        updateDB(list);
        updateCache(list);
        saveTimeStamp();
        return Response.success(list, HttpHeaderParser.parseCacheHeaders(response));
    }

    private String getJsonFromResponse(NetworkResponse response) {
        String jsonString = "";
        // Missing data yields an empty string, which doParse turns into null and so a ParseError.
        if (response == null || response.data == null) {
            return jsonString;
        }

        try {
            // The charset comes from the Content-Type header; an unsupported charset name falls
            // back to the platform default.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            jsonString = new String(response.data);
        }
        return jsonString;

    }

    private T doParse(String jsonData) {
        Log.d(TAG, "Request url: " + this.getUrl() + " Do parse json: " + jsonData);
        if (TextUtils.isEmpty(jsonData)) {
            Log.i(TAG, "not receive the response data");
            return null;
        }

        if (!validateResponseSuccess(jsonData)) {
            Log.i(TAG, "receive the response not success");
            return null;
        }

        return parse(jsonData);
    }

    private boolean validateResponseSuccess(String json) {
        boolean isSuc = false;
        try {
            JSONObject base = new JSONObject(json);
            // Success means a true success field or a message equal to Success; e.g.
            // {"success":false,"message":"Success"} passes, while malformed JSON returns false.
            isSuc = base.optBoolean("success");
            if(isSuc){
                return true;
            }
            if(base.optString("message").equals("Success")){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    protected abstract T parse(String json);

    protected abstract Response.Listener<T> getListener();

    protected void updateDB(T response) {
    }

    protected void updateCache(T response) {
    }

    protected abstract void saveTimeStamp();

}
