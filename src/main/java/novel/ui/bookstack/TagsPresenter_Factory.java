/*
 * Dagger factory for TagsPresenter. Each get() builds a new presenter from a BookService the
 * provider supplies, runs members injection on it, and returns it.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

/**
 * Builds a TagsPresenter from the provided BookService, then runs members injection on it; each get() makes a new one.
 */
public final class TagsPresenter_Factory implements Factory<TagsPresenter> {
  private final MembersInjector<TagsPresenter> membersInjector;

  private final Provider<BookService> apiProvider;

  public TagsPresenter_Factory(MembersInjector<TagsPresenter> membersInjector, Provider<BookService> apiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    // Enforced only when Java assertions are enabled.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public TagsPresenter get() {
    // The BookService is fetched on every call, so whether presenters share it is up to the
    // provider.
    return MembersInjectors.injectMembers(membersInjector, new TagsPresenter(apiProvider.get()));
  }

  public static Factory<TagsPresenter> create(MembersInjector<TagsPresenter> membersInjector, Provider<BookService> apiProvider) {
    return new TagsPresenter_Factory(membersInjector, apiProvider);
  }
}
