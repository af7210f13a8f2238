/*
 * Builds AgreementPresenter instances for dependency injection. Each get() call constructs a new
 * presenter from the provider's current BookService, then passes it through the members injector
 * before returning it.
 */
package novel.ui.setup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class AgreementPresenter_Factory implements Factory<AgreementPresenter> {
  private final MembersInjector<AgreementPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  public AgreementPresenter_Factory(
      MembersInjector<AgreementPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    // Both checks apply only when assertions are enabled; otherwise null arguments pass through.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AgreementPresenter get() {
    // Constructor injection happens first and member injection second, on the same new object.
    return MembersInjectors.injectMembers(
        membersInjector, new AgreementPresenter(apiServiceProvider.get()));
  }

  public static Factory<AgreementPresenter> create(
      MembersInjector<AgreementPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    return new AgreementPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
