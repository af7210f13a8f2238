/*
 * Dagger factory for AutoCompletePresenter. Each get or newInstance call takes a BookService from
 * the provider, constructs a new presenter with it, and runs the members injector on it before
 * returning it, so this factory never hands out the same instance twice.
 */
package novel.ui.search;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class AutoCompletePresenterFactory implements Factory {
  private final MembersInjector<AutoCompletePresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public AutoCompletePresenterFactory(MembersInjector<AutoCompletePresenter> membersInjector, Provider<BookService> apiProvider) {
    // Both null checks are asserts, so they run only when the JVM has assertions enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public AutoCompletePresenter newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new AutoCompletePresenter(apiProvider.get()));
  }

  public static Factory<AutoCompletePresenter> create(MembersInjector<AutoCompletePresenter> membersInjector, Provider<BookService> apiProvider) {
    return new AutoCompletePresenterFactory(membersInjector, apiProvider);
  }
}
