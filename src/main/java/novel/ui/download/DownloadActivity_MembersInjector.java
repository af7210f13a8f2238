/*
 * Dagger members injector for DownloadActivity. injectMembers rejects null, then gives the
 * activity and the DownloadPresenter provider to ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.download;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

/**
 * Puts a DownloadPresenter taken from the provider into a DownloadActivity.
 */
public final class DownloadActivity_MembersInjector implements MembersInjector<DownloadActivity> {

  private final Provider<DownloadPresenter> provider;

  public DownloadActivity_MembersInjector(Provider<DownloadPresenter> provider) {
    // Enforced only with Java assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(DownloadActivity instance) {
    // Null is refused here, whatever the assertion setting.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }

  /**
   * Each call makes a new injector.
   */
  public static MembersInjector<DownloadActivity> create(Provider<DownloadPresenter> provider) {
    return new DownloadActivity_MembersInjector(provider);
  }
}
