/*
 * Dagger factory for ChapterDownloadPresenter. Each get() builds a new presenter around a
 * BookService from the provider, passes it through the members injector, and returns it.
 */
package novel.ui.download;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a ChapterDownloadPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class ChapterDownloadPresenter_Factory implements Factory<ChapterDownloadPresenter> {
  private final MembersInjector<ChapterDownloadPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public ChapterDownloadPresenter_Factory(MembersInjector<ChapterDownloadPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    // These null checks take effect only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChapterDownloadPresenter get() {
    // apiProvider.get() runs on every call, so whether presenters share one BookService depends on
    // the provider.
    return MembersInjectors.injectMembers(membersInjector, new ChapterDownloadPresenter(apiProvider.get()));
  }

  public static Factory<ChapterDownloadPresenter> create(MembersInjector<ChapterDownloadPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new ChapterDownloadPresenter_Factory(membersInjector, apiProvider);
  }
}
