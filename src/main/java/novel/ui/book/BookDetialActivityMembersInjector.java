/*
 * Dagger members injector for BookDetialActivity. It holds a BookDetialPresenter provider; on each
 * injectMembers call it rejects a null target and passes the activity and provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetialActivityMembersInjector implements MembersInjector<BookDetialActivity> {
  private final Provider<BookDetialPresenter> provider;

  public BookDetialActivityMembersInjector(Provider<BookDetialPresenter> provider) {
    // The assert runs only when Java assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<BookDetialActivity> create(
      Provider<BookDetialPresenter> provider) {
    return new BookDetialActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(BookDetialActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, provider);
  }
}
