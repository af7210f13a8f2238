/*
 * Injects an AgreementActivity's presenter. create or the constructor keeps the presenter
 * provider, and injectMembers hands each activity and that provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

public final class AgreementActivity_MembersInjector implements MembersInjector<AgreementActivity> {
  private final Provider<AgreementPresenter> presenterProvider;

  public AgreementActivity_MembersInjector(Provider<AgreementPresenter> presenterProvider) {
    // This check runs only when Java assertions are enabled; without them a null provider is
    // stored as is.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AgreementActivity> create(
      Provider<AgreementPresenter> presenterProvider) {
    return new AgreementActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AgreementActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(
        instance, presenterProvider);
  }
}
