/*
 * Dagger members injector for CatActivity. injectMembers forwards to injectActivity, which throws
 * NullPointerException for a null activity and otherwise hands the CatPresenter provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CatActivityMembersInjector implements MembersInjector<CatActivity> {
    private final Provider<CatPresenter> presenterProvider;

    /**
     * The null check is an assert, so it runs only when assertions are enabled.
     */
    public CatActivityMembersInjector(Provider<CatPresenter> provider) {
        assert provider != null;
        this.presenterProvider = provider;
    }

    public static MembersInjector<CatActivity> create(Provider<CatPresenter> provider) {
        return new CatActivityMembersInjector(provider);
    }

    public void injectActivity(CatActivity catActivity) {
        if (catActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ActivityViewMembersInjector.injectPresenter(catActivity, this.presenterProvider);
    }

    @Override
    public void injectMembers(CatActivity catActivity) {
        injectActivity(catActivity);
    }
}
