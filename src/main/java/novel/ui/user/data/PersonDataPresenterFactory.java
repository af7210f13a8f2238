/*
 * Dagger factory that builds a new PersonDataPresenter on each get. It takes a BookService from
 * its provider, calls the constructor, then runs the members injector over the new presenter.
 * Nothing is cached, so two calls give two presenters.
 */
package novel.ui.user.data;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Factory;

import javax.inject.Provider;

import service.api.BookService;

public final class PersonDataPresenterFactory implements Factory<PersonDataPresenter> {

  private final MembersInjector<PersonDataPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  public PersonDataPresenterFactory(
      MembersInjector<PersonDataPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    // These assertions run only with -ea, so by default a null argument is not rejected here.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PersonDataPresenter get() {
    return createPresenter();
  }

  public PersonDataPresenter createPresenter() {
    // Constructor injection happens first, then field and method injection through membersInjector
    // on the same instance.
    return MembersInjectors.injectMembers(
        membersInjector, new PersonDataPresenter(apiServiceProvider.get()));
  }

  public static Factory<PersonDataPresenter> create(
      MembersInjector<PersonDataPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    return new PersonDataPresenterFactory(membersInjector, apiServiceProvider);
  }
}
