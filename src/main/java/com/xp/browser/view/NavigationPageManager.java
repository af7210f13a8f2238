/*
 * Keeps one process-wide NavigationPage behind a lazily created singleton and forwards calls to
 * it. Setting recreateFlag makes the next getInstance release the old page and build a new one.
 */
package com.xp.browser.view;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.widget.MainViewPager;

import java.util.List;

public class NavigationPageManager {
    public static boolean recreateFlag;
    private static NavigationPageManager instance;
    private NavigationPage navigationPage;

    public static NavigationPageManager getInstance(Context context) {
        // recreateFlag is cleared before rebuilding, so setting it once causes exactly one
        // rebuild.
        if (instance == null || recreateFlag) {
            recreateFlag = false;
            if (instance != null) {
                instance.release();
            }
            instance = new NavigationPageManager(context);
        }
        return instance;
    }

    private NavigationPageManager(Context context) {
        // A null context is rejected. Otherwise the application context, not the caller's context,
        // is handed to NavigationPage.
        if (context == null) {
            throw new IllegalArgumentException("The parameter of NavigationPageManager construct cannot be null!");
        } else
            context = context.getApplicationContext();
        navigationPage = new NavigationPage(context);
    }


    /**
     * These forwards do not check navigationPage, so a manager reference kept past release must
     * not be used.
     */
    public void setSites(List<HotSiteItem> model) {
        navigationPage.setSites(model);
    }

    public void setNews(List<HomeSiteModel> model) {
        navigationPage.setNews(model);
    }


    public void refresh() {
        navigationPage.reloadData();
    }

    public void onPause() {
        navigationPage.onPause();
    }

    public NavigationPage getNavigationPage() {
        return navigationPage;
    }

    /**
     * Destroys the page's container and clears the static instance, so the next getInstance builds
     * a fresh manager.
     */
    public void release() {
        navigationPage.onDestroyView();
        navigationPage = null;
        instance = null;
    }

    public void setPager(MainViewPager mPager) {
        navigationPage.setPager(mPager);
    }

    public void onLocationChanged(BDLocation location, String temp, String aqi, String description) {
        navigationPage.onLocationChanged(location, temp, aqi, description);
    }
}
