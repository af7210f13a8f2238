/*
 * Dagger MembersInjector whose target is the PullToRefreshRecyclerActivityView, not the presenter
 * its name mentions. It holds a presenter Provider, and injectMembers goes through injectActivity,
 * which rejects a null view and hands the view and provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package com.x.mvp.base.recycler;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class RecyclerActivityPresenterMembersInjector<P extends RecyclerActivityPresenter> implements MembersInjector<PullToRefreshRecyclerActivityView<P>> {
  private final Provider<P> presenterProvider;

  public RecyclerActivityPresenterMembersInjector(Provider<P> presenterProvider) {
    // Only checked with assertions enabled; otherwise a null provider is kept as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static <P extends RecyclerActivityPresenter> MembersInjector<PullToRefreshRecyclerActivityView<P>> create(Provider<P> presenterProvider) {
    return new RecyclerActivityPresenterMembersInjector<P>(presenterProvider);
  }

  public void injectActivity(PullToRefreshRecyclerActivityView<P> recyclerActivityPullToRefreshRecyclerActivityView) {
    if (recyclerActivityPullToRefreshRecyclerActivityView == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(recyclerActivityPullToRefreshRecyclerActivityView, presenterProvider);
  }

  @Override
  public void injectMembers(PullToRefreshRecyclerActivityView<P> instance) {
    injectActivity(instance);
  }
}
