/*
 * Loads the current user and performs sign-in for UserFragment. Each BookService call runs on the
 * IO scheduler, and its result is handled on the main thread. A successful sign-in calls
 * loadUserInfo again, so the fragment is redrawn with the new status and points.
 */
package novel.ui.main;

import com.hwangjr.rxbus.RxBus;
import com.x.mvp.base.presenter.LifecyclePresenter;

import javax.inject.Inject;

import novel.ui.user.login.LoginActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import service.api.APIException;
import service.api.BookService;
import service.entity.Base;
import service.entity.user.NewTaskList;
import service.entity.user.UserInfo;

public class UserPresenter extends LifecyclePresenter<UserFragment> {
    BookService apiService;
    private NewTaskList taskList;
    @Inject
    UserPresenter(BookService apiService) {
        this.apiService = apiService;
    }

    public void loadUserInfo() {
        addSubscription(apiService.getCurrentUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError));
    }
    private void onUserInfoLoaded(UserInfo userInfo) {
        view.dismissLoadingDialog();
        view.updateUserInfo(userInfo.data);
    }
    /**
     * Only an APIException with no stored token or with code 5 logs the user out: it posts
     * "login_out" with an empty UserInfo on RxBus and resets the fragment. Every other error only
     * closes the dialog.
     */
    private void onUserInfoError(Throwable throwable) {
        view.dismissLoadingDialog();
        if (throwable instanceof APIException) {
            if(apiService.getToken()==null || ((APIException) throwable).getCode()==5) {
                RxBus.get().post("login_out" ,new UserInfo());
                view.updateUserInfo(null);
            }
        }
    }

    /**
     * Logged in means BookService holds a user object, not merely a token.
     */
    public boolean isLoggedIn() {
        return apiService.getUser() != null;
    }

    public UserInfo.User getUser() {
        return apiService.getUser();
    }

    public void signIn() {
        view.showLoadingDialog();
        addSubscription(apiService.signIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onSignInSuccess, this::onSignInError));
    }

    private void onSignInSuccess(Base base) {
        view.dismissLoadingDialog();
        //签到后刷新用户信息
        loadUserInfo();
    }

    /**
     * Code 5 opens the login screen through startWithBackUi; any other failure only closes the
     * dialog.
     */
    private void onSignInError(Throwable e) {
        view.dismissLoadingDialog();
        if (e instanceof APIException && ((APIException) e).getCode() == 5) {
            LoginActivity.startWithBackUi(view.getContext(), 1);
        }
    }


}
