/*
 * Dagger factory for AgreementPresenter: each get call builds a new presenter from a BookService
 * taken from apiProvider, then runs the members injector on it before returning it. create is a
 * static shortcut for the constructor.
 */
package novel.ui.read;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class AgreementPresenter_Factory implements Factory<AgreementPresenter> {
  private final MembersInjector<AgreementPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  public AgreementPresenter_Factory(MembersInjector<AgreementPresenter> membersInjector, Provider<BookService> apiProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise null arguments are
    // stored unchecked.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public AgreementPresenter get() {
    // MembersInjectors.injectMembers applies the members injector to the new instance and returns
    // that same instance.
    return MembersInjectors.injectMembers(membersInjector, new AgreementPresenter(apiProvider.get()));
  }

  public static Factory<AgreementPresenter> create(MembersInjector<AgreementPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new AgreementPresenter_Factory(membersInjector, apiProvider);
  }
}
