/*
 * Injects a ChapterFragment by passing it and the ChapterPresenter provider to
 * BaseFragmentMembersInjector.injectPresenter, and rejects a null instance.
 */
package novel.ui.read;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class ChapterFragmentMembersInjector implements MembersInjector<ChapterFragment> {
  private final Provider<ChapterPresenter> presenterProvider;

  public ChapterFragmentMembersInjector(Provider<ChapterPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChapterFragment> create(Provider<ChapterPresenter> presenterProvider) {
    return new ChapterFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChapterFragment instance) {
    if (instance == null) {
      // A null target fails at once with NullPointerException instead of reaching the shared
      // injector.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
