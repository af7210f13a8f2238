/*
 * Fetches push data with ActivePushParser and hands it to the supplied listener. saveResult and
 * handleResult route to cacheSites and onSites, which are empty hooks, so nothing is stored unless
 * a subclass overrides them. clearParser does nothing.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.model.data.PushData;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.ActivePushParser;

import java.util.List;

public class SiteListRequest extends BaseRequest {

    private Response.Listener<List<PushData>> listener;

    @Override
    protected void saveResult(Object result) {
        cacheSites((List) result);
    }

    @Override
    protected void handleResult(Object result) {
        onSites((List) result);
    }

    public SiteListRequest(RequestParams config,
                           Response.Listener<List<PushData>> listener,
                           Response.ErrorListener errorListener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<PushData> parseBody(String body) {
        // Left null when the parser throws; the exception is printed only.
        List<PushData> siteCategories = null;

        try {
            siteCategories = ActivePushParser.getInstance().parse(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteCategories;
    }

    @Override
    protected Response.Listener<List<PushData>> getListener() {
        return listener;
    }

    @Override
    protected void clearParser() {
    }

    /**
     * Empty hook for subclasses that react to the parsed list.
     */
    protected void onSites(List<PushData> result) {

    }

    protected void cacheSites(List<PushData> result) {
    }
}
