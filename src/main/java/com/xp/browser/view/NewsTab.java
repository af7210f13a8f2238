/*
 * Tab that shows a news detail page through the news SDK's DetailFragment instead of a web view.
 * The constructor stores the given bundle and hands it to a fragment built from an empty Intent,
 * and getFragment exposes that fragment. Web-related queries answer null or false, the tab type is
 * TYPE_NEWSVIEW and isNews answers true, while lifecycle calls and URL setters do nothing.
 */
package com.xp.browser.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.hp.news.sdk.fragment.DetailFragment;
import com.xp.browser.R;
import com.xp.browser.controller.TabController2;
import com.xp.browser.model.ETabType;

public class NewsTab extends Tab {

    private DetailFragment fragment;
    private Bundle arguments;
    private String title;

    /**
     * The same Bundle object is kept in the arguments field and set on the fragment.
     */
    public NewsTab(TabController2 controller, Bundle arguments) {
        super(controller);
        this.arguments = arguments;
        initArguments(arguments);
        fragment = DetailFragment.newInstance(new Intent());
        fragment.setArguments(arguments);
    }

    @Override
    public Object getFragment() {
        return fragment;
    }

    @Override
    public ETabType getTabType() {
        return ETabType.TYPE_NEWSVIEW;
    }

    @Override
    public String getName() {
        // Looks up the news_name string on each call through the controller's context, so it
        // follows the current resource configuration.
        return controller.getContext3().getResources().getString(R.string.news_name);
    }

    @Override
    public String getTitle() {
        return title;
    }

    private void initArguments(Bundle arguments) {
    }

    @Override
    public void setUrl(String url) {
    }

    @Override
    public void setPrimary(boolean primary) {

    }

    @Override
    protected void onTabSwitched(boolean incognitoAlreadyOpened) {

    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public PageState getState() {
        return null;
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    /**
     * The only boolean query in this class that answers true; it marks this tab as news for code
     * that checks the tab kind.
     */
    @Override
    public boolean isNews() {
        return true;
    }

    @Override
    public boolean canReload() {
        return false;
    }

    @Override
    public Bitmap getThumbnail() {
        return null;
    }

    @Override
    public String getOriginalUrl() {
        return null;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public Bitmap getScreenshot() {
        return null;
    }
}
