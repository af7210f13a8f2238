/*
 * Dagger members injector for ChapterDownloadActivity. injectMembers refuses null, then passes the
 * activity and the ChapterDownloadPresenter provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.download;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

/**
 * Puts a ChapterDownloadPresenter taken from the provider into a ChapterDownloadActivity.
 */
public final class ChapterDownloadActivity_MembersInjector implements MembersInjector<ChapterDownloadActivity> {

  private final Provider<ChapterDownloadPresenter> provider;

  public ChapterDownloadActivity_MembersInjector(Provider<ChapterDownloadPresenter> provider) {
    // This null check runs only with Java assertions enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(ChapterDownloadActivity instance) {
    // Throws NullPointerException for a null activity, whatever the assertion setting.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }

  /**
   * Returns a new injector on each call.
   */
  public static MembersInjector<ChapterDownloadActivity> create(Provider<ChapterDownloadPresenter> provider) {
    return new ChapterDownloadActivity_MembersInjector(provider);
  }
}
