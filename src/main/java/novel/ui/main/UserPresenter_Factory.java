/*
 * Builds UserPresenter instances for the dependency graph. Each get() creates a new presenter from
 * the current BookService provider value and then runs the members injector on it. The static
 * create wraps both providers, and the constructor's asserts check them only when Java assertions
 * are enabled.
 */
package novel.ui.main;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class UserPresenter_Factory implements Factory {
  private final MembersInjector<UserPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  @Override
  public UserPresenter get() {
    return createPresenter();
  }

  public UserPresenter_Factory(MembersInjector<UserPresenter> membersInjector, Provider<BookService> apiServiceProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public UserPresenter createPresenter() {
    return MembersInjectors.injectMembers(membersInjector, new UserPresenter(apiServiceProvider.get()));  
  }

  public static Factory<UserPresenter> create(MembersInjector<UserPresenter> membersInjector, Provider<BookService> apiServiceProvider) {  
    return new UserPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
