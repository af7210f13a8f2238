/*
 * Injects a ReadActivityNew by passing it and the ReadPresenter provider to
 * ActivityViewMembersInjector.injectPresenter, and rejects a null instance.
 */
package novel.ui.read;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class ReadActivityNewMembersInjector implements MembersInjector<ReadActivityNew> {
  private final Provider<ReadPresenter> presenterProvider;

  public ReadActivityNewMembersInjector(Provider<ReadPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ReadActivityNew> create(Provider<ReadPresenter> presenterProvider) {
    return new ReadActivityNewMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ReadActivityNew instance) {
    // A null target fails at once with NullPointerException instead of reaching the shared
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
