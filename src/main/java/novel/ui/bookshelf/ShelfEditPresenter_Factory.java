/*
 * Dagger factory for ShelfEditPresenter. Each get() takes a BookService from the provider, builds
 * a new presenter with it, and returns it after members injection; nothing is cached.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a ShelfEditPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class ShelfEditPresenter_Factory implements Factory<ShelfEditPresenter> {
  private final MembersInjector<ShelfEditPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public ShelfEditPresenter_Factory(MembersInjector<ShelfEditPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    // These null checks apply only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ShelfEditPresenter get() {
    // Calling apiProvider.get() on every call leaves it to the provider whether presenters share
    // one BookService.
    return MembersInjectors.injectMembers(membersInjector, new ShelfEditPresenter(apiProvider.get()));
  }

  public static Factory<ShelfEditPresenter> create(MembersInjector<ShelfEditPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new ShelfEditPresenter_Factory(membersInjector, apiProvider);
  }
}
