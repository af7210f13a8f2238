/*
 * Supplies fragment presenters to the dependency graph. Each get or createPresenter call
 * constructs a new AppBrowserFragmentPresenter, runs the stored members injector on it and returns
 * it, so no instance is shared between calls.
 */
package com.x.mvp.appbrowser;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class AppBrowserFragmentPresenter_Factory implements dagger.internal.Factory<AppBrowserFragmentPresenter> {
  private final MembersInjector<AppBrowserFragmentPresenter> membersInjector;

  public AppBrowserFragmentPresenter_Factory(MembersInjector<AppBrowserFragmentPresenter> membersInjector) {
    // This check only runs when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public AppBrowserFragmentPresenter createPresenter() {
    return get();
  }

  public AppBrowserFragmentPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new AppBrowserFragmentPresenter());
  }

  public static dagger.internal.Factory<AppBrowserFragmentPresenter> create(MembersInjector<AppBrowserFragmentPresenter> membersInjector) {
    return new AppBrowserFragmentPresenter_Factory(membersInjector);
  }
}
