/*
 * The Dagger factory for the bookshelf presenter. It holds a members injector and a BookService
 * provider, and get runs the constructor and then members injection.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a BookshelfPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class BookshelfPresenter_Factory implements Factory<BookshelfPresenter> {
  private final MembersInjector<BookshelfPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public BookshelfPresenter_Factory(MembersInjector<BookshelfPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BookshelfPresenter get() {
    // BookService is asked of apiProvider on each get, so whether presenters share one service
    // depends on that provider; MembersInjectors.injectMembers returns the same presenter after
    // injecting it.
    return MembersInjectors.injectMembers(membersInjector, new BookshelfPresenter(apiProvider.get()));
  }

  public static Factory<BookshelfPresenter> create(MembersInjector<BookshelfPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BookshelfPresenter_Factory(membersInjector, apiProvider);
  }
}
