/*
 * Supplies activity presenters to the dependency graph. Each get or createPresenter call
 * constructs a new AppBrowserActivityPresenter, runs the stored members injector on it and returns
 * it, so no instance is shared between calls.
 */
package com.x.mvp.appbrowser;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

public final class AppBrowserActivityPresenter_Factory implements dagger.internal.Factory<AppBrowserActivityPresenter> {
  private final MembersInjector<AppBrowserActivityPresenter> membersInjector;

  public AppBrowserActivityPresenter_Factory(MembersInjector<AppBrowserActivityPresenter> membersInjector) {
    // This check only runs when JVM assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public AppBrowserActivityPresenter createPresenter() {
    return get();
  }

  public AppBrowserActivityPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new AppBrowserActivityPresenter());
  }

  public static dagger.internal.Factory<AppBrowserActivityPresenter> create(MembersInjector<AppBrowserActivityPresenter> membersInjector) {
    return new AppBrowserActivityPresenter_Factory(membersInjector);
  }
}
