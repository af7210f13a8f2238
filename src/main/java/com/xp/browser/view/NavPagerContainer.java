/*
 * Builds the news-stream page. createView inflates the layout, binds it with ButterKnife, wraps it
 * in a NavPagerCenterContainer and appends the NewsTabView that NewsManager creates. That view's
 * channel title becomes the search layout and its channel pager the stream layout. The constructor
 * registers two progress observers that move those two layouts, so createView must have run before
 * either observable reports progress; onDestroy removes the observers again. A MainViewPager
 * passed to setPagerListener reports stream toggles, which switch news scrolling and night mode on
 * or off.
 */
package com.xp.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeListener;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.controller.news.NewsManager;
import com.xp.browser.controller.news.NewsTabView;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.viewobserver.MainViewPagerChangedObservable;
import com.xp.browser.viewobserver.ProcessViewChangedObserver;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;
import com.xp.browser.widget.MainViewPager;

public class NavPagerContainer implements ThemeListener {

    private Activity activity;
    private final String tag = "NavPagerContainer";
    private NavPagerCenterContainer navPager;
    View searchLayout, streamLayout;
    public ViewGroup container;
    NewsTabView pageController;

    private int statusBarHeight;

    public NavPagerContainer() {
        registerObservers();
    }

    /**
     * Called by the MainViewPager given to setPagerListener. Entering the stream lets the news
     * tabs scroll and turns night mode on through MainController; leaving it stops scrolling and
     * turns night mode off.
     */
    private MainViewPager.StreamToggledListener streamToggleListener = new MainViewPager.StreamToggledListener() {
        @Override
        public void onToggled(boolean stream) {
            LogUtils.debug(tag, "onViewPagerStreamToggled : " + stream);
            if (pageController != null) {
                pageController.setAllowScroll(stream);
            }
            if (stream) {
                MainController.getInstance().enableNightMode();
            } else {
                MainController.getInstance().disableNightMode();
            }
            onStreamToggled(stream);
        }
    };


    public View createView(Context context, final FragmentActivity activity) {

        // The activity is stored before getStatusBarHeight runs, because that method reads
        // resources through it.
        this.activity = activity;
        statusBarHeight = getStatusBarHeight();

        // Inflation happens only on the first call, and later calls return the same container.
        // They still replace the stored activity and status bar height.
        if (container == null) {
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_main_pager_stream, null);
            ButterKnife.bind(this, container);

            navPager = new NavPagerCenterContainer(container, context);
            initStreamPage(activity);
        }
        return container;
    }

    /**
     * Appends the news tab view, so the container must already be inflated. Both progress
     * observers move the title and pager taken here.
     */
    public void initStreamPage(final FragmentActivity activity) {
        pageController = NewsManager.getInstance().createNewsTabView(activity);
        container.addView(pageController.getView());
        searchLayout = pageController.getChannelTitle();
        streamLayout = pageController.getChannelViewPager();
    }

    public void setPagerListener(MainViewPager pager) {
        if (pager != null) {
            pager.setStreamToggledListener(streamToggleListener);
        }
    }


    public void setStreamEnabled(boolean enable) {

        if (navPager != null) {
            navPager.setNovelQuickVisible(enable);
        }
    }

    public NavPagerCenterContainer getNavPager() {
        return navPager;
    }


    /**
     * Any progress from the main pager puts the stream layout back at the full
     * searchLayoutAndHotsiteLayoutHeight offset, the same place the stream observer uses at
     * progress 0.
     */
    private ProcessViewChangedObserver mainPagerObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            LogUtils.debug(tag, "mMainViewPagerChangedObserver" + process);
            streamLayout.setY(NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight);
        }
    };

    // Moves the stream and search layouts along with the stream view's progress (0..1).
    private ProcessViewChangedObserver streamViewObserver = new ProcessViewChangedObserver() {
        @Override
        public void doProcess(float process) {
            // Values outside 0..1 are dropped, so the layouts never move past their two end
            // positions.
            if (process < 0 || process > 1) {
                return;
            }
            LogUtils.debug(tag, "mStreamViewChangedObserver" + "process == " + process);
            LogUtils.debug(tag, "mStreamViewChangedObserver" + "searchLayoutAndHotsiteLayoutHeight == " + NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight);


            // Example with searchLayoutAndHotsiteLayoutHeight 600, topBarHeight 100, search height
            // 120 and status bar 63: progress 0 gives y 600, progress 0.5 gives 441.5, and
            // progress 1 gives 600 - 317 = 283, just under the top bar, status bar and search
            // layout.
            streamLayout.setY(NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight - process * (NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight - NavPagerTopContainer.topBarHeight - searchLayout.getHeight() - statusBarHeight));

            // At progress 0 the search layout is hidden. Otherwise it slides from the full offset
            // toward topBarHeight plus the status bar; with the numbers above, progress 1 gives
            // 600 - 537 = 163.
            if (process == 0) {
                searchLayout.setVisibility(View.GONE);
            } else {
                searchLayout.setVisibility(View.VISIBLE);
                searchLayout.setY(NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight - process * (NavPagerTopContainer.searchLayoutAndHotsiteLayoutHeight - NavPagerTopContainer.topBarHeight - statusBarHeight));
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };


    /**
     * Runs from the constructor, before any view exists; onDestroy removes these same two observer
     * instances.
     */
    public void registerObservers() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).addObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).addObserver(streamViewObserver);
    }


    private int getStatusBarHeight() {
        // Fallback height when the system dimension is not available
        int statusBarHeight = 63;
        // getIdentifier returns 0 when the platform has no such dimension, and the fallback is
        // then kept.
        int resourceId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen",
                        "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public void onPause() {
        if (pageController != null) {
            pageController.resetNewsListView();
        }
    }

    public void onResume() {
    }


    /**
     * Forwards straight to the news tab view, which exists only after createView.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageController.onActivityResult(requestCode, resultCode, data);
    }

    public boolean canGoBack() {
        return false;
    }

    public void onStreamToggled(boolean stream) {
        BrowserSettings2.isNightMode();
    }

    /**
     * Needs createView first, since the hot sites, the news tab and the container all come from it
     * and colours are read through the stored activity. The background is white by day and
     * nomal_page_bg_dark when ThemeManager reports night mode.
     */
    @Override
    public void applyTheme() {
        navPager.refreshHotSites();
        pageController.changeTheme();
        int bgColor = getColorValue(R.color.white);
        if (isNightMode()) {
            bgColor = getColorValue(R.color.nomal_page_bg_dark);
        }

        container.setBackgroundColor(bgColor);
    }

    private int getColorValue(int colorId) {
        return activity.getResources().getColor(colorId);
    }

    private boolean isNightMode() {
        return ThemeManager.getInstance().isNightMode();
    }

    /**
     * Removes both observers added in the constructor, then has the center container drop its own.
     */
    public void onDestroy() {
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).removeObserver(mainPagerObserver);
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).removeObserver(streamViewObserver);
        if (navPager != null) {
            navPager.unregisterObservers();
        }
    }

    public void onLocationChanged(BDLocation location, String temp, String aqi, String description) {

    }

    public void onPageDestroy() {
        if (pageController != null) {
            pageController.refreshNewsList();
        }
    }

    /**
     * False until the news tab view exists and reports that it has loaded.
     */
    public boolean isStreamOn() {
        return pageController != null && pageController.isLoaded();
    }

    public void onScrollChanged(boolean hide) {
    }

    public void onVisibilityChanged(boolean visibleToUser) {
    }
}
