/*
 * Fetches suggested apps, keeps the first three, and flips the install state to negative for those
 * already installed on the device. saveResult caches the list through CacheManager. handleResult
 * goes through onApps to BaseRequest's handling. clearParser persists AssociateAppParser's
 * timestamp.
 */
package com.xp.browser.netinterface.request;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.netinterface.api.AssociateAppParser;
import com.xp.browser.utils.CacheManager;
import com.xp.browser.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

public class InstalledAppListRequest extends BaseRequest {

    private Response.Listener<List<SearchUtils>> listener;

    @Override
    protected void saveResult(Object result) {
        saveApps((List) result);
    }

    @Override
    protected void handleResult(Object result) {
        onApps((List) result);
    }

    public InstalledAppListRequest(RequestParams config,
                                   Response.Listener<List<SearchUtils>> listener,
                                   Response.ErrorListener errorListener) {
        super(Request.Method.GET, config.buildUrl(), errorListener);
        this.listener = listener;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected List<SearchUtils> parseBody(String body) {
        List<SearchUtils> suggestions = null;

        try {
            suggestions = AssociateAppParser.getInstance().parse(body);
            if (suggestions != null) {
                // 只保留前 3 个
                int i = 0;
                // Counts from 1 and removes through the iterator, avoiding
                // ConcurrentModificationException. With 5 items the counter reaches 4 and 5 on the
                // last two, and they are removed.
                for (Iterator<SearchUtils> it = suggestions.iterator(); it.hasNext(); ) {
                    i++;
                    SearchUtils r = it.next();
                    if (i > 3) {
                        it.remove();
                    }

                }
            }
            // Inside the try, so any failure while marking still returns the list as it stands.
            filterInstalled(BrowserApplication.getInstance(), suggestions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return suggestions;
    }

    /**
     * Queries every installed package with flags 0. It is public and static, so other code can
     * mark a list outside a request.
     */
    public static void filterInstalled(Context context, List<SearchUtils> suggestions) {
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(0);
        if (null != apps) {
            LogUtils.debug(InstalledAppListRequest.class.toString(), "apps size:" + apps.size());
            LogUtils.debug(InstalledAppListRequest.class.toString(), "apps appPackageName size:" + suggestions.size());
            LogUtils.debug(InstalledAppListRequest.class.toString(), "apps thread:" + Thread.currentThread().getName());
            markInstalled(suggestions, apps);
        }
    }

    /**
     * Compares every installed package name with every suggestion. A positive install state
     * becomes negative, so 2 becomes -2. Zero and negative states are left alone, so a second pass
     * does not flip a state back.
     */
    private static void markInstalled(List<SearchUtils> suggestions, List<PackageInfo> apps) {
        for (int i = 0; i < apps.size(); i++) {
            String appPackageName = apps.get(i).packageName;
            for (int j = 0; j < suggestions.size(); j++) {
                SearchUtils search = suggestions.get(j);
                if (appPackageName != null && appPackageName.equals(search.getPackageName())) {
                    if (search.getInstallState() > 0) search.setInstallState(-search.getInstallState());
                }
            }

        }
    }

    @Override
    protected Response.Listener<List<SearchUtils>> getListener() {
        return listener;
    }

    protected void saveApps(List<SearchUtils> resultList) {
        CacheManager.getInstance().saveSearchApps(resultList);
    }

    @Override
    protected void clearParser() {
        AssociateAppParser.getInstance().persistTimestamp();
    }

    /**
     * Subclasses that override this skip the base handling unless they call super.
     */
    protected void onApps(List<SearchUtils> resultList) {
        super.handleResult(resultList);
    }
}
