/*
 * Dagger members injector that gives a BookLstFragment its presenter. injectMembers delegates to
 * injectFragment, which throws NullPointerException for a null fragment and otherwise passes the
 * presenter provider to BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookLstFragmentMembersInjector implements MembersInjector<BookLstFragment> {
    private final Provider<BookLstPresenter2> presenterProvider;

    /**
     * The null check is an assert, so it runs only when assertions are enabled; otherwise a null
     * provider is stored as is.
     */
    public BookLstFragmentMembersInjector(Provider<BookLstPresenter2> provider) {
        assert provider != null;
        this.presenterProvider = provider;
    }

    public static MembersInjector<BookLstFragment> create(Provider<BookLstPresenter2> provider) {
        return new BookLstFragmentMembersInjector(provider);
    }

    public void injectFragment(BookLstFragment bookLstFragment) {
        if (bookLstFragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseFragmentMembersInjector.injectPresenter(bookLstFragment, this.presenterProvider);
    }

    @Override
    public void injectMembers(BookLstFragment bookLstFragment) {
        injectFragment(bookLstFragment);
    }
}
