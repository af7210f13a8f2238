/*
 * Wraps one NavPagerContainer as a BrowserView page; most calls are forwarded to it. The
 * constructor builds the container and its view at once, using the activity held by
 * MainController. onDestroyView destroys the container and drops it. After that, the null-checked
 * forwards do nothing. A separate streamShown flag is set by setDayMode and hideIndicator and read
 * back by showIndicator.
 */
package com.xp.browser.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.location.BDLocation;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.widget.MainViewPager;

import java.util.List;

public class NavigationPage implements BrowserView {

    private final String tag = "NavigationPage";

    private NavPagerContainer navPageContainer;
    private Context context;
    private View pageView;
    /**
     * Whether the news stream covers the page. The pager's page dots are hidden meanwhile, and
     * back returns from the stream.
     */
    private boolean streamShown;

    public NavigationPage(Context context) {
        this.context = context;
        createContainer();
    }

    protected void createContainer() {
        navPageContainer = new NavPagerContainer();
        // The MainController activity must be a FragmentActivity, or this cast throws
        // ClassCastException.
        pageView = navPageContainer.createView(context, (FragmentActivity) MainController.getInstance().getActivity());
    }


    /**
     * setSites, setNews and reloadData do not null-check navPageContainer, so they must not be
     * called after onDestroyView.
     */
    public void setSites(List<HotSiteItem> model) {
        navPageContainer.getNavPager().setHotSiteData(model);
    }

    public void setNews(List<HomeSiteModel> model) {
        navPageContainer.getNavPager().updateHotSites(model);
    }


    public void reloadData() {
        navPageContainer.getNavPager().clearHotSites();
    }

    /**
     * Not null-checked, like setSites. This is the path that resets the news list, because the
     * onHide and onResume overrides below do nothing.
     */
    public void onPause() {
        navPageContainer.onPause();
    }

    /**
     * The container is resumed only through this method, because the BrowserView onResume override
     * is empty.
     */
    public void resumeNavPageContainer() {
        navPageContainer.onResume();
    }

    @Override
    public void onShow() {
    }

    @Override
    public View getContentView() {
        return pageView;
    }

    @Override
    public void applyTheme() {
        if (navPageContainer != null) {
            navPageContainer.applyTheme();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void applyConfiguration(Configuration configuration) {
    }

    @Override
    public void setFullscreen(boolean stream) {
    }

    @Override
    public WebView getWebView() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isWebViewReady() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the container's observers and drops it. The field is null afterwards, so
        // this must run only once per page.
        navPageContainer.onDestroy();
        navPageContainer = null;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (navPageContainer != null) {
            navPageContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onVisibilityChanged(boolean visibleToUser) {
        if (navPageContainer != null) {
            navPageContainer.onVisibilityChanged(visibleToUser);
        }
    }

    /**
     * Always false, because NavPagerContainer.canGoBack returns false.
     */
    public boolean canGoBack() {
        return navPageContainer != null && navPageContainer.canGoBack();
    }

    public void onScrollChanged(boolean hide) {
        if (navPageContainer != null) {
            navPageContainer.onScrollChanged(hide);
        }
    }

    public void setStreamEnabled(boolean enable) {
        if (navPageContainer != null) {
            navPageContainer.setStreamEnabled(enable);

        }
    }

    public void setPager(MainViewPager mPager) {
        if (navPageContainer != null) {
            navPageContainer.setPagerListener(mPager);
        }
    }

    public void onLocationChanged(BDLocation location, String temp, String aqi, String description) {
        if (navPageContainer != null) {
            navPageContainer.onLocationChanged(location, temp, aqi, description);
        }
    }

    public void onPageDestroy() {
        if (navPageContainer != null) {
            navPageContainer.onPageDestroy();
        }
    }

    public boolean isStreamVisible() {
        return navPageContainer != null && navPageContainer.isStreamOn();
    }

    /**
     * Day mode is the page without the stream; entering the stream switches it off.
     */
    public void setDayMode(boolean dayMode) {
        // For example, setDayMode(true) stores false, so showIndicator returns false until
        // hideIndicator or setDayMode(false) is called.
        streamShown = !dayMode;
    }

    /**
     * Forward on the home page enters the stream, which hides the page dots.
     */
    public void hideIndicator() {
        streamShown = true;
    }

    /**
     * Whether back can return from the stream to the page with its dots.
     */
    public boolean showIndicator() {
        // Only reports the flag; it changes no view.
        return streamShown;
    }
}
