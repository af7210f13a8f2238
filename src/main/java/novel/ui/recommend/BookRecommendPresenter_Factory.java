/*
 * Supplies BookRecommendPresenter instances. get constructs one with the BookService from
 * apiProvider, runs the members injector over it and returns it, and create is the static way to
 * build this factory.
 */
package novel.ui.recommend;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookRecommendPresenter_Factory implements Factory<BookRecommendPresenter> {

  private final MembersInjector<BookRecommendPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public BookRecommendPresenter_Factory(
      MembersInjector<BookRecommendPresenter> membersInjector, Provider<BookService> apiProvider) {
    // These asserts check only when JVM assertions are on.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BookRecommendPresenter get() {
    // Every call to get makes a new presenter and a fresh apiProvider.get() call; nothing is
    // cached.
    return MembersInjectors.injectMembers(
        membersInjector, new BookRecommendPresenter(apiProvider.get()));
  }

  public static Factory<BookRecommendPresenter> create(
      MembersInjector<BookRecommendPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BookRecommendPresenter_Factory(membersInjector, apiProvider);
  }
}
