/*
 * Dagger members injector for MoreRecommendActivity. injectMembers forwards to injectActivity,
 * which throws NullPointerException for a null activity and otherwise hands the
 * MoreRecommendPresenter provider to ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.book;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreRecommendActivityMembersInjector implements MembersInjector<MoreRecommendActivity> {
    private final Provider<MoreRecommendPresenter> presenterProvider;

    /**
     * The assert runs only with assertions enabled; without them, a null provider is stored
     * unchecked.
     */
    public MoreRecommendActivityMembersInjector(Provider<MoreRecommendPresenter> provider) {
        assert provider != null;
        this.presenterProvider = provider;
    }

    public static MembersInjector<MoreRecommendActivity> create(Provider<MoreRecommendPresenter> provider) {
        return new MoreRecommendActivityMembersInjector(provider);
    }

    public void injectActivity(MoreRecommendActivity moreRecommendActivity) {
        if (moreRecommendActivity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ActivityViewMembersInjector.injectPresenter(moreRecommendActivity, this.presenterProvider);
    }

    @Override
    public void injectMembers(MoreRecommendActivity moreRecommendActivity) {
        injectActivity(moreRecommendActivity);
    }
}
