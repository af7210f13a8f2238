/*
 * Injects UserFragment's presenter by handing the fragment and the UserPresenter provider to
 * BaseFragmentMembersInjector.injectPresenter. injectMembers and injectFragment do the same work.
 * A null fragment raises NullPointerException, while the constructor's null check runs only with
 * Java assertions enabled.
 */
package novel.ui.main;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
  private final Provider<UserPresenter> presenterProvider;

  public UserFragment_MembersInjector(Provider<UserPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UserFragment> create(Provider<UserPresenter> presenterProvider) {  
      return new UserFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UserFragment instance) {
    injectFragment(instance);
  }

  public void injectFragment(UserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
