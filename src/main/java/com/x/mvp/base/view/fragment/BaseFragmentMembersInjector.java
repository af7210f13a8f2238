/*
 * Members injector that sets a FragmentView's presenter from a provider, with one get per
 * injection. The instance method throws NullPointerException on a null fragment. The static
 * injectPresenter skips that check and is what the pull-to-refresh fragment injector calls.
 */
package com.x.mvp.base.view.fragment;

import com.x.mvp.base.presenter.LifecyclePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector <P extends LifecyclePresenter> implements MembersInjector<FragmentView<P>> {
    private final Provider<P> presenterProvider;

    public BaseFragmentMembersInjector(Provider<P> presenterProvider) {
        // Checked only when assertions are enabled; otherwise a null provider shows up only at the
        // first injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static <P extends LifecyclePresenter> MembersInjector<FragmentView<P>> create(Provider<P> presenterProvider) {
        return new BaseFragmentMembersInjector<P>(presenterProvider);
    }

    @Override
    public void injectMembers(FragmentView<P> instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

    public static <P extends LifecyclePresenter> void injectPresenter(FragmentView<P> instance, Provider<P> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
