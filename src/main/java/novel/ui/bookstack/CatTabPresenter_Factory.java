/*
 * Creates CatTabPresenter instances: get takes a BookService from apiProvider, builds a new
 * presenter with it, applies membersInjector to it and returns that same object. The static create
 * wires the two dependencies together.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class CatTabPresenter_Factory implements Factory<CatTabPresenter> {
  private final MembersInjector<CatTabPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public CatTabPresenter_Factory(
      MembersInjector<CatTabPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CatTabPresenter get() {
    // The presenter is constructed before member injection, so api is set when injected members
    // run. Every call yields a new presenter.
    return MembersInjectors.injectMembers(
        membersInjector, new CatTabPresenter(apiProvider.get()));
  }

  public static Factory<CatTabPresenter> create(
      MembersInjector<CatTabPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new CatTabPresenter_Factory(membersInjector, apiProvider);
  }
}
