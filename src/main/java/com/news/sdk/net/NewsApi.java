package com.news.sdk.net;

import com.android.volley.Response;
import com.news.sdk.bean.NewsItem;
import com.news.sdk.net.request.RecommendRequest;
import com.news.sdk.net.request.RequestParams;

import java.util.List;

/**
 * News search. The answer is a plain news list, read like the recommend list and kept out of the
 * channel cache.
 */
public class NewsApi {
    private static NewsApi sInstance = new NewsApi();

    public static NewsApi getInstance() {
        return sInstance;
    }

    private String lastKeyword;

    /**
     * newsId 0 asks for the first page; the id of the last result asks for the page after it. A null
     * keyword (load-more) asks again for the last search's keyword.
     */
    public void searchNews(long newsId, Response.Listener<List<NewsItem>> listener,
                           Response.ErrorListener errorListener, String keyword) {
        if (keyword == null) {
            keyword = lastKeyword;
        }
        lastKeyword = keyword;
        RequestParams params = NetInterfaceManager.newParams(ServerApi.SEARCH);
        params.putSearchTitle(keyword);
        params.addNid(newsId);
        NetInterfaceManager.getInstance().add(new RecommendRequest(params, listener, errorListener));
    }
}
