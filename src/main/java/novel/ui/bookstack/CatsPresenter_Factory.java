/*
 * Creates CatsPresenter instances: get takes a BookService from apiProvider, passes it to the
 * package-private constructor, runs membersInjector on the result and returns it. The static
 * create builds the factory from those two dependencies.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class CatsPresenter_Factory implements Factory<CatsPresenter> {
  private final MembersInjector<CatsPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public CatsPresenter_Factory(
      MembersInjector<CatsPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CatsPresenter get() {
    // Constructor injection precedes member injection, and each call creates a separate presenter.
    return MembersInjectors.injectMembers(membersInjector, new CatsPresenter(apiProvider.get()));
  }

  public static Factory<CatsPresenter> create(
      MembersInjector<CatsPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new CatsPresenter_Factory(membersInjector, apiProvider);
  }
}
