/*
 * Creates AppBarPresenter instances for Dagger. Each get call builds a fresh presenter with the
 * no-argument constructor, then runs the supplied members injector on it before returning it.
 */
package com.x.mvp.appbar;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

public final class AppBarPresenter_Factory implements Factory {
    private final MembersInjector<AppBarPresenter> membersInjector;

    @Override
    public Object get() {
        // Returns a new instance on every call, because this class keeps no cached copy.
        return newInstance();
    }

    public AppBarPresenter_Factory(MembersInjector<AppBarPresenter> membersInjector) {
        // Enforced only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public AppBarPresenter newInstance() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new AppBarPresenter());
    }

    public static Factory<AppBarPresenter> create(MembersInjector<AppBarPresenter> membersInjector) {
        return new AppBarPresenter_Factory(membersInjector);
    }
}
