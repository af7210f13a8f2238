/*
 * GET request whose body AssociateWordParser turns into search recommendations. saveResult caches
 * them through CacheManager. handleResult goes through onCategories to BaseRequest's own handling.
 * clearParser persists that parser's timestamp.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.AssociateWordParser;
import com.xp.browser.utils.CacheManager;

import java.util.List;

public class CategoryListRequest extends BaseRequest {
    private Response.Listener<List<SearchRecommendation>> listener;

    @Override
    protected void saveResult(Object result) {
        saveCategories((List) result);
    }

    @Override
    protected void handleResult(Object result) {
        onCategories((List) result);
    }

    public CategoryListRequest(RequestParams config,
                               Response.Listener<List<SearchRecommendation>> listener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<SearchRecommendation> parseBody(String body) {
        // Left null when the parser throws; any exception is printed, not rethrown.
        List<SearchRecommendation> siteCategories = null;

        try {
            siteCategories = AssociateWordParser.getInstance().parse(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return siteCategories;
    }

    @Override
    protected Response.Listener<List<SearchRecommendation>> getListener() {
        return listener;
    }

    protected void saveCategories(List<SearchRecommendation> recommendationList) {
        CacheManager.getInstance().saveRecommendations(recommendationList);
    }

    @Override
    protected void clearParser() {
        AssociateWordParser.getInstance().persistTimestamp();
    }

    /**
     * Subclasses that override this skip the base handling unless they call super.
     */
    protected void onCategories(List<SearchRecommendation> recommendationList) {
        super.handleResult(recommendationList);
    }
}
