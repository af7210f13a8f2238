/*
 * Fetches app upgrade info by GET and keeps only the first AppUpItem. The upgrade callback is set
 * on the shared AppUpdateParser in parseBody, so setUpgradeCallBack must run before the response
 * is parsed. saveResult stores the item through SerializedPrefsUtil. handleResult goes to
 * onUpgrade, an empty hook. clearParser persists the parser's timestamp.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.AppUpdateParser;
import com.xp.browser.upgrade.UpgradeCallBack;
import com.xp.browser.utils.SerializedPrefsUtil;

import java.util.List;

import org.json.JSONException;

public class AppUpgradeRequest extends BaseRequest {
    private Response.Listener<AppUpItem> listener;
    private UpgradeCallBack upgradeCallBack;

    @Override
    protected void saveResult(Object result) {
        handleUpgrade((AppUpItem) result);
    }

    @Override
    protected void handleResult(Object result) {
        onUpgrade((AppUpItem) result);
    }

    public AppUpgradeRequest(RequestParams config,
                             Response.Listener<AppUpItem> listener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected AppUpItem parseBody(String body) {
        // Stays null when parsing throws or yields an empty list.
        AppUpItem searchUtils = null;

        try {
            // The parser is a singleton, so this callback replaces any set earlier by another
            // request.
            AppUpdateParser.getInstance().setCallBack(upgradeCallBack);
            List<AppUpItem> siteCategories = AppUpdateParser.getInstance().parse(body);
            if (siteCategories != null && !siteCategories.isEmpty()) {
                searchUtils = siteCategories.get(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchUtils;
    }

    @Override
    protected Response.Listener<AppUpItem> getListener() {
        return listener;
    }

    protected void handleUpgrade(AppUpItem searchUtil) {
        // Receives whatever parseBody returned, which may be null.
        SerializedPrefsUtil.saveAppUpItem(searchUtil);
    }

    @Override
    protected void clearParser() {
        AppUpdateParser.getInstance().persistTimestamp();
    }

    /**
     * Empty hook for subclasses that react to an upgrade result.
     */
    protected void onUpgrade(AppUpItem searchUtil) {

    }

    public void setUpgradeCallBack(UpgradeCallBack upgradeCallBack) {
        this.upgradeCallBack = upgradeCallBack;
    }
}
