/*
 * Dagger factory that creates a new CatPresenter on every get(). The constructor receives a
 * BookService from the provider, and the members injector runs on the new object before it is
 * returned.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class CatPresenter_Factory implements Factory<CatPresenter> {
    private final MembersInjector<CatPresenter> membersInjector;
    private final Provider<BookService> apiProvider;

    /**
     * Both null checks are asserts and run only with assertions enabled.
     */
    public CatPresenter_Factory(MembersInjector<CatPresenter> membersInjector, Provider<BookService> provider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.apiProvider = provider;
    }

    public static Factory<CatPresenter> create(MembersInjector<CatPresenter> membersInjector, Provider<BookService> provider) {
        return new CatPresenter_Factory(membersInjector, provider);
    }

    public CatPresenter createPresenter() {
        return MembersInjectors.injectMembers(this.membersInjector, new CatPresenter(this.apiProvider.get()));
    }

    @Override
    public CatPresenter get() {
        return createPresenter();
    }
}
