/*
 * Calls an endpoint by GET and ignores the reply. parseBody returns null, there is no listener,
 * and the retry policy allows 25 seconds per attempt with one retry.
 */
package com.xp.browser.netinterface.request;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.netinterface.RequestParams;

/**
 * 不进行任何解析，数据处理甚至不返回数据的请求，仅仅是对某个接口的调用
 */
public class NoOpRequest extends BaseRequest {
    public NoOpRequest(RequestParams config) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1f));
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected Object parseBody(String body) {
        return null;
    }

    @Override
    protected void clearParser() {

    }

    @Override
    protected Response.Listener getListener() {
        return null;
    }

    /**
     * Reports every comparison as equal, so neither priority nor sequence orders this request
     * against others.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }
}
