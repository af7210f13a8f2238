/*
 * Dagger factory that builds a BookLstPresenter2 on each get(). It takes a BookService from the
 * provider for the constructor, runs the members injector over the new instance, and returns what
 * MembersInjectors.injectMembers returns.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookLstPresenter_Factory implements Factory<BookLstPresenter2> {
    private final MembersInjector<BookLstPresenter2> membersInjector;
    private final Provider<BookService> apiProvider;

    /**
     * Both null checks are asserts, active only when assertions are enabled.
     */
    public BookLstPresenter_Factory(MembersInjector<BookLstPresenter2> membersInjector, Provider<BookService> provider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.apiProvider = provider;
    }

    public static Factory<BookLstPresenter2> create(MembersInjector<BookLstPresenter2> membersInjector, Provider<BookService> provider) {
        return new BookLstPresenter_Factory(membersInjector, provider);
    }

    public BookLstPresenter2 createPresenter() {
        // A new presenter is built on every call; nothing is cached here.
        return MembersInjectors.injectMembers(this.membersInjector, new BookLstPresenter2(this.apiProvider.get()));
    }

    @Override
    public BookLstPresenter2 get() {
        return createPresenter();
    }
}
