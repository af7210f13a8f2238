/*
 * Fetches hot sites and parses them with HotSiteParser. handleResult writes the list to the
 * database. The built-in listener sorts the list and shows at most 12 sites on the navigation
 * page. Creating the request records a time under "key_timestamp_hotsite_duplicate", and
 * clearParser persists the parser's timestamp.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.MainController;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.HotSiteParser;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.view.NavigationPageManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 热点网站
 */
public class HotSiteRequest extends BaseRequest {

    /**
     * Built in rather than supplied by the caller, so every instance displays results the same
     * way.
     */
    private Response.Listener<List<HotSiteItem>> listener = new Response.Listener<List<HotSiteItem>>() {
        @Override
        public void onResponse(List<HotSiteItem> response) {
            showSites(response);
        }

        public void showSites(List<HotSiteItem> hotSiteItems) {
            if (null != hotSiteItems && hotSiteItems.size() > 0) {
                // Sorts in place by HotSiteItem's natural ordering, so the caller's list is
                // reordered too.
                Collections.sort(hotSiteItems);
                // With an activity present, 12 or more items show the first 12 through a subList
                // view; for example, 20 items show items 0 to 11. Fewer items show the whole list.
                // With no activity, nothing is shown.
                if (MainController.getInstance().getActivity() != null && hotSiteItems.size() >= 12) {
                    NavigationPageManager.getInstance(BrowserApplication.getInstance()).setSites(hotSiteItems.subList(0, 12));
                } else if (MainController.getInstance().getActivity() != null && hotSiteItems.size() > 0) {
                    NavigationPageManager.getInstance(BrowserApplication.getInstance()).setSites(hotSiteItems);
                }
            }
        }
    };

    /**
     * Replaces the base handling with a database insert through the DAO from getSearchHotWordDao.
     */
    @Override
    protected void handleResult(Object result) {
        storeHotSites((List) result);
    }

    public HotSiteRequest(RequestParams config) {
        super(Request.Method.GET, config.buildUrl(), errorListener);

        // Saved when the request object is built, not when a response arrives, so it marks
        // attempts even if they fail.
        BrowserSettings2.saveRecoveryLong("key_timestamp_hotsite_duplicate", System.currentTimeMillis());
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    protected List<HotSiteItem> parseBody(String body) {
        // Left null when HotSiteParser throws JSONException.
        List<HotSiteItem> hotSiteItemList = null;

        try {
            hotSiteItemList = HotSiteParser.getInstance().parse(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotSiteItemList;
    }

    @Override
    public Response.Listener<List<HotSiteItem>> getListener() {
        return listener;
    }

    protected void storeHotSites(List<HotSiteItem> hotSiteItems) {
        // A null or empty list writes nothing.
        if (null != hotSiteItems && hotSiteItems.size() > 0) {

            DaoManager.getInstance(BrowserApplication.getInstance()).getSearchHotWordDao().insertAll(hotSiteItems);
        }
    }

    @Override
    protected void clearParser() {
        HotSiteParser.getInstance().persistTimestamp();

    }
}
