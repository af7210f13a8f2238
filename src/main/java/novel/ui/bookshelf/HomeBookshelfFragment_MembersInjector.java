/*
 * A Dagger members injector for the bookshelf home fragment. create wraps a HomeBookshelfPresenter
 * provider, and injectMembers checks the fragment for null and passes it with that provider to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

/**
 * Puts a HomeBookshelfPresenter taken from the provider into a HomeBookshelfFragment.
 */
public final class HomeBookshelfFragment_MembersInjector implements MembersInjector<HomeBookshelfFragment> {

  private final Provider<HomeBookshelfPresenter> provider;

  public HomeBookshelfFragment_MembersInjector(Provider<HomeBookshelfPresenter> provider) {
    assert provider != null;
    // The assert guards against a null provider only when assertions are enabled.
    this.provider = provider;
  }

  @Override
  public void injectMembers(HomeBookshelfFragment instance) {
    // A null fragment fails fast with an explicit NullPointerException before anything is
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<HomeBookshelfFragment> create(Provider<HomeBookshelfPresenter> provider) {
    return new HomeBookshelfFragment_MembersInjector(provider);
  }
}
