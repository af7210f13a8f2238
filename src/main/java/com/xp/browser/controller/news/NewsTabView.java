/*
 * Contract for the news tab that NewsManager returns, so callers host either news implementation
 * the same way. It lets them fetch the views and pager, forward lifecycle, tab and display events,
 * and refresh or query the news list.
 */
package com.xp.browser.controller.news;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public interface NewsTabView {
    View getChannelTitle();

    View getChannelViewPager();

    ViewPager getViewPager();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void resetNewsListView();

    void onTabSelect(int tabIndex);

    void onTabReselect(int tabIndex);

    void updateTextSize();

    void setAllowScroll(boolean scroll);

    void changeTheme();

    View getView();

    void refreshNewsList();

    boolean isLoaded();
}
