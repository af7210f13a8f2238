/*
 * Dagger factory for HomeBookshelfPresenter. create wraps a members injector and a BookService
 * provider. Each get() asks the provider for a BookService, builds a new presenter with it, and
 * returns the presenter after it has passed through the members injector.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a HomeBookshelfPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class HomeBookshelfPresenter_Factory implements Factory<HomeBookshelfPresenter> {
  private final MembersInjector<HomeBookshelfPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public HomeBookshelfPresenter_Factory(MembersInjector<HomeBookshelfPresenter> membersInjector, Provider<BookService> apiProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null is stored and
    // fails later in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public HomeBookshelfPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new HomeBookshelfPresenter(apiProvider.get()));
  }

  public static Factory<HomeBookshelfPresenter> create(MembersInjector<HomeBookshelfPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new HomeBookshelfPresenter_Factory(membersInjector, apiProvider);
  }
}
