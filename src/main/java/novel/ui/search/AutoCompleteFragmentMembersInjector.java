/*
 * Dagger members injector that gives an AutoCompleteFragment its presenter. create builds it
 * around a presenter Provider, and injectMembers casts the untyped instance and forwards it to
 * injectFragment, which hands the fragment and the provider to BaseFragmentMembersInjector.
 */
package novel.ui.search;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class AutoCompleteFragmentMembersInjector implements MembersInjector {
  private final Provider<AutoCompletePresenter> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object that is not an AutoCompleteFragment.
    injectFragment((AutoCompleteFragment) instance);
  }

  public AutoCompleteFragmentMembersInjector(Provider<AutoCompletePresenter> presenterProvider) {
    // The assert is checked only when assertions are enabled; otherwise a null provider is stored
    // as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AutoCompleteFragment> create(Provider<AutoCompletePresenter> presenterProvider) {
    return new AutoCompleteFragmentMembersInjector(presenterProvider);
  }

  public void injectFragment(AutoCompleteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
