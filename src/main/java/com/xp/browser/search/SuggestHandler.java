/*
 * Implements the search callback with empty handlers for lifecycle, query, progress, error and
 * reporting events. Its active parts launch installed apps, open a game page through a
 * custom-scheme intent and fetch suggestions. Every launch adds FLAG_ACTIVITY_NEW_TASK.
 */
package com.xp.browser.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.xp.browser.BrowserApplication;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.model.data.SuggestBean;
import com.xp.browser.netinterface.NetworkApi;

import java.net.URISyntaxException;
import java.util.Map;

/**
 *
 * 游戏搜索建议
 *
 */

public class SuggestHandler implements SearchCallback {

    @Override
    public void onAttached(Context context) {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public void onLinkClicked(String url) {

    }

    @Override
    public void onQuery(String q) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void reportEvent(Context context, final String event, Map<String, String> params) {

    }

    @Override
    public void launchApp(final Context context, final String pkgn) {
        // Returns without doing anything when the application instance is missing or the package
        // has no launch intent, for example when the package is not installed.
        BrowserApplication app = BrowserApplication.getInstance();
        if (app == null) {
            return;
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(pkgn);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void openGame(Object... args) {
        // Expects args[0] to be an Activity and args[1] a SuggestBean; other types fail the casts
        // with a ClassCastException.
        Activity activity = (Activity) args[0];
        SuggestBean bean = (SuggestBean) args[1];
        Intent intent = null;
        try {
            intent = Intent.parseUri("bsgc://view_game_act?p=" + bean.getPackageName() + "&from=bsbrowser", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openGameAndInstall(Object... args) {
        Activity activity = (Activity) args[0];
        SuggestBean bean = (SuggestBean) args[1];
        Intent intent = null;
        try {
            // Same as openGame, with an extra autoinstall=true query parameter.
            intent = Intent.parseUri("bsgc://view_game_act?p=" + bean.getPackageName() + "&from=bsbrowser&autoinstall=true",
                    0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSuggestions(String keyword, int source, Response.Listener listener, Response.ErrorListener error) {
        // When suggestions are disabled, neither listener is called, so the caller gets no
        // response at all.
        if (DeviceInfo2.isSuggestEnabled()) {
            NetworkApi.getInstance().fetchSuggestions(keyword, listener, error);
        }
    }

}
