/*
 * Dagger factory for BookLstPresenter. Every get() builds a new presenter with the no-argument
 * constructor, runs the members injector on it and returns it; create wraps the injector in a new
 * factory.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BookLstPresenterFactory implements Factory<BookLstPresenter> {
    private final MembersInjector<BookLstPresenter> membersInjector;

    public BookLstPresenterFactory(MembersInjector<BookLstPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public BookLstPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new BookLstPresenter());
    }

    public static Factory<BookLstPresenter> create(MembersInjector<BookLstPresenter> membersInjector) {
        return new BookLstPresenterFactory(membersInjector);
    }
}
