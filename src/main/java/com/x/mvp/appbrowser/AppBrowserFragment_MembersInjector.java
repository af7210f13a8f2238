/*
 * Fills an AppBrowserFragment's presenter by passing the fragment and the presenter provider to
 * BaseFragmentMembersInjector. injectMembers just forwards to injectFragment, which first rejects
 * a null fragment with a NullPointerException.
 */
package com.x.mvp.appbrowser;

import javax.inject.Provider;

import dagger.MembersInjector;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

public final class AppBrowserFragment_MembersInjector implements MembersInjector<AppBrowserFragment> {
  private final Provider<AppBrowserFragmentPresenter> presenterProvider;

  public AppBrowserFragment_MembersInjector(Provider<AppBrowserFragmentPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AppBrowserFragment> create(Provider<AppBrowserFragmentPresenter> presenterProvider) {
    return new AppBrowserFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AppBrowserFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(AppBrowserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Which presenter instance the fragment receives depends on the provider given to create or
    // the constructor.
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
