/*
 * Dagger factory for RankingPresenter. Each get() builds a new presenter around a BookService
 * taken from the provider and returns it after members injection.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a RankingPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class RankingListPresenter_Factory implements Factory<RankingPresenter> {
  private final MembersInjector<RankingPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public RankingListPresenter_Factory(MembersInjector<RankingPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    // Only checked when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public RankingPresenter get() {
    // The provider is asked again on each call, so it decides whether instances share one
    // BookService.
    return MembersInjectors.injectMembers(membersInjector, new RankingPresenter(apiProvider.get()));
  }

  /**
   * Returns a new factory on each call; no instance is cached.
   */
  public static Factory<RankingPresenter> create(MembersInjector<RankingPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new RankingListPresenter_Factory(membersInjector, apiProvider);
  }
}
