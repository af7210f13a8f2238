/*
 * Dagger factory that returns a new MoreClassifyPresenter on every get(). It takes a BookService
 * from the provider for the constructor, applies the members injector through
 * MembersInjectors.injectMembers and returns that result. Nothing is cached between calls.
 */
package novel.ui.book;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import service.api.BookService;

public final class MoreClassifyPresenter_Factory implements Factory<MoreClassifyPresenter> {
    private final MembersInjector<MoreClassifyPresenter> membersInjector;
    private final Provider<BookService> apiProvider;

    /**
     * Both null checks are asserts, evaluated only when assertions are enabled.
     */
    public MoreClassifyPresenter_Factory(MembersInjector<MoreClassifyPresenter> membersInjector, Provider<BookService> provider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.apiProvider = provider;
    }

    public static Factory<MoreClassifyPresenter> create(MembersInjector<MoreClassifyPresenter> membersInjector, Provider<BookService> provider) {
        return new MoreClassifyPresenter_Factory(membersInjector, provider);
    }

    public MoreClassifyPresenter createPresenter() {
        return MembersInjectors.injectMembers(this.membersInjector, new MoreClassifyPresenter(this.apiProvider.get()));
    }

    @Override
    public MoreClassifyPresenter get() {
        return createPresenter();
    }
}
