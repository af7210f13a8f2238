/*
 * Hands a CatTabActivity its presenter: injectMembers throws on a null activity, otherwise it
 * gives the activity and the stored CatTabPresenter provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

public final class CatTabActivity_MembersInjector implements MembersInjector<CatTabActivity> {

  private final Provider<CatTabPresenter> provider;

  public CatTabActivity_MembersInjector(Provider<CatTabPresenter> provider) {
    // This is checked only when assertions are enabled; otherwise a null provider is kept and
    // fails at injection time.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(CatTabActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<CatTabActivity> create(Provider<CatTabPresenter> provider) {
    return new CatTabActivity_MembersInjector(provider);
  }
}
