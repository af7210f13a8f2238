/*
 * Supplies ChapterPresenter instances for dependency injection. Each get() takes a BookService
 * from the provider, builds a new presenter with it, and applies the members injector before
 * returning it.
 */
package novel.ui.read;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class ChapterPresenterFactory implements Factory<ChapterPresenter> {
  private final MembersInjector<ChapterPresenter> membersInjector;
  private final Provider<BookService> apiProvider;

  public ChapterPresenterFactory(
      MembersInjector<ChapterPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChapterPresenter get() {
    // A new presenter on every call; the members injector runs after construction.
    return MembersInjectors.injectMembers(membersInjector, new ChapterPresenter(apiProvider.get()));
  }

  public static Factory<ChapterPresenter> create(
      MembersInjector<ChapterPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new ChapterPresenterFactory(membersInjector, apiProvider);
  }
}
