/*
 * Fetches a list of strings parsed by SwitchJsonParser at high priority. persist and onPersisted
 * pass straight through to BaseRequest's hooks, which do nothing. There is no listener, so a
 * successful reply only leads to the parser timestamp being saved.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Response;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.SwitchJsonParser;

import java.util.List;

import org.json.JSONException;

public class StringListRequest extends BaseRequest<List<String>> {

    public StringListRequest(RequestParams parameters) {
        super(Method.GET, parameters.buildUrl(), errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<String> parseData(String body) {
        List<String> items = null;
        try {
            items = SwitchJsonParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void persist(List<String> response) {
        persistStrings(response);
    }

    @Override
    protected void onPersisted(List<String> response) {
        notifyPersisted(response);
    }

    /**
     * Goes to BaseRequest.persist and on to saveResult, so an override of saveResult takes effect
     * here.
     */
    protected void persistStrings(List<String> response) {
        super.persist(response);
    }

    protected void notifyPersisted(List<String> response) {
        super.onPersisted(response);
    }

    /**
     * Runs for every non-null list, empty ones included.
     */
    @Override
    protected void clearParser() {
        SwitchJsonParser.getInstance().persistTimestamp();
    }

    @Override
    protected Response.Listener<List<String>> getListener() {
        return null;
    }
}
