/*
 * Dagger members injector for SearchFragment. injectMembers casts its argument and calls
 * injectFragment, which throws NullPointerException for null and otherwise passes the fragment and
 * the SearchFragmentPresenter provider to BaseFragmentMembersInjector to set the presenter.
 */
package novel.ui.search;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class SearchFragmentMembersInjector implements MembersInjector {
  private final Provider<SearchFragmentPresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((SearchFragment) instance);
  }

  public SearchFragmentMembersInjector(Provider<SearchFragmentPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchFragment> create(Provider<SearchFragmentPresenter> presenterProvider) {
    // Static creator that returns the injector typed for SearchFragment; each call builds a new
    // injector.
    return new SearchFragmentMembersInjector(presenterProvider);
  }

  public void injectFragment(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
