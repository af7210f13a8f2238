/*
 * Builds LoginSmsPresenter instances. Each get takes a BookService and a Gson from their providers
 * and constructs the presenter, whose constructor creates its CodeCountdown. It then applies the
 * members injector before returning the presenter.
 */
package novel.ui.user.login;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class LoginSmsPresenter_Factory implements Factory<LoginSmsPresenter> {
  private final MembersInjector<LoginSmsPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public LoginSmsPresenter_Factory(MembersInjector<LoginSmsPresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    // These asserts run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginSmsPresenter get() {
    // The new presenter's CodeCountdown binds its Handler to the calling thread's Looper, so this
    // must run on a thread that has one.
    return MembersInjectors.injectMembers(membersInjector, new LoginSmsPresenter(apiServiceProvider.get(), gsonProvider.get()));
  }

  public static Factory<LoginSmsPresenter> create(MembersInjector<LoginSmsPresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new LoginSmsPresenter_Factory(membersInjector, apiServiceProvider, gsonProvider);
  }
}
