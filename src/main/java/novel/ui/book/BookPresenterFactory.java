/*
 * Supplies MoreRecommendPresenter instances through Dagger's Factory contract. get() delegates to
 * createPresenter(), which builds a presenter around the BookService taken from apiProvider and
 * then runs membersInjector over it. Each call yields a new presenter; nothing is cached.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class BookPresenterFactory implements Factory {
    private final MembersInjector<MoreRecommendPresenter> membersInjector;
    private final Provider<BookService> apiProvider;

    @Override
    public Object get() {
        return createPresenter();
    }


    public BookPresenterFactory(MembersInjector<MoreRecommendPresenter> membersInjector,
                                Provider<BookService> apiProvider) {
        // These asserts run only when JVM assertions are enabled. Otherwise a null apiProvider is
        // stored and fails at the first createPresenter() call.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public MoreRecommendPresenter createPresenter() {
        // The constructor receives the service first, and member injection runs afterwards, so
        // injected fields are still unset while the constructor runs.
        return MembersInjectors.injectMembers(membersInjector,
                new MoreRecommendPresenter(apiProvider.get()));
    }

    public static Factory<MoreRecommendPresenter> create(
            MembersInjector<MoreRecommendPresenter> membersInjector,
            Provider<BookService> apiProvider) {
        return new BookPresenterFactory(membersInjector, apiProvider);
    }

}
