/*
 * Produces CatTabFragmentPresenter instances: get pulls a BookService from apiProvider, constructs
 * the presenter with it, runs membersInjector on the new object and returns it. create is the
 * static way to build the factory from those two dependencies.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class CatTabFragmentPresenter_Factory implements Factory<CatTabFragmentPresenter> {
  private final MembersInjector<CatTabFragmentPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public CatTabFragmentPresenter_Factory(
      MembersInjector<CatTabFragmentPresenter> membersInjector, Provider<BookService> apiProvider) {
    // Both null checks are asserts, so they take effect only with assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CatTabFragmentPresenter get() {
    // Construction comes first and member injection second, so injected members see api already
    // set. Each get returns a distinct presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new CatTabFragmentPresenter(apiProvider.get()));
  }

  public static Factory<CatTabFragmentPresenter> create(
      MembersInjector<CatTabFragmentPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new CatTabFragmentPresenter_Factory(membersInjector, apiProvider);
  }
}
