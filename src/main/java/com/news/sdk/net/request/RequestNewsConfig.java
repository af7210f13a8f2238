/*
 * Fetches the ad and news configuration with a high-priority GET and delivers it as a
 * NewsConfigBean. Errors are only logged by the default listener, and nothing is stored locally.
 */
package com.news.sdk.net.request;

import android.text.TextUtils;

import com.android.volley.Response;
import com.news.sdk.bean.NewsConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestNewsConfig extends LYBaseRequest<NewsConfigBean> {
    private Response.Listener<NewsConfigBean> mListener;

    public RequestNewsConfig(RequestParams params, Response.Listener<NewsConfigBean> listener) {
        super(Method.GET, params.getUrl(), mDefaultErrorListener);
        mListener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected NewsConfigBean parse(String json) {
        if(TextUtils.isEmpty(json)){
            return null;
        }
        NewsConfigBean config  = new NewsConfigBean();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // The base class also accepts a message equal to Success, but this check needs success
            // to be true, so such a response ends as a ParseError.
            boolean isSuc = jsonObject.optBoolean("success");
            if(!isSuc){
                return null;
            }
            // data may be an object or its JSON text; optString turns either into text that is
            // parsed again. Missing fields become empty strings.
            json = jsonObject.optString("data");
            jsonObject = new JSONObject(json);
            config.setSplashId(jsonObject.optString("screen_ad_id"));
            config.setAppId(jsonObject.optString("app_id"));
            config.setNewsId(jsonObject.optString("news_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return config;
    }

    @Override
    protected void updateDB(NewsConfigBean response) {

    }

    @Override
    protected void updateCache(NewsConfigBean response) {

    }

    @Override
    protected void saveTimeStamp() {
    }

    @Override
    protected Response.Listener<NewsConfigBean> getListener() {
        return mListener;
    }
}
