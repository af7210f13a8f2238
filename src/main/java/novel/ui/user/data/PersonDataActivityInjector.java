/*
 * Dagger members injector that places a PersonDataPresenter from its provider into a
 * PersonDataActivity, handing the field assignment to ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.user.data;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonDataActivityInjector implements MembersInjector<PersonDataActivity> {

  public PersonDataActivityInjector(Provider<PersonDataPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PersonDataActivity> create(Provider<PersonDataPresenter> presenterProvider) {
    return new PersonDataActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PersonDataActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(PersonDataActivity instance) {

    // A null activity is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }

  private final Provider<PersonDataPresenter> presenterProvider;
}
