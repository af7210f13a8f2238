/*
 * Reads the target address from the hosting activity's launch intent when the activity is
 * attached, and hands it out through initHook.
 */
package com.x.mvp.appbrowser;

import android.content.Intent;

import javax.inject.Inject;

import com.x.mvp.base.presenter.BasePresenter;

public class AppBrowserActivityPresenter extends BasePresenter<AppBrowserActivity> {

    /**
     * Keeps this initial value when the intent has no extras, and becomes null when extras exist
     * but lack the key.
     */
    private String extraUrl = "";

    @Inject
    public AppBrowserActivityPresenter() {

    }

    @Override
    public void attachView(AppBrowserActivity view) {
        super.attachView(view);
        Intent intent = view.getIntent();
        if (null != intent && null != intent.getExtras()) {
            extraUrl = intent.getExtras().getString(AppBrowserActivity.extraUrlKey);
        }
    }

    protected String initHook() {
        return extraUrl;
    }
}
