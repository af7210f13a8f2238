/*
 * Holds no state or logic beyond LifecyclePresenter; the @Inject constructor makes it injectable.
 */
package com.x.mvp.appbrowser;

import javax.inject.Inject;

import com.x.mvp.base.presenter.LifecyclePresenter;

public class AppBrowserFragmentPresenter extends LifecyclePresenter<AppBrowserFragment> {

    @Inject
    public AppBrowserFragmentPresenter() {
    }

}
