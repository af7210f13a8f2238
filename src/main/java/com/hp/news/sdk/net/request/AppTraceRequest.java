/*
 * Sends a GET to the URL built by RequestParams and discards the response body, with no error
 * listener. It sets the same user-agent header and 25000 ms timeout as the ad tracking request,
 * but at normal priority, so it queues behind high-priority requests.
 */
package com.hp.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.hp.news.sdk.utils.BrowserSettings;

import java.util.HashMap;
import java.util.Map;

public class AppTraceRequest extends StringRequest {

	public AppTraceRequest(RequestParams params) {
		super(Method.GET, params.getUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			}
		}, null);
		setRetryPolicy(new DefaultRetryPolicy(
				25000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	@Override
	public Priority getPriority() {
		return Priority.NORMAL;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("user-agent", BrowserSettings.getUAAndroid());
		return header;
	}
}
