/*
 * Dagger members injector for MoreClassifyActivity. injectMembers forwards to injectActivity,
 * which throws NullPointerException for a null activity and otherwise passes the
 * MoreClassifyPresenter provider to ActivityViewMembersInjector.injectPresenter, which sets the
 * presenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreClassifyActivityMembersInjector implements MembersInjector<MoreClassifyActivity> {
    private final Provider<MoreClassifyPresenter> presenterProvider;

    /**
     * The null check is an assert and is skipped unless assertions are enabled, in which case a
     * null provider is stored.
     */
    public MoreClassifyActivityMembersInjector(Provider<MoreClassifyPresenter> provider) {
        assert provider != null;
        this.presenterProvider = provider;
    }

    public static MembersInjector<MoreClassifyActivity> create(Provider<MoreClassifyPresenter> provider) {
        return new MoreClassifyActivityMembersInjector(provider);
    }

    public void injectActivity(MoreClassifyActivity moreClassifyActivity) {
        if (moreClassifyActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ActivityViewMembersInjector.injectPresenter(moreClassifyActivity, this.presenterProvider);
    }

    @Override
    public void injectMembers(MoreClassifyActivity moreClassifyActivity) {
        injectActivity(moreClassifyActivity);
    }
}
