/*
 * Fetches a page of news items with a caller-chosen HTTP method and delivers the parsed list at
 * high priority. It also writes the list to the news cache table in the background. Query values
 * come from RequestParams' URL, and for methods with a body the form fields come from its post map
 * via getParams.
 */
package com.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.db.manager.NewsCacheManager;
import com.news.sdk.net.parser.NewsItemJsonParserUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NewsListRequest extends LYBaseRequest<List<NewsItem>> {
    private Response.Listener<List<NewsItem>> mListener;
    private RequestParams mParams;

    public NewsListRequest(int method, RequestParams params,
                           Response.Listener<List<NewsItem>> listener,
                           Response.ErrorListener errorListener
    ) {
        super(method, params.getUrl(), errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<NewsItem> parse(String jsonData) {
        List<NewsItem> list = null;
        try {
            // A JSONException returns null, which the base class reports as a ParseError.
            list = NewsItemJsonParserUtils.getInstance().parseJson(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void updateDB(final List<NewsItem> list) {
        if(list == null || list.size() == 0){
            return;
        }
        // Writing on a new thread lets parseNetworkResponse return at once, so the listener may
        // get the list before the insert finishes. Within that thread, insertList always runs
        // before deleteBeyondNewsItem.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NewsCacheManager cacheManager= NewsCacheManager.getInstance();
                cacheManager.insertList(list);
                cacheManager.deleteBeyondNewsItem(list);
            }
        }).start();
    }

    @Override
    protected void updateCache(List<NewsItem> response) {
        super.updateCache(response);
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
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }

}
