/*
 * Injects a ChaptersActivity by passing it and the ChaptersPresenter provider to
 * ActivityViewMembersInjector.injectPresenter, and rejects a null instance.
 */
package novel.ui.read;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class ChaptersActivityMembersInjector implements MembersInjector<ChaptersActivity> {
  private final Provider<ChaptersPresenter> presenterProvider;

  public ChaptersActivityMembersInjector(Provider<ChaptersPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChaptersActivity> create(Provider<ChaptersPresenter> presenterProvider) {
    return new ChaptersActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChaptersActivity instance) {
    // A null target fails at once with NullPointerException instead of reaching the shared
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
