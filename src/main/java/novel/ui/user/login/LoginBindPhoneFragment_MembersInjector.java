/*
 * Fills in a LoginBindPhoneFragment's presenter by passing the fragment and the stored presenter
 * provider to BaseFragmentMembersInjector.injectPresenter; create just wraps the constructor.
 */
package novel.ui.user.login;

import javax.inject.Provider;

import com.x.mvp.base.view.fragment.BaseFragmentMembersInjector;

import dagger.MembersInjector;

public final class LoginBindPhoneFragment_MembersInjector implements MembersInjector<LoginBindPhoneFragment> {
    private final Provider<LoginBindPhonePresenter> presenterProvider;

    public LoginBindPhoneFragment_MembersInjector(Provider<LoginBindPhonePresenter> presenterProvider) {
        // Checked only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<LoginBindPhoneFragment> create(Provider<LoginBindPhonePresenter> presenterProvider) {
        return new LoginBindPhoneFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(LoginBindPhoneFragment instance) {
        // A null fragment is rejected with a NullPointerException before the shared helper is
        // reached.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseFragmentMembersInjector.injectPresenter(instance, presenterProvider);
        }
    }
}
