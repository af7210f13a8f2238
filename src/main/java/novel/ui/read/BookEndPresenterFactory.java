/*
 * Supplies BookEndPresenter instances for dependency injection. Each get() takes a BookService
 * from the provider, builds a new presenter with it, and applies the members injector before
 * returning it.
 */
package novel.ui.read;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookEndPresenterFactory implements Factory<BookEndPresenter> {
  private final MembersInjector<BookEndPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  public BookEndPresenterFactory(
      MembersInjector<BookEndPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BookEndPresenter get() {
    // A new presenter on every call; the members injector runs after the constructor, not before
    // it.
    return MembersInjectors.injectMembers(membersInjector, new BookEndPresenter(apiProvider.get()));
  }

  public static Factory<BookEndPresenter> create(
      MembersInjector<BookEndPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BookEndPresenterFactory(membersInjector, apiProvider);
  }
}
