/*
 * Dagger factory for SearchPresenter. Each get or newInstance call takes a value from the
 * BookService provider, constructs a new presenter with it, and injects its members before
 * returning it.
 */
package novel.ui.search;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class SearchPresenterFactory implements Factory {
  private final MembersInjector<SearchPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public SearchPresenterFactory(MembersInjector<SearchPresenter> membersInjector, Provider<BookService> apiProvider) {
    // Asserts run only when assertions are enabled, so without them null arguments are stored
    // unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public SearchPresenter newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new SearchPresenter(apiProvider.get()));
  }

  public static Factory<SearchPresenter> create(MembersInjector<SearchPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new SearchPresenterFactory(membersInjector, apiProvider);
  }
}
