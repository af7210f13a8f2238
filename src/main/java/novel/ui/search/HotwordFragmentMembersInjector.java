/*
 * Dagger members injector for HotwordFragment. injectMembers casts its argument and calls
 * injectFragment, which rejects null with a NullPointerException and otherwise lets
 * BaseFragmentMembersInjector set the presenter from the stored HotwordPresenter provider.
 */
package novel.ui.search;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class HotwordFragmentMembersInjector implements MembersInjector {
  private final Provider<HotwordPresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFragment((HotwordFragment) instance);
  }

  public HotwordFragmentMembersInjector(Provider<HotwordPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HotwordFragment> create(Provider<HotwordPresenter> presenterProvider) {
    // Static entry point used instead of the constructor; the result is typed as
    // MembersInjector<HotwordFragment>.
    return new HotwordFragmentMembersInjector(presenterProvider);
  }

  public void injectFragment(HotwordFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
