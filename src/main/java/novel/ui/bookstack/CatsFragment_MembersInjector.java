/*
 * Hands a CatsFragment its presenter: a null fragment throws NullPointerException; otherwise the
 * fragment and the stored CatsPresenter provider go to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

public final class CatsFragment_MembersInjector implements MembersInjector<CatsFragment> {

  private final Provider<CatsPresenter> provider;

  public CatsFragment_MembersInjector(Provider<CatsPresenter> provider) {
    // Only enforced when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(CatsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<CatsFragment> create(Provider<CatsPresenter> provider) {
    return new CatsFragment_MembersInjector(provider);
  }
}
