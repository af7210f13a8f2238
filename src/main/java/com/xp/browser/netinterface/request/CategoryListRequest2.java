/*
 * Fetches CategoryModel records, parsed by RecommendUrlSetParser. On a non-empty list it replaces
 * the rows behind the search-engine DAO and loads the list into CacheManager. It has no listener,
 * so its whole effect lies in these worker-thread steps and the parser timestamp saved afterwards.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.RecommendUrlSetParser;
import com.xp.browser.utils.CacheManager;

import java.util.List;

import org.json.JSONException;

public class CategoryListRequest2 extends BaseRequest<List<CategoryModel>>{

    public CategoryListRequest2(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<CategoryModel> parseData(String body) {
        List<CategoryModel> items = null;
        try {
            items = RecommendUrlSetParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<CategoryModel> response) {
        saveCategories(response);
    }

    @Override
    protected void onPersisted(List<CategoryModel> response) {
        notifyPersisted(response);
    }

    /**
     * Deletes before inserting so the stored set equals the latest reply; an empty list keeps the
     * old rows.
     */
    protected void saveCategories(List<CategoryModel> response) {
        if (response != null && response.size() > 0) {
            DaoManager.getInstance(BrowserApplication.getInstance()).getSearchEngineDao().deleteAll();
            DaoManager.getInstance(BrowserApplication.getInstance()).getSearchEngineDao().insertAll(response);
        }
    }

    /**
     * Puts the list into the in-memory cache after it has been written to the database, and only
     * then runs the base hook. Both steps are skipped for an empty list.
     */
    protected void notifyPersisted(List<CategoryModel> response) {
        if (response != null && response.size() > 0) {
            CacheManager.getInstance().putAll(response);
            super.onPersisted(response);
        }
    }

    /**
     * Runs even when the list was empty, because BaseRequest rejects only null results.
     */
    @Override
    protected void clearParser() {
        RecommendUrlSetParser.getInstance().persistTimestamp();
    }

    @Override
    protected Response.Listener<List<CategoryModel>> getListener() {
        return null;
    }
}
