/*
 * Posts the form values held by RequestParams to its URL, returning them from getParams. parse
 * returns a non-null false, so any response the base class validates counts as success. Yet with
 * no listener and empty hooks, nothing is stored or delivered, and failures go only to the default
 * logging listener.
 */
package com.hp.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

public class NewsClickReport extends LYBaseRequest<Boolean> {
    private RequestParams mParams;

    public NewsClickReport(RequestParams params) {
        super(Method.POST, params.getUrl(), mDefaultErrorListener);
        mParams = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected void saveTimeStamp() {

    }

    @Override
    protected Boolean parse(String json) {
        return false;
    }

    @Override
    protected void updateDB(Boolean result) {

    }

    @Override
    protected void updateCache(Boolean result) {
        super.updateCache(result);
    }

    @Override
    protected Response.Listener<Boolean> getListener() {
        return null;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        return mParams.getPostParams();
    }
}
