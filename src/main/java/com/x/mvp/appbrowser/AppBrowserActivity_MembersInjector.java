/*
 * Injects an AppBrowserActivity by passing it and the presenter provider to the shared
 * ActivityViewMembersInjector helper. injectMembers just forwards to injectActivity, which first
 * rejects a null activity with a NullPointerException.
 */
package com.x.mvp.appbrowser;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

public final class AppBrowserActivity_MembersInjector implements MembersInjector<AppBrowserActivity> {
  private final Provider<AppBrowserActivityPresenter> presenterProvider;

  public AppBrowserActivity_MembersInjector(Provider<AppBrowserActivityPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AppBrowserActivity> create(Provider<AppBrowserActivityPresenter> presenterProvider) {
    return new AppBrowserActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AppBrowserActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(AppBrowserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is handed over, so which presenter instance the activity receives
    // depends on the provider given to create or the constructor.
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
