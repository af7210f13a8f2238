/*
 * Builds BillPresenter instances: get asks apiProvider for a BookService, constructs a new
 * presenter with it, then runs membersInjector on that presenter and returns it. The static create
 * pairs the two dependencies into a factory.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BillPresenter_Factory implements Factory<BillPresenter> {
  private final MembersInjector<BillPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public BillPresenter_Factory(
      MembersInjector<BillPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BillPresenter get() {
    // The constructor argument is set before member injection runs, so injected members can rely
    // on api being present. A new presenter is made on every call.
    return MembersInjectors.injectMembers(
        membersInjector, new BillPresenter(apiProvider.get()));
  }

  public static Factory<BillPresenter> create(
      MembersInjector<BillPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BillPresenter_Factory(membersInjector, apiProvider);
  }
}
