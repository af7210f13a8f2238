/*
 * Injects a BookEndActivity by passing it and the BookEndPresenter provider to
 * ActivityViewMembersInjector.injectPresenter, and rejects a null instance.
 */
package novel.ui.read;

import javax.inject.Provider;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

public final class BookEndActivityMembersInjector implements MembersInjector<BookEndActivity> {
  private final Provider<BookEndPresenter> presenterProvider;

  public BookEndActivityMembersInjector(Provider<BookEndPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BookEndActivity> create(Provider<BookEndPresenter> presenterProvider) {
    return new BookEndActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(BookEndActivity instance) {
    // A null target fails at once with NullPointerException instead of reaching the shared
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityViewMembersInjector.injectPresenter(instance, presenterProvider);
  }
}
