/*
 * A Volley request whose answer carries nothing: any response counts as success with Boolean.TRUE,
 * delivery does nothing, and an error only ends in a debug log.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.xp.browser.utils.LogUtils;

/**
 * Calls a monitoring or record link exactly as given (GET, no parameters added); the answer is
 * not read.
 */
public class SubmitRecordRequest extends Request<Boolean> {
    private static final String TAG = "SubmitRecordRequest";

    public SubmitRecordRequest(final String url) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                LogUtils.debug(TAG, "record failed: " + url + " " + error);
            }
        });
        setShouldCache(false);
        // 25-second timeout and one retry; with a backoff multiplier of 1 Volley doubles the
        // timeout, so the retry waits up to 50 s, and with caching off no response is stored.
        setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1f));
    }

    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        return Response.success(Boolean.TRUE, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Boolean response) {
    }
}
