/*
 * Hands a CatTabFragment its presenter: a null fragment throws NullPointerException; otherwise the
 * fragment and the stored CatTabFragmentPresenter provider go to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

public final class CatTabFragment_MembersInjector implements MembersInjector<CatTabFragment> {

  private final Provider<CatTabFragmentPresenter> provider;

  public CatTabFragment_MembersInjector(Provider<CatTabFragmentPresenter> provider) {
    // Guarded only by assert, so a null provider is accepted when assertions are off.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(CatTabFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<CatTabFragment> create(
      Provider<CatTabFragmentPresenter> provider) {
    return new CatTabFragment_MembersInjector(provider);
  }
}
