package com.xp.browser.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.model.data.HomeSiteModel;

import java.util.List;

/**
 * The header of the home tab: the search layout (scenery picture, search box, hot word) with its
 * backgrounds and shadows, bound from the title layout (NavPagerTopContainer_ViewBinding).
 * The header sits above the pager, so the heights it shares (static) are the places the home
 * page's blocks take inside the pager page, which the centre container and the news stream move
 * by while the pages scroll: the hot-site block from the top of the page, the stream below it.
 */
public class NavPagerTopContainer {
    /** bottom of the hot-site block in the page, i.e. where the block ends while expanded */
    public static int expandedHeight;
    /** where that block ends once the stream has folded it away (the top of the page) */
    public static int collapsedHeight;
    /** height of the bar at the very top (the stream's title bar; 0 while hidden) */
    public static int topBarHeight;
    /** where the news stream starts: below the hot sites */
    public static int searchLayoutAndHotsiteLayoutHeight;

    View mSearchRootView;
    View mWhite_bg;
    View searchLayout;
    View mBlueTop;
    View mInputLayout;
    View mInputSearchLayout;
    View mInputSearchLayoutBgView;
    View mBlueLayoutBg;
    View mSearchLayoutBg;
    View mNewsTitleLayout;
    View mTitleDarkShadow;
    View mTitleShadowTop;
    View mTitleShadowBottom;
    SearchLayout mSearchLayout;
    View searchBottomDivider;

    private final ViewGroup titleLayout;
    private WeatherBean weather;

    public NavPagerTopContainer(ViewGroup titleLayout) {
        this.titleLayout = titleLayout;
        new NavPagerTopContainer_ViewBinding(this, titleLayout);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                update();
            }
        });
    }

    /** Measures again after a layout: the hot-site block (NavPagerCenterContainer) and the bar. */
    public void update() {
        expandedHeight = NavPagerCenterContainer.centerHeight;
        collapsedHeight = 0;
        topBarHeight = mNewsTitleLayout.getVisibility() == View.VISIBLE ? mNewsTitleLayout.getHeight() : 0;
        searchLayoutAndHotsiteLayoutHeight = expandedHeight;
    }

    public void applyTheme() {
        boolean night = ThemeManager.getInstance().isNightMode();
        titleLayout.setBackgroundResource(night ? R.color.navigation_page_bg_dark : R.color.white);
        searchBottomDivider.setBackgroundResource(night ? R.color.browser_bottom_divider_dark
                : R.color.setting_item_divider);
        mSearchLayout.applyTheme();
    }

    public void setScanVisible(boolean visible) {
        mSearchLayout.setScanBtnVisible(visible);
    }

    /** The weather last reported for the located place; the header keeps it for its page. */
    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    /** The site list; the search layout takes it. */
    public void setNews(List<HomeSiteModel> sites) {
        mSearchLayout.setSites(sites);
    }

    /** The header shows again: its picture and hot word are refreshed and take clicks. */
    public void resumeNews() {
        mSearchLayout.setRootViewClickAble(true);
        mSearchLayout.loadCurrentSite();
    }

    /** The header is covered: its picture takes no clicks. */
    public void pauseNews() {
        mSearchLayout.setRootViewClickAble(false);
    }

    /** The browser menu is closed over the header. */
    public void stop() {
        pauseNews();
    }

    public void onDestroy() {
        mSearchLayout.onDestroy();
    }
}
