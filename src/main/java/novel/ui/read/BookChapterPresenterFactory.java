/*
 * Supplies BookChapterPresenter instances for dependency injection. Each get() takes a BookService
 * from the provider, builds a new presenter with it, and runs the members injector on that
 * presenter before returning it.
 */
package novel.ui.read;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookChapterPresenterFactory implements Factory<BookChapterPresenter> {
  private final MembersInjector<BookChapterPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  public BookChapterPresenterFactory(
      MembersInjector<BookChapterPresenter> membersInjector, Provider<BookService> apiProvider) {
    // Both dependencies are required; the asserts reject null only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public BookChapterPresenter get() {
    // A new presenter is built on every call, with whatever BookService the provider returns at
    // that moment.
    return MembersInjectors.injectMembers(membersInjector, new BookChapterPresenter(apiProvider.get()));
  }

  public static Factory<BookChapterPresenter> create(
      MembersInjector<BookChapterPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new BookChapterPresenterFactory(membersInjector, apiProvider);
  }
}
