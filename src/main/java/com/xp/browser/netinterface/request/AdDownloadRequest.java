/*
 * Volley request that fetches the click id and real download link for an ad, then starts the
 * download through AdDownloadController. The URL comes from AdItemHelper.normalizeActType.
 * parseNetworkResponse wraps "data.clickid" and "data.dstlink" in an AdKeyValue. deliverResponse
 * then checks the network type. Type 1 downloads at once with click state 2. Type 2 shows a
 * confirmation dialog whose click sets state 1 and downloads. adResult and clickState are shared
 * between the dialog callback and the listener.
 */
package com.xp.browser.netinterface.request;

import android.content.Context;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.xp.browser.controller.AdDownloadController;
import com.xp.browser.model.data.adbean.AdItem;
import com.xp.browser.model.data.adbean.AdKeyValue;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.utils.AdItemHelper;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.NetworkUtils2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadRequest extends Request {
    /**
     * Used with DefaultRetryPolicy: 25 seconds per attempt, one retry, backoff multiplier 1.
     */
    public static final int TIMEOUT_MS = 25000;
    public static final int RETRY_COUNT = 1;
    /**
     * Runs on dialog confirmation and reuses adResult, which handleAd stores before showing the
     * dialog.
     */
    private ButtonCallback clickListener = new ButtonCallback() {
        @Override
        public void onClick(View view) {
            clickState = 1;
            responseListener.onResponse(adResult);
        }
    };
    private Context context;
    private AdItem adItem;
    private AdKeyValue adResult;
    /**
     * Passed to startDownload: 1 after dialog confirmation, 2 for a direct download, 0 before
     * either.
     */
    private int clickState;
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleAdResponse((AdKeyValue) response);
        }

        // The key carries the click id and the value the destination link, as set in
        // parseNetworkResponse.
        public void handleAdResponse(AdKeyValue result) {
            String url = result.getKey();
            String downloadUrl = result.getValue();
            AdDownloadController behavior = new AdDownloadController();
            behavior.startDownload(context, downloadUrl, url, adItem, clickState);
        }
    };

    public AdDownloadRequest(Context context, AdItem adItem) {
        // GET request with no Volley error listener; the URL is derived from the ad item.
        super(Method.GET, AdItemHelper.getInstance().normalizeActType(adItem), null);
        System.out.println("download url:" + AdItemHelper.getInstance().normalizeActType(adItem));
        this.context = context;
        this.adItem = adItem;
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, RETRY_COUNT, 1f));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected Response<AdKeyValue> parseNetworkResponse(NetworkResponse response) {
        JSONObject jo = null;
        // Empty string when the response or its data is null.
        String body = readBody(response);
        try {
            JSONObject joData = new JSONObject(body);

            jo = joData.optJSONObject("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdKeyValue result = new AdKeyValue();
        // optString yields "" for a missing "clickid" or "dstlink".
        result.setKey(jo.optString("clickid"));
        result.setValue(jo.optString("dstlink"));
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    private String readBody(NetworkResponse response) {
        String result = "";
        if (response != null && response.data != null) {
            try {
                // Charset taken from the Content-Type header; if it is unsupported, the platform
                // default is used.
                result = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                result = new String(response.data);
            }
        }

        return result;
    }

    @Override
    protected void deliverResponse(Object response) {
        handleAd((AdKeyValue) response);
    }

    protected void handleAd(AdKeyValue adBean) {
        int netState = NetworkUtils2.getInstance().getNetworkType(context);
        // Any other network type drops the response, and no download starts.
        switch (netState) {
            case 1:
                clickState = 2;
                responseListener.onResponse(adBean);
                break;
            case 2:
                // 先弹窗确认，确认后再下载
                adResult = adBean;
                DialogUtil2.showNativeAdDialog(context, clickListener);
                break;
            default:
                break;
        }
    }
}
