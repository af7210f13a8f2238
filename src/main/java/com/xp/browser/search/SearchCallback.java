/*
 * Contract between the search screen and its handler: lifecycle, query and link events, launching
 * apps or games, suggestion requests, and event reporting through SearchStatistics.
 */
package com.xp.browser.search;

import android.content.Context;

import com.android.volley.Response;

/**
 *
 * 搜索界面点击回调
 *
 */
public interface SearchCallback extends SearchStatistics {

    void onAttached(Context context);

    void onDetached();

    void onSearchCleared();

    void onLinkClicked(String url);

    void onQuery(String query);

    void onProgress(int progress);

    void onError(String error);

    void launchApp(Context context, String appPkgName);

    void openGame(Object... args);

    void openGameAndInstall(Object... args);

    void requestSuggestions(String keyword, int source, Response.Listener listener, Response.ErrorListener error);

}
