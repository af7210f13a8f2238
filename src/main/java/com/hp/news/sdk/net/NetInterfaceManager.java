package com.hp.news.sdk.net;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.hp.news.sdk.NewsApplication;
import com.hp.news.sdk.bean.NewsItem;
import com.hp.news.sdk.bean.model.Article;
import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.net.request.ChannelListRequest;
import com.hp.news.sdk.net.request.NewsClickReport;
import com.hp.news.sdk.net.request.NewsListRequest;
import com.hp.news.sdk.net.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the feed's requests on one Volley queue. Every request carries the device and app
 * parameters (channel, IMEI, OAID, version, model, client type, package).
 */
public class NetInterfaceManager {
    private static NetInterfaceManager sInstance;
    private RequestQueue mQueue;
    private Application mQueueContext;

    public static synchronized NetInterfaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetInterfaceManager();
        }
        return sInstance;
    }

    /**
     * Made on first use, after the host's NewsApplication.init; a new host application (a new
     * process start) gets a new queue.
     */
    private synchronized RequestQueue getQueue() {
        if (mQueue == null || mQueueContext != NewsApplication.getInstance()) {
            mQueue = Volley.newRequestQueue(NewsApplication.getInstance());
            mQueueContext = NewsApplication.getInstance();
        }
        return mQueue;
    }

    public <T> Request<T> add(Request<T> request) {
        return getQueue().add(request);
    }

    private static RequestParams newParams(ServerApi api) {
        Application context = NewsApplication.getInstance();
        RequestParams params = new RequestParams(api);
        params.addChannel(context);
        params.addImei(context);
        params.addOaid(context);
        params.addAppVersion();
        params.addModel();
        params.addType();
        params.addPkName(context);
        params.addSpecialParams(api);
        return params;
    }

    /**
     * Page pageIndex of a channel's feed (0 is the newest page). The listener gets the page's rows,
     * an empty list past the last page; a failed or unreadable answer goes to errorListener.
     */
    public void requestUCNewsList(int channelId, int pageIndex, final Response.Listener<List<Article>> listener,
                                  Response.ErrorListener errorListener) {
        RequestParams params = newParams(ServerApi.NEWSLIST);
        params.putValue("cid", String.valueOf(channelId));
        params.putValue("page", String.valueOf(pageIndex));
        add(new NewsListRequest(Request.Method.GET, params, new Response.Listener<List<NewsItem>>() {
            @Override
            public void onResponse(List<NewsItem> items) {
                List<Article> articles = new ArrayList<Article>();
                for (NewsItem item : items) {
                    articles.add(toArticle(item));
                }
                listener.onResponse(articles);
            }
        }, errorListener));
    }

    /**
     * A feed row as the list shows it. Server news are plain news (item type 0).
     */
    static Article toArticle(NewsItem item) {
        Article article = new Article();
        article.id = String.valueOf(item.getNid());
        article.url = item.getUrl();
        article.title = item.getTitle();
        article.source = item.getSource();
        article.publishTime = item.getCtime();
        article.style = item.getNtype();
        if (item.getImgs() != null) {
            article.thumbnails.addAll(item.getImgs());
        }
        return article;
    }

    /**
     * Tells the server a row of the channel was opened.
     */
    public void newsClickReport(int channelId, Article article) {
        RequestParams params = newParams(ServerApi.CLICKREPORT);
        params.putValue("cid", String.valueOf(channelId));
        params.putValue("nid", article.id);
        add(new NewsClickReport(params));
    }

    /**
     * The server's channel list. The request merges it into tb_channel_list before the listener
     * runs, and calls callback once the table is updated.
     */
    public void requestChannelList(Response.Listener<List<ChannelItem>> listener,
                                   ChannelListRequest.UpdataCallback callback) {
        add(new ChannelListRequest(newParams(ServerApi.CHANNELLIST), listener, callback));
    }
}
