package com.news.sdk.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.news.sdk.BaseApplication;
import com.news.sdk.bean.NewsConfigBean;
import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.net.request.ChannelListRequest;
import com.news.sdk.net.request.RequestNewsConfig;
import com.news.sdk.net.request.RequestParams;

import java.util.List;

/**
 * Sends the news SDK's requests on one Volley queue. Every request carries the device and app
 * parameters (channel, IMEI/OAID, version, model, client type, package).
 */
public class NetInterfaceManager {
    private static NetInterfaceManager sInstance;
    private RequestQueue mQueue;
    private BaseApplication mQueueContext;

    public static synchronized NetInterfaceManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetInterfaceManager();
        }
        return sInstance;
    }

    /**
     * The queue is made on first use, so the host has initialised BaseApplication by then. A new
     * host context (a new process start) gets a new queue.
     */
    synchronized RequestQueue getQueue() {
        if (mQueue == null || mQueueContext != BaseApplication.getInstance()) {
            mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
            mQueueContext = BaseApplication.getInstance();
        }
        return mQueue;
    }

    public <T> Request<T> add(Request<T> request) {
        return getQueue().add(request);
    }

    static RequestParams newParams(ServerApi api) {
        BaseApplication context = BaseApplication.getInstance();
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
     * The ad ids for the feed and the splash. A failed or unreadable answer never reaches the
     * listener.
     */
    public void requestNewsConfig(Response.Listener<NewsConfigBean> listener) {
        add(new RequestNewsConfig(newParams(ServerApi.NEWSCONFIG), listener));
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
