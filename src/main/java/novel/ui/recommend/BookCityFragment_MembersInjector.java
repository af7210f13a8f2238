/*
 * Injects a BookCityFragment's presenter. create wraps a BookCityPresenter provider, and
 * injectMembers passes the fragment and that provider to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.recommend;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookCityFragment_MembersInjector
        implements MembersInjector<BookCityFragment> {

  private final Provider<BookCityPresenter> presenterProvider;

  public BookCityFragment_MembersInjector(Provider<BookCityPresenter> presenterProvider) {
    // The assert checks only when JVM assertions are enabled; otherwise a null provider is stored
    // as it is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookCityFragment> create(
      Provider<BookCityPresenter> presenterProvider) {
    return new BookCityFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookCityFragment instance) {
    // A null fragment is rejected with a NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
