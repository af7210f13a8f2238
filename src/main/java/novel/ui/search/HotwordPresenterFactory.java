/*
 * Dagger factory that makes a new HotwordPresenter on every get. It takes a BookService from
 * apiProvider, passes it to the constructor, and runs the members injector over the result, which
 * MembersInjectors.injectMembers returns.
 */
package novel.ui.search;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class HotwordPresenterFactory implements Factory {
  private final MembersInjector<HotwordPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public HotwordPresenterFactory(MembersInjector<HotwordPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  public HotwordPresenter newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new HotwordPresenter(apiProvider.get()));
  }

  public static Factory<HotwordPresenter> create(MembersInjector<HotwordPresenter> membersInjector, Provider<BookService> apiProvider) {
    // Returns the factory under the typed Factory<HotwordPresenter> interface.
    return new HotwordPresenterFactory(membersInjector, apiProvider);
  }
}
