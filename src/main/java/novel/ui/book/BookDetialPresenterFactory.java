/*
 * Dagger factory for BookDetialPresenter. Each get() builds a new presenter around a BookService
 * taken from the service provider, runs the members injector on it and returns it, so no instance
 * is cached here.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookDetialPresenterFactory implements Factory<BookDetialPresenter> {
    private final MembersInjector<BookDetialPresenter> membersInjector;

    private final Provider<BookService> serviceProvider;

    public BookDetialPresenterFactory(
            MembersInjector<BookDetialPresenter> membersInjector,
            Provider<BookService> serviceProvider) {
        // Both asserts run only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public BookDetialPresenter get() {
        return MembersInjectors.injectMembers(
                membersInjector, new BookDetialPresenter(serviceProvider.get()));
    }

    public static Factory<BookDetialPresenter> create(
            MembersInjector<BookDetialPresenter> membersInjector,
            Provider<BookService> serviceProvider) {
        return new BookDetialPresenterFactory(membersInjector, serviceProvider);
    }
}
