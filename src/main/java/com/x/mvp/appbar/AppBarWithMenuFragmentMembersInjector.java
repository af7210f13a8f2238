/*
 * Injects the presenter into an AppBarWithMenuFragment by handing the instance and presenter
 * provider to the shared base-fragment helper. injectMembers is the untyped entry point that casts
 * and forwards to injectFragment.
 */
package com.x.mvp.appbar;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppBarWithMenuFragmentMembersInjector implements MembersInjector {
    private final Provider<AppBarPresenter> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        // Passing an object of any other type throws ClassCastException.
        injectFragment((AppBarWithMenuFragment) instance);
    }

    public AppBarWithMenuFragmentMembersInjector(Provider<AppBarPresenter> presenterProvider) {
        // Evaluated only when assertions are enabled at run time.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AppBarWithMenuFragment> create(Provider<AppBarPresenter> presenterProvider) {
        return new AppBarWithMenuFragmentMembersInjector(presenterProvider);
    }

    public void injectFragment(AppBarWithMenuFragment instance) {
        // A null target throws before the helper is reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
