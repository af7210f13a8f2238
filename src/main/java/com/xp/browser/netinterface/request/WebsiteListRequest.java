/*
 * Fetches a list of home-site entries with a GET request, parses the body into HomeSiteModel
 * objects, stores them through the offline DAO and, on delivery, hands the first six sorted
 * entries to the navigation page. parseData, persist, clearParser and getListener override
 * BaseRequest hooks. The URL is built once from the params, and construction records the current
 * time under a recovery key, so that time marks when the request was created rather than when it
 * completed.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.controller.MainController;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.WebsiteParser;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.view.NavigationPageManager;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class WebsiteListRequest extends BaseRequest {
    private Response.Listener<List<HomeSiteModel>> listener;

    public WebsiteListRequest(RequestParams params) {
        // errorListener is referenced before this object exists, so it must be a static member
        // reachable from BaseRequest.
        super(Request.Method.GET, params.buildUrl(), errorListener);
        BrowserSettings2.saveRecoveryLong("key_timestamp_website_duplicate", System.currentTimeMillis());
        this.listener = new  Response.Listener<List<HomeSiteModel>>(){
            @Override
            public void onResponse(List<HomeSiteModel> response) {
                showNews(response);
            }
            void showNews(List<HomeSiteModel> data){
                // A null or empty list leaves the navigation page untouched.
                if(data==null||data.size()<=0) {
                    return;
                }
                // Ordering comes from HomeSiteModel's Comparable implementation, and the sort
                // reorders the delivered list in place.
                Collections.sort(data);
                Collections.sort(data);
                MainController controller= MainController.getInstance();
                // The page only changes while MainController holds an activity and at least six
                // entries arrived. For example, 5 entries change nothing, while 8 entries pass a
                // view of indices 0 to 5.
                if(controller.getActivity()!=null){
                    if(data.size()>=6){
                        //用前6条数据更新导航页
                        NavigationPageManager.getInstance(BrowserApplication.getInstance()).
                                setNews(data.subList(0,6));
                    }
                }

            }
        };
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
    @Override
    protected Object parseData(String data) {
        return parseBody(data);
    }
    @Override
    protected void persist(Object data) {
        List<HomeSiteModel> websiteList = (List<HomeSiteModel>) data;
        saveList(websiteList);
    }

    /**
     * Returns null when the parser throws JSONException, and saveList then stores nothing.
     */
    protected List<HomeSiteModel> parseBody(String response) {
        List<HomeSiteModel> websiteList = null;
        try {
            websiteList = WebsiteParser.getInstance().parse(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return websiteList;
    }
    /**
     * Null or empty lists return early, so the DAO is only called with at least one entry.
     */
    protected void saveList(List<HomeSiteModel> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        DaoManager.getInstance(BrowserApplication.getInstance()).getOfflineDao().insertAll(data);
    }
    @Override
    protected void clearParser() {
        WebsiteParser.getInstance().persistTimestamp();
    }

    @Override
    public Response.Listener<List<HomeSiteModel>> getListener() {
        return listener;
    }

}
