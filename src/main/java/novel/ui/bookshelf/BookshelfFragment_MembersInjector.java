/*
 * A Dagger members injector for the bookshelf fragment. create wraps a presenter provider, and
 * injectMembers rejects a null fragment before handing the fragment and the provider to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.bookshelf;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

/**
 * Puts a BookshelfPresenter taken from the provider into a BookshelfFragment.
 */
public final class BookshelfFragment_MembersInjector implements MembersInjector<BookshelfFragment> {

  private final Provider<BookshelfPresenter> provider;

  public BookshelfFragment_MembersInjector(Provider<BookshelfPresenter> provider) {
    // The assert runs only when assertions are enabled, so otherwise a null provider is stored
    // without complaint.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public void injectMembers(BookshelfFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragmentMembersInjector.injectPresenter(instance, provider);
  }

  public static MembersInjector<BookshelfFragment> create(Provider<BookshelfPresenter> provider) {
    return new BookshelfFragment_MembersInjector(provider);
  }
}
