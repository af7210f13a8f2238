/*
 * Supplies the presenter to an LAppBarFragment through the shared base-fragment helper. The
 * generic injectMembers casts its argument and forwards to injectFragment.
 */
package com.x.mvp.appbar;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LAppBarFragmentMembersInjector implements MembersInjector {
    private final Provider<AppBarPresenter> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        // An argument that is not an LAppBarFragment throws ClassCastException.
        injectFragment((LAppBarFragment) instance);
    }

    public LAppBarFragmentMembersInjector(Provider<AppBarPresenter> presenterProvider) {
        // Checked only when JVM assertions are on.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LAppBarFragment> create(Provider<AppBarPresenter> presenterProvider) {
        return new LAppBarFragmentMembersInjector(presenterProvider);
    }

    public void injectFragment(LAppBarFragment instance) {
        // Null targets are rejected with NullPointerException.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
