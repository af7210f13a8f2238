/*
 * Dagger factory for SearchFragmentPresenter. Every get or newInstance call constructs a new
 * presenter, which takes no arguments, and runs the stored members injector over it before
 * returning it, so this factory never shares a presenter.
 */
package novel.ui.search;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchFragmentPresenterFactory implements Factory {
  private final MembersInjector<SearchFragmentPresenter> membersInjector;

  @Override
  public Object get() {
    return newInstance();
  }

  public SearchFragmentPresenterFactory(MembersInjector<SearchFragmentPresenter> membersInjector) {
    // Checked only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public SearchFragmentPresenter newInstance() {
    return MembersInjectors.injectMembers(membersInjector, new SearchFragmentPresenter());
  }

  public static Factory<SearchFragmentPresenter> create(MembersInjector<SearchFragmentPresenter> membersInjector) {
    return new SearchFragmentPresenterFactory(membersInjector);
  }
}
