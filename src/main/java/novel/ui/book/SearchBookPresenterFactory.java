/*
 * Dagger factory for SearchBookPresenter. Every get() creates a new presenter with the no-argument
 * constructor, runs the members injector on it and returns it; create wraps the injector in a new
 * factory.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchBookPresenterFactory implements Factory<SearchBookPresenter> {
    private final MembersInjector<SearchBookPresenter> membersInjector;

    public SearchBookPresenterFactory(MembersInjector<SearchBookPresenter> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SearchBookPresenter get() {
        return MembersInjectors.injectMembers(membersInjector, new SearchBookPresenter());
    }

    public static Factory<SearchBookPresenter> create(MembersInjector<SearchBookPresenter> membersInjector) {
        return new SearchBookPresenterFactory(membersInjector);
    }
}
