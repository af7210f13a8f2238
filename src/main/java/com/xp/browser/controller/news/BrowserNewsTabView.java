/*
 * Adapts BrowserNewsMainView to NewsTabView, so NewsManager can hand callers either news
 * implementation behind one interface. The constructor builds the view for the given activity.
 * getView returns that view itself for the caller to place in a layout, and each other method
 * forwards to the view's matching method.
 */
package com.xp.browser.controller.news;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.news.sdk.view.BrowserNewsMainView;

public class BrowserNewsTabView implements NewsTabView {
    private BrowserNewsMainView newsView;

    /**
     * The view is created here and never replaced, so every call reaches the same instance.
     */
    public BrowserNewsTabView(FragmentActivity fragmentActivity) {
        newsView = new BrowserNewsMainView(fragmentActivity);
    }

    @Override
    public View getChannelTitle() {
        return newsView.getChannelTitle();
    }

    @Override
    public View getChannelViewPager() {
        return newsView.getChannelViewPager();
    }

    @Override
    public ViewPager getViewPager() {
        return newsView.getViewPage();
    }

    @Override
    public void onDestroy() {
        newsView.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        newsView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void resetNewsListView() {
        newsView.resetNewsListview();
    }

    @Override
    public void onTabSelect(int index) {
        newsView.onTabSelect(index);
    }

    @Override
    public void onTabReselect(int index) {
        newsView.onTabReselect(index);
    }

    @Override
    public void updateTextSize() {
        newsView.updateTextSize();
    }

    @Override
    public void setAllowScroll(boolean scroll) {
        newsView.setAllowScorll(scroll);
    }

    @Override
    public void changeTheme() {
        newsView.changeTheme();
    }

    /**
     * The same view object is returned each time, and an Android view can have only one parent at
     * a time, so it can be added to only one container at once.
     */
    @Override
    public View getView() {
        return newsView;
    }

    @Override
    public void refreshNewsList() {
        if (newsView != null) {
            newsView.refreshNewsList();
        }
    }

    /**
     * Reports false instead of throwing when no view is held.
     */
    @Override
    public boolean isLoaded() {
        return newsView != null ? newsView.isLoaded() : false;
    }
}
