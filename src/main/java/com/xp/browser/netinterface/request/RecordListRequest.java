/*
 * Fetches RecordModel records parsed by SearchEngineParser at high priority, saves a non-empty
 * list through the hot-site DAO and stores the parser timestamp. On delivery the listener sorts
 * the list and calls BrowserSettings3.refresh, so the refresh sees data that is already saved.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.SearchEngineParser;
import com.xp.browser.utils.BrowserSettings3;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class RecordListRequest extends BaseRequest<List<RecordModel>> {

    public RecordListRequest(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<RecordModel> parseData(String body) {
        List<RecordModel> items = null;
        try {
            items = SearchEngineParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<RecordModel> response) {
        saveRecords(response);
    }

    @Override
    protected void onPersisted(List<RecordModel> response) {
        notifyPersisted(response);
    }

    /**
     * Null can't reach here, since BaseRequest turns it into an error. The check still catches
     * empty lists, which leave the saved records as they are.
     */
    protected void saveRecords(List<RecordModel> response) {
        if (response == null || response.size() == 0) {
            return;
        }
        DaoManager.getInstance(BrowserApplication.getInstance()).getHotSiteDao().saveList(response);
    }

    protected void notifyPersisted(List<RecordModel> response) {
        super.onPersisted(response);
    }

    @Override
    protected void clearParser() {
        SearchEngineParser.getInstance().persistTimestamp();
    }

    @Override
    protected Response.Listener<List<RecordModel>> getListener() {
        return listener;
    }

    private Response.Listener<List<RecordModel>> listener = new Response.Listener<List<RecordModel>>() {

        @Override
        public void onResponse(List<RecordModel> response) {
            sortAndRefresh(response);
        }

        // Collections.sort uses RecordModel's natural order and sorts the delivered list in place.
        // The saved rows were written in parsed order before this runs. An empty list is neither
        // sorted nor followed by a refresh.
        void sortAndRefresh(List<RecordModel> response) {
            if (response != null && response.size() > 0) {
                Collections.sort(response);
                BrowserSettings3.refresh();
            }
        }
    };
}
