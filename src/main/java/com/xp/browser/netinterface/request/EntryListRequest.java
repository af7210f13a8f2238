/*
 * Fetches OnlineAppItem records parsed by OnlineAppParser and inserts them through the
 * search-history DAO on the worker thread, then saves the parser timestamp. There is no listener
 * and the base hooks do nothing, so storing is the only effect of a successful reply.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.OnlineAppParser;

import java.util.List;

import org.json.JSONException;

public class EntryListRequest extends BaseRequest<List<OnlineAppItem>> {

    public EntryListRequest(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<OnlineAppItem> parseData(String body) {
        List<OnlineAppItem> items = null;
        try {
            items = OnlineAppParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<OnlineAppItem> response) {
        saveEntries(response);
    }

    @Override
    protected void onPersisted(List<OnlineAppItem> response) {
        notifyPersisted(response);
    }

    /**
     * BaseRequest stops on a null result, so the list is never null here, but an empty list goes
     * straight to insertAll. Nothing is deleted first, so rows from earlier replies remain.
     */
    protected void saveEntries(List<OnlineAppItem> response) {
        DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHistoryDao().insertAll(response);
    }

    /**
     * Only calls the base onPersisted, whose handleResult does nothing unless a subclass overrides
     * it.
     */
    protected void notifyPersisted(List<OnlineAppItem> response) {
        super.onPersisted(response);
    }

    @Override
    protected void clearParser() {
        OnlineAppParser.getInstance().persistTimestamp();
    }

    @Override
    protected Response.Listener<List<OnlineAppItem>> getListener() {
        return null;
    }
}
