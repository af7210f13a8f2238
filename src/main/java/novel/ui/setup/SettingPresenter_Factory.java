/*
 * Supplies SettingPresenter instances for dependency injection. Every get() builds a fresh
 * presenter from the provider's current BookService and runs the members injector on it before
 * returning, so no instance is shared between calls.
 */
package novel.ui.setup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
  private final MembersInjector<SettingPresenter> membersInjector;

  private final Provider<BookService> apiServiceProvider;

  public SettingPresenter_Factory(
      MembersInjector<SettingPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    // These null checks apply only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public SettingPresenter get() {
    // Constructor injection happens first and member injection second, on the same object.
    return MembersInjectors.injectMembers(
        membersInjector, new SettingPresenter(apiServiceProvider.get()));
  }

  public static Factory<SettingPresenter> create(
      MembersInjector<SettingPresenter> membersInjector,
      Provider<BookService> apiServiceProvider) {
    return new SettingPresenter_Factory(membersInjector, apiServiceProvider);
  }
}
