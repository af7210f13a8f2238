/*
 * Hands a RankingLstFragment its presenter: a null fragment throws NullPointerException; otherwise
 * the fragment and the stored RankingPresenter provider go to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

public final class RankingLstFragment_MembersInjector implements MembersInjector<RankingLstFragment> {

  private final Provider<RankingPresenter> provider;

  public RankingLstFragment_MembersInjector(Provider<RankingPresenter> provider) {
    // Checked only with assertions enabled; otherwise a null provider is stored and fails at
    // injection.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(RankingLstFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<RankingLstFragment> create(Provider<RankingPresenter> provider) {
    return new RankingLstFragment_MembersInjector(provider);
  }
}
