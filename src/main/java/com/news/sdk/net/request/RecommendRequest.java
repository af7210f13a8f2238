/*
 * Fetches recommended news with a high-priority GET built from RequestParams and hands the parsed
 * list to the listener. Nothing is stored: updateDB only checks for an empty list, updateCache
 * falls through to the base no-op and no version stamp is saved.
 */
package com.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.net.parser.NewsItemJsonParserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Recommended news request
 */
public class RecommendRequest extends LYBaseRequest<List<NewsItem>> {
    private Response.Listener<List<NewsItem>> mListener;
    private RequestParams mParams;

    public RecommendRequest(RequestParams params,
                            Response.Listener<List<NewsItem>> listener,
                            Response.ErrorListener errorListener) {
        // Errors go to the caller's error listener, including the ParseError raised when parsing
        // yields null.
        super(Method.GET, params.getUrl(), errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<NewsItem> parse(String json) {
        List<NewsItem> list = null;
        try {
            // Uses the same parser as the news list request; a JSONException returns null.
            list = NewsItemJsonParserUtils.getInstance().parseJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(List<NewsItem> response) {
        if (response == null || response.size() == 0) {
            return;
        }
    }

    @Override
    protected void updateCache(List<NewsItem> response) {
        super.updateCache(response);
    }

    @Override
    protected void saveTimeStamp() {
        //no timeStamp
    }

    @Override
    protected Response.Listener<List<NewsItem>> getListener() {
        return mListener;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
