/*
 * Members injector for the pull-to-refresh activity; it injects no fields of its own, so after the
 * null check it passes the instance to ActivityViewMembersInjector.injectPresenter to set the
 * inherited presenter.
 */
package com.x.mvp.base.view.pulltorefresh;

import com.x.mvp.base.presenter.BasePresenter;
import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PullToRefreshActivityViewMembersInjector<P extends BasePresenter> implements MembersInjector<PullToRefreshActivityView<P>> {
    private final Provider<P> presenterProvider;

    public PullToRefreshActivityViewMembersInjector(Provider<P> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider shows up only at
        // injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <P extends BasePresenter> MembersInjector<PullToRefreshActivityView<P>> create(Provider<P> presenterProvider) {
        return new PullToRefreshActivityViewMembersInjector<>(presenterProvider);
    }

    @Override
    public void injectMembers(PullToRefreshActivityView<P> instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            ActivityViewMembersInjector.injectPresenter(instance, this.presenterProvider);
        }
    }
}
