/*
 * Dagger members injector for SearchActivity. injectMembers casts its argument and calls
 * injectActivity, which throws NullPointerException on null and otherwise lets
 * ActivityViewMembersInjector set the presenter from the SearchPresenter provider kept since
 * construction.
 */
package novel.ui.search;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class SearchActivityMembersInjector implements MembersInjector {
  private final Provider<SearchPresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    injectActivity((SearchActivity) instance);
  }

  public SearchActivityMembersInjector(Provider<SearchPresenter> presenterProvider) {
    // The assert is checked only when assertions are enabled; otherwise a null provider is stored
    // as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SearchActivity> create(Provider<SearchPresenter> presenterProvider) {
    return new SearchActivityMembersInjector(presenterProvider);
  }

  public void injectActivity(SearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
