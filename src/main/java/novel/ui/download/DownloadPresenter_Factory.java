/*
 * Dagger factory for DownloadPresenter, whose constructor takes no arguments. Each get() creates a
 * new presenter and returns it after members injection.
 */
package novel.ui.download;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a DownloadPresenter, then runs members injection on it; each get() makes a new one.
 */
public final class DownloadPresenter_Factory implements Factory<DownloadPresenter> {
  private final MembersInjector<DownloadPresenter> membersInjector;

  public DownloadPresenter_Factory(MembersInjector<DownloadPresenter> membersInjector) {
    // Checked only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DownloadPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new DownloadPresenter());
  }

  /**
   * Returns a new factory around the given injector on each call.
   */
  public static Factory<DownloadPresenter> create(MembersInjector<DownloadPresenter> membersInjector) {
    return new DownloadPresenter_Factory(membersInjector);
  }
}
