/*
 * Fetches ItemModel records parsed by SceneryParser, adds a non-empty list through the scenery DAO
 * on the worker thread and saves the parser timestamp. When Volley delivers the result, the
 * listener passes only the first item to DataCallbackDispatcher.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.ItemModel;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.SceneryParser;
import com.xp.browser.utils.DataCallbackDispatcher;

import java.util.List;

import org.json.JSONException;

public class ItemListRequest extends BaseRequest<List<ItemModel>> {

    public ItemListRequest(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<ItemModel> parseData(String body) {
        List<ItemModel> items = null;
        try {
            items = SceneryParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<ItemModel> response) {
        saveItem(response);
    }

    /**
     * Inserts without clearing, so rows build up across replies; an empty list writes nothing.
     */
    protected void saveItem(List<ItemModel> response) {
        if (response != null && response.size() > 0) {
            DaoManager.getInstance(BrowserApplication.getInstance()).getSceneryDao().insertAll(response);
        }
    }

    @Override
    protected void clearParser() {
        SceneryParser.getInstance().persistTimestamp();
    }

    /**
     * Declared public here, unlike in BaseRequest, so other code can fetch the same listener.
     */
    @Override
    public Response.Listener<List<ItemModel>> getListener() {
        return itemListener;
    }

    private Response.Listener<List<ItemModel>> itemListener = new Response.Listener<List<ItemModel>>() {

        @Override
        public void onResponse(List<ItemModel> response) {
            saveFirstItem(response);
        }

        // Dispatch follows persist, so the first item is already stored when receivers get it. The
        // rest of the list is not dispatched.
        void saveFirstItem(List<ItemModel> response) {
            if (response != null && response.size() > 0) {
                ItemModel item = response.get(0);
                DataCallbackDispatcher.getInstance().dispatch(item);
            }
        }
    };
}
