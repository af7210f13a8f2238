/*
 * Asks the server whether a hot fix is available. parseBody turns "data" into a HotFixBean holding
 * the state and, when the state is 1, the version and limit details from the first "list" entry.
 * The bean goes to the supplied listener. There is no parser timestamp to persist.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.model.HotFixBean;
import com.xp.browser.netinterface.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotFixRequest extends BaseRequest {
    private Response.Listener<HotFixBean> listener;

    public HotFixRequest(RequestParams config,
                         Response.Listener<HotFixBean> listener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected HotFixBean parseBody(String body) {
        // Always returned; any failure leaves fields at their defaults.
        HotFixBean hotFixBean = new HotFixBean();

        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            // When "data" is missing, optJSONObject returns null; the exception that follows is
            // caught, and the bean is returned with no fields set.
            int state = dataObject.optInt("state");
            hotFixBean.setState(state);
            // Only state 1 reads the list; getJSONArray throws when "list" is missing, leaving
            // only the state set.
            if (state == 1) {
                JSONArray jsonArray = dataObject.getJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Only the first entry is used, even if the list holds more.
                    JSONObject updateObject = jsonArray.getJSONObject(0);
                    int hotVersion = updateObject.optInt("hot_version");
                    int newVersion = updateObject.optInt("new_version_code");
                    String newVersionName = updateObject.optString("new_version");
                    int  limitTimes = updateObject.optInt("limit_times");

                    hotFixBean.setHotFixVersion(hotVersion);
                    hotFixBean.setNewVersionCode(newVersion);
                    hotFixBean.setNewVersionName(newVersionName);
                    hotFixBean.setLimitTimes(limitTimes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotFixBean;
    }

    @Override
    protected Response.Listener<HotFixBean> getListener() {
        return listener;
    }

    @Override
    protected void clearParser() {

    }

    protected void onHotFix(HotFixBean fixBean) {

    }
}
