package novel.ui.user.data;

import dagger.f;
import dagger.internal.MembersInjectors;
import dagger.internal.e;

import javax.inject.Provider;

import service.api.BookService;

public final class PersonDataPresenterFactory implements e<PersonDataPresenter> {

  private final f<PersonDataPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  public PersonDataPresenterFactory(
      f<PersonDataPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PersonDataPresenter b() {
    return createPresenter();
  }

  public PersonDataPresenter createPresenter() {
    return MembersInjectors.a(
        membersInjector, new PersonDataPresenter(apiServiceProvider.b()));
  }

  public static e<PersonDataPresenter> create(
      f<PersonDataPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    return new PersonDataPresenterFactory(membersInjector, apiServiceProvider);
  }
}
