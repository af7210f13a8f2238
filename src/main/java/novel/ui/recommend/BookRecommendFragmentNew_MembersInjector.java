/*
 * Injects the presenter into a BookRecommendFragmentNew. create wraps a BookRecommendPresenter
 * provider, and injectMembers hands the fragment and that provider to
 * BaseFragmentMembersInjector.injectPresenter.
 */
package novel.ui.recommend;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookRecommendFragmentNew_MembersInjector implements MembersInjector<BookRecommendFragmentNew> {
    private final Provider<BookRecommendPresenter> presenterProvider;

    public BookRecommendFragmentNew_MembersInjector(Provider<BookRecommendPresenter> presenterProvider) {
        // This is checked only when JVM assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BookRecommendFragmentNew> create(Provider<BookRecommendPresenter> presenterProvider) {
        return new BookRecommendFragmentNew_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BookRecommendFragmentNew instance) {
        // A null fragment fails at once with a NullPointerException, and nothing is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
