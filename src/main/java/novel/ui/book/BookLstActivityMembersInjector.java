/*
 * Dagger members injector for BookLstActivity. It keeps a BookLstPresenter provider; on each
 * injectMembers call it throws on a null activity and otherwise hands the activity and provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookLstActivityMembersInjector implements MembersInjector<BookLstActivity> {
  private final Provider<BookLstPresenter> provider;

  public BookLstActivityMembersInjector(Provider<BookLstPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<BookLstActivity> create(
      Provider<BookLstPresenter> provider) {
    return new BookLstActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(BookLstActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }
}
