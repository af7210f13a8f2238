/*
 * Supplies BookCityPresenter instances. get builds a presenter from the BookService that the
 * provider returns, then runs the members injector on it before handing it back.
 */
package novel.ui.recommend;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookCityPresenter_Factory implements Factory<BookCityPresenter> {

  private final MembersInjector<BookCityPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public BookCityPresenter_Factory(
      MembersInjector<BookCityPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BookCityPresenter get() {
    // Each call creates a new presenter and asks apiProvider for a service again, and callers
    // receive the instance that the injector returns.
    return MembersInjectors.injectMembers(
        membersInjector, new BookCityPresenter(apiProvider.get()));
  }

  public static Factory<BookCityPresenter> create(
      MembersInjector<BookCityPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BookCityPresenter_Factory(membersInjector, apiProvider);
  }
}
