/*
 * Gives a LoginActivity its presenter. create wraps a presenter provider, and injectMembers
 * rejects a null activity, then hands the activity and provider to
 * ActivityViewMembersInjector.injectPresenter.
 */
package novel.ui.user.login;

import com.x.mvp.base.view.activity.ActivityViewMembersInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector
        implements MembersInjector<LoginActivity> {
    private final Provider<LoginActivityPresenter> provider;


    public LoginActivity_MembersInjector(Provider<LoginActivityPresenter> provider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored as
        // it is.
        assert provider != null;
        this.provider = provider;

    }

    public static MembersInjector<LoginActivity> create(Provider<LoginActivityPresenter> provider) {
        return new LoginActivity_MembersInjector(provider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        ActivityViewMembersInjector.injectPresenter(instance, provider);
    }
}
