/*
 * Injects a LoginSmsFragment's presenter by passing the fragment and the stored LoginSmsPresenter
 * provider to BaseFragmentMembersInjector.injectPresenter; create wraps the constructor.
 */
package novel.ui.user.login;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class LoginSmsFragment_MembersInjector implements MembersInjector<LoginSmsFragment> {
    private final Provider<LoginSmsPresenter> presenterProvider;

    public LoginSmsFragment_MembersInjector(Provider<LoginSmsPresenter> presenterProvider) {
        // Checked only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LoginSmsFragment> create(Provider<LoginSmsPresenter> presenterProvider) {
        return new LoginSmsFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LoginSmsFragment instance) {
        // A null fragment is rejected with a NullPointerException before delegation.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
