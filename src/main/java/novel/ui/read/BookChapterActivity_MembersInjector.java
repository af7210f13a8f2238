/*
 * Dagger members injector for BookChapterActivity: it keeps the BookChapterPresenter provider it
 * was created with and, on each injectMembers call, passes the activity and that provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.read;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class BookChapterActivity_MembersInjector implements MembersInjector<BookChapterActivity> {
  private final Provider<BookChapterPresenter> presenterProvider;

  public BookChapterActivity_MembersInjector(Provider<BookChapterPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookChapterActivity> create(Provider<BookChapterPresenter> presenterProvider) {
    return new BookChapterActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookChapterActivity instance) {
    // A null activity is rejected with NullPointerException before any delegation happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
