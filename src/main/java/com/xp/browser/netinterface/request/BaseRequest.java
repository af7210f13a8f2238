/*
 * Base for the app's JSON GET requests on Volley. parseNetworkResponse decodes the body and
 * rejects it unless its JSON has success set to true. It then lets the subclass build a result
 * with parseData and calls persist, onPersisted and clearParser in that order on Volley's worker
 * thread before returning success. A null result becomes a ParseError and skips all three hooks.
 * deliverResponse then forwards the result to the listener from getListener, if there is one.
 */
package com.xp.browser.netinterface.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.xp.browser.utils.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> extends Request<T> {

    private final static String TAG = "LYBaseRequest";

    /**
     * With the 25000 ms timeout and this value, a request is tried at most twice, about 50 seconds
     * in all, before the error listener runs.
     */
    private final static int MAX_RETRIES = 1;

    // 最近一次创建的请求地址，供错误日志使用
    private static String requestUrl;

    /**
     * Shared by every subclass that passes it to the constructor; it only logs the error and the
     * URL recorded in requestUrl.
     */
    protected static Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            LogUtils.debug(TAG, "error msg: " + volleyError.toString() + "|url:" + requestUrl);
        }
    };

    public BaseRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        requestUrl = url;
        // 连接超时25秒；失败重试1次；重试时超时时间不变；
        setRetryPolicy(new DefaultRetryPolicy(25000, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Null is allowed and means the parsed result is handed to no one.
     */
    protected abstract Response.Listener<T> getListener();

    /**
     * Runs last in parseNetworkResponse, only after persist and onPersisted have returned without
     * throwing.
     */
    protected abstract void clearParser();

    @Override
    protected void deliverResponse(T response) {
        Response.Listener<T> listener = getListener();
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = decodeResponse(response);
        T t = parseResponse(json);
        // Null covers an empty body, a reply without success set to true, and a parser failure.
        // All three end in the error listener, and nothing is stored.
        if (t == null) {
            return Response.error(new ParseError(response));
        }
        persist(t);
        onPersisted(t);
        clearParser();
        return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
    }

    private String decodeResponse(NetworkResponse response) {
        // A missing body maps to "", which parseResponse reports as no data.
        if (null == response || null == response.data) {
            return "";
        }
        String json = null;
        try {
            // Uses the charset from the Content-Type header, or Volley's default when none is
            // given. An unsupported charset falls back to the platform default.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        return json;
    }

    private T parseResponse(String body) {
        LogUtils.debug(TAG, "Request url: " + getUrl() + " Do parse json: " + body);
        if (TextUtils.isEmpty(body)) {
            LogUtils.info(TAG, "not receive the response data");
            return null;
        }
        if (!isSuccess(body)) {
            LogUtils.info(TAG, "receive the response not success");
            return null;
        }
        return parseData(body);
    }

    /**
     * Returns false when the body is not a JSON object or has no boolean "success" field, since
     * JSONException is caught. For example {"success":true} passes and {"code":0} does not.
     */
    private boolean isSuccess(String text) {
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(text);
            success = jsonObject.getBoolean("success");
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Builds the result from a successful body. Requests written against the other name
     * override parseBody instead, so by default this hands over to it.
     */
    protected T parseData(String body) {
        return parseBody(body);
    }

    /**
     * The same step as parseData, under the name most requests override; null means no data.
     */
    protected T parseBody(String body) {
        return null;
    }

    protected void persist(T reponse) {
        saveResult(reponse);
    }

    protected void onPersisted(T response) {
        handleResult(response);
    }

    /**
     * persist under the name most requests override: stores the parsed result.
     */
    protected void saveResult(Object result) {
    }

    /**
     * onPersisted under the name most requests override: acts on the stored result.
     */
    protected void handleResult(Object result) {
    }

}
