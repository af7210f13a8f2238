/*
 * Base for the SDK's JSON requests. Volley hands the raw bytes to parseNetworkResponse, which
 * decodes them, checks the server's success markers and lets the subclass parse. It then calls
 * updateDB, updateCache and saveTimeStamp in that order before returning a cacheable success. A
 * null from any parsing step becomes a ParseError and skips the hooks. Results go to whatever
 * listener the subclass returns from getListener, and the shared default error listener logs
 * failures.
 */
package com.hp.news.sdk.net.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public abstract class LYBaseRequest<T> extends Request<T> {
    private static final String TAG = "LYBaseRequest";
    private static final int RETRY_RETRIES = 1;
    /**
     * Static, so one value is shared by every instance; it holds the URL of the request most
     * recently constructed or failed, which the default error listener logs.
     */
    private static String mUrl;

    public LYBaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        mUrl = url;
        // Allows a 25000 ms timeout with one retry.
        setRetryPolicy(new DefaultRetryPolicy(25000, RETRY_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void deliverError(VolleyError error) {
        mUrl = getUrl();
        super.deliverError(error);
    }

    protected void deliverResponse(T response) {
        Response.Listener<T> l = getListener();
        // Subclasses that return null here, such as NewsClickReport, get no success callback.
        if (l != null) {
            l.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonStr = getJsonFromResponse(response);
        T t = doParse(jsonStr);
        if (t == null) {
            return Response.error(new ParseError(response));
        }
        // 数据库保存一份
        updateDB(t);
        // 缓存到内存里一份
        updateCache(t);
        // 保存更新时间
        saveTimeStamp();
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * 从网络返回数据中，获取出Json 字符串
     *
     * @param response
     * @return 如果没有Json 字符串，则返回空字符串
     */
    private String getJsonFromResponse(NetworkResponse response) {
        String jsonStr = "";
        if (response != null && response.data != null) {
            try {
                // Uses the charset from the response headers; if it is unsupported, the platform
                // default charset is used instead.
                jsonStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                jsonStr = new String(response.data);
            }
        }
        return jsonStr;
    }

    /**
     * 由子类去实现解析网络返回的Json 字符串，并且返回泛型对象
     *
     * @param resultJson
     * @return 如果网络返回数据为空， 返回null
     */
    private T doParse(String resultJson) {
        Log.d(TAG, "Request url: " + getUrl() + " Do parse json: " + resultJson);
        // An empty body and a body rejected by validateResponseSuccess both return null, which
        // parseNetworkResponse reports as a ParseError.
        if (TextUtils.isEmpty(resultJson)) {
            Log.i(TAG, "not receive the response data");
            return null;
        }
        if (!validateResponseSuccess(resultJson)) {
            Log.i(TAG, "receive the response not success");
            return null;
        }
        return parse(resultJson);
    }

    private boolean validateResponseSuccess(String string) {
        // Example: {"success":false,"message":"Success"} passes via the second check, while
        // non-JSON text throws and ends as false.
        try {
            JSONObject jsonObject = new JSONObject(string);
            // 1 返回数据中 success 为 true 时视为成功
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                return true;
            }
            // 2 只返回 message:Success 时也视为成功
            String message = jsonObject.optString("message");
            if (message.equals("Success")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected abstract T parse(String json);

    /**
     * 存数据库操作
     *
     * @param result
     */
    protected void updateDB(T result) {

    }

    /**
     * 存缓存
     *
     * @param result
     */
    protected void updateCache(T result) {

    }

    /**
     * 保存更新时间戳，在每次网络请求返回结果并成功解析后，都会调一次
     */
    protected abstract void saveTimeStamp();

    protected static Response.ErrorListener mDefaultErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d(TAG, "error msg: " + error.toString() + "|url:" + mUrl);
        }
    };

    protected abstract Response.Listener<T> getListener();
}
