/*
 * Builds LoginBindPhonePresenter instances. Each get pulls a BookService and a Gson from their
 * providers and calls the constructor, which also creates the presenter's CodeCountdown. It then
 * runs the members injector on the result and returns that same presenter.
 */
package novel.ui.user.login;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class LoginBindPhonePresenter_Factory implements Factory<LoginBindPhonePresenter> {
  private final MembersInjector<LoginBindPhonePresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public LoginBindPhonePresenter_Factory(MembersInjector<LoginBindPhonePresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    // These asserts fire only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginBindPhonePresenter get() {
    // The constructor builds a CodeCountdown whose Handler takes the current thread's Looper, so
    // get must run on a thread that has one.
    return MembersInjectors.injectMembers(membersInjector, new LoginBindPhonePresenter(apiServiceProvider.get(), gsonProvider.get()));
  }

  public static Factory<LoginBindPhonePresenter> create(MembersInjector<LoginBindPhonePresenter> membersInjector,
      Provider<BookService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new LoginBindPhonePresenter_Factory(membersInjector, apiServiceProvider, gsonProvider);
  }
}
