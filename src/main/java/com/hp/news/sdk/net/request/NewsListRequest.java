/*
 * Loads news items for the caller's listener and error listener, using the HTTP method the caller
 * passes. Parsing is delegated to NewsItemJsonParserUtils, whose version is saved after each
 * successful parse; the database and cache hooks store nothing.
 */
package com.hp.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.hp.news.sdk.bean.NewsItem;
import com.hp.news.sdk.net.parser.NewsItemJsonParserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewsListRequest extends LYBaseRequest<List<NewsItem>> {

	private Response.Listener<List<NewsItem>> mListener;
	private RequestParams mParams;

	public NewsListRequest( int method,RequestParams params, Response.Listener<List<NewsItem>> listener,Response.ErrorListener errorListener) {
		super(method, params.getUrl(), errorListener);
		mListener = listener;
		mParams = params;
	}

	@Override
	public Priority getPriority() {
		return Priority.HIGH;
	}

	@Override
	protected List<NewsItem> parse(String json) {
		try {
			return NewsItemJsonParserUtils.getInstance().parseJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returning null on a JSON error makes the base class report a ParseError to the error
		// listener.
		return null;
	}

	@Override
	protected void updateDB(List<NewsItem> result) {
		if (result != null && result.size() == 0) {
			return;
		}
	}

	@Override
	protected void updateCache(List<NewsItem> result) {
		super.updateCache(result);
	}

	@Override
	protected void saveTimeStamp() {
		NewsItemJsonParserUtils.getInstance().saveVersion();
	}

	@Override
	protected Response.Listener<List<NewsItem>> getListener() {
		return mListener;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		// For POST, Volley encodes this map as the form body; GET values are already in the URL.
		if (mParams == null) {
			return super.getParams();
		}
		return mParams.getPostParams();
	}
}
