/*
 * Fetches hot words through HotWordsParser. saveResult caches them with CacheManager. handleResult
 * inserts them through the DAO returned by getSplashAdDao instead of passing them on. Priority is
 * normal, and clearParser persists the parser's timestamp.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HotWord;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.HotWordsParser;
import com.xp.browser.utils.CacheManager;

import java.util.List;

public class NavItemListRequest extends BaseRequest {
    private Response.Listener<List<HotWord>> listener;

    @Override
    protected void saveResult(Object result) {
        saveNavItems((List) result);
    }

    @Override
    protected void handleResult(Object result) {
        storeNavItems((List) result);
    }

    public NavItemListRequest(RequestParams config,
                              Response.Listener<List<HotWord>> listener,
                              Response.ErrorListener errorListener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<HotWord> parseBody(String body) {
        // Left null when the parser throws; the exception is printed only.
        List<HotWord> result = null;

        try {
            result = HotWordsParser.getInstance().parse(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected Response.Listener<List<HotWord>> getListener() {
        return listener;
    }

    protected void storeNavItems(List<HotWord> result) {

        // The DAO comes from the DaoManager instance built on the application context.
        DaoManager.getInstance(BrowserApplication.getInstance()).getSplashAdDao().insertAll(result);
    }

    protected void saveNavItems(List<HotWord> result) {

        CacheManager.getInstance().saveHotWords(result);
    }

    @Override
    protected void clearParser() {
        HotWordsParser.getInstance().persistTimestamp();
    }
}
