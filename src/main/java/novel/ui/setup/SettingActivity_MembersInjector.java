/*
 * Injects a SettingActivity's presenter by passing the instance and the stored SettingPresenter
 * provider to ActivityViewMembersInjector.injectPresenter. A null activity is rejected with
 * NullPointerException before anything is injected.
 */
package novel.ui.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresenter> presenterProvider;

  public SettingActivity_MembersInjector(Provider<SettingPresenter> presenterProvider) {
    // Enforced only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingPresenter> presenterProvider) {
    return new SettingActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(
        instance, presenterProvider);
  }
}
