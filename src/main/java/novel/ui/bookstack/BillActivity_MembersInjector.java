/*
 * Hands a BillActivity its presenter: injectMembers first rejects a null activity, then passes the
 * activity and the stored BillPresenter provider to ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.bookstack;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

public final class BillActivity_MembersInjector implements MembersInjector<BillActivity> {

  private final Provider<BillPresenter> provider;

  public BillActivity_MembersInjector(Provider<BillPresenter> provider) {
    // The assert runs only when assertions are enabled. With them off, a null provider is stored
    // as is and only surfaces later, when injection uses it.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(BillActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<BillActivity> create(Provider<BillPresenter> provider) {
    return new BillActivity_MembersInjector(provider);
  }
}
