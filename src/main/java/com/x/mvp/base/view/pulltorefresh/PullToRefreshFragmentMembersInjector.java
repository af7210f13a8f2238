/*
 * Members injector for the pull-to-refresh fragment; it declares no injected fields of its own, so
 * after rejecting a null instance it delegates to BaseFragmentMembersInjector.injectPresenter.
 */
package com.x.mvp.base.view.pulltorefresh;

import com.x.mvp.base.presenter.LifecyclePresenter;
import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PullToRefreshFragmentMembersInjector<P extends LifecyclePresenter> implements MembersInjector<PullToRefreshFragment<P>> {
    private final Provider<P> presenterProvider;

    public PullToRefreshFragmentMembersInjector(Provider<P> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider shows up only at
        // injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <P extends LifecyclePresenter> MembersInjector<PullToRefreshFragment<P>> create(Provider<P> presenterProvider) {
        return new PullToRefreshFragmentMembersInjector<>(presenterProvider);
    }

    @Override
    public void injectMembers(PullToRefreshFragment<P> instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, this.presenterProvider);
        }
    }
}
