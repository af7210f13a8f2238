/*
 * Dagger members injector for SearchBookActivity. It keeps a SearchBookPresenter provider;
 * injectMembers throws on a null activity and otherwise hands the activity and provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchBookActivityMembersInjector implements MembersInjector<SearchBookActivity> {
  private final Provider<SearchBookPresenter> provider;

  public SearchBookActivityMembersInjector(Provider<SearchBookPresenter> provider) {
    // The assert runs only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<SearchBookActivity> create(
      Provider<SearchBookPresenter> provider) {
    return new SearchBookActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(SearchBookActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }
}
