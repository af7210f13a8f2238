/*
 * Supplies a Dagger MembersInjector that fills in the presenter of a PullToRefreshRecyclerFragment
 * from a Provider. The field assignment itself is handed to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package com.x.mvp.base.recycler;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class PullToRefreshRecyclerFragmentMembersInjector<P extends RecyclerFragmentPresenter> implements MembersInjector<PullToRefreshRecyclerFragment<P>> {
  private final Provider<P> presenterProvider;

  public PullToRefreshRecyclerFragmentMembersInjector(Provider<P> presenterProvider) {
    // The assert only runs when assertions are enabled, so otherwise a null provider is stored
    // without complaint.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends RecyclerFragmentPresenter> MembersInjector<PullToRefreshRecyclerFragment<P>> create(Provider<P> presenterProvider) {
    return new PullToRefreshRecyclerFragmentMembersInjector<P>(presenterProvider);
  }

  public void injectFragment(PullToRefreshRecyclerFragment<P> instance) {
    // A null fragment fails here with an explicit message before the presenter injection is
    // reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }

  @Override
  public void injectMembers(PullToRefreshRecyclerFragment<P> instance) {
    injectFragment(instance);
  }
}
