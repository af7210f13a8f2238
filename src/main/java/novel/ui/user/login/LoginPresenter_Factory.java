/*
 * Builds LoginPresenter instances. Each get pulls a BookService and a Gson from their providers
 * and constructs the presenter with them. It then applies the members injector and returns the
 * same instance.
 */
package novel.ui.user.login;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public LoginPresenter_Factory(MembersInjector<LoginPresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    // Enforced only with assertions enabled; without them, a null provider surfaces as an
    // exception inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginPresenter get() {
    // Nothing is cached, so every call yields a new presenter.
    return MembersInjectors.injectMembers(membersInjector, new LoginPresenter(apiServiceProvider.get(), gsonProvider.get()));
  }

  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new LoginPresenter_Factory(membersInjector, apiServiceProvider, gsonProvider);
  }
}
