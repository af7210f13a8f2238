/*
 * Injects an AppBarFragment's presenter from a provider by handing the work to the shared
 * base-fragment helper. The untyped injectMembers casts its argument and forwards to
 * injectFragment.
 */
package com.x.mvp.appbar;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppBarFragmentMembersInjector implements MembersInjector {
    private final Provider<AppBarPresenter> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        // Any object that is not an AppBarFragment fails here with ClassCastException.
        injectFragment((AppBarFragment) instance);
    }

    public AppBarFragmentMembersInjector(Provider<AppBarPresenter> presenterProvider) {
        // Checked only when JVM assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AppBarFragment> create(Provider<AppBarPresenter> presenterProvider) {
        return new AppBarFragmentMembersInjector(presenterProvider);
    }

    public void injectFragment(AppBarFragment instance) {
        // Null is rejected up front with NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
