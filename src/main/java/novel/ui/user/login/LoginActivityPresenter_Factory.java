/*
 * Builds LoginActivityPresenter instances. Each get asks the provider for a BookService, passes it
 * to the constructor, then runs the members injector over the new presenter before returning it.
 * create is a static shortcut to the constructor.
 */
package novel.ui.user.login;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class LoginActivityPresenter_Factory implements Factory<LoginActivityPresenter> {
  private final MembersInjector<LoginActivityPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  public LoginActivityPresenter_Factory(MembersInjector<LoginActivityPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    // These asserts check the arguments only when assertions are enabled; otherwise a null is
    // stored and fails later, inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public LoginActivityPresenter get() {
    // Each call builds a fresh presenter, and the provider alone decides whether the BookService
    // is shared.
    return MembersInjectors.injectMembers(membersInjector, new LoginActivityPresenter(apiServiceProvider.get()));
  }

  public static Factory<LoginActivityPresenter> create(MembersInjector<LoginActivityPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    return new LoginActivityPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
