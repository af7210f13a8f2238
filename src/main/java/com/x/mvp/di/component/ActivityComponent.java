package com.x.mvp.di.component;

import android.app.Activity;

import com.x.mvp.appbrowser.AppBrowserActivity;

/**
 * Activity graph of the MVP base: the activity itself and the base library's own screens.
 */
public interface ActivityComponent {
    Activity getActivity();

    void injectAppBrowserActivity(AppBrowserActivity appBrowserActivity);
}
