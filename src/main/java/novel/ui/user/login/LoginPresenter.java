/*
 * Runs the first login step. sendVerificationCode requests an SMS code for a phone number, and on
 * success posts task 1 through BusEvents and saves the number in ReadConfig. login sends the
 * task's label to loginAndCache, and when the returned code is 0 it announces the user on the
 * after_login RxBus tag and calls getBackgroundDuration on the hosting LoginActivity. Both
 * requests run on the io scheduler, with results handled on the main thread.
 */
package novel.ui.user.login;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.x.mvp.base.presenter.LifecyclePresenter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import novel.data.BusEvents;
import novel.data.ReadConfig;
import service.api.APIException;
import service.api.BookService;
import service.entity.Base;
import service.entity.user.UserInfo;

public class LoginPresenter extends LifecyclePresenter<LoginFragment> {
    BookService apiService;
    Gson gson;

    @Inject
    LoginPresenter(BookService apiService, Gson gson) {
        this.apiService = apiService;
        this.gson = gson;
    }

    public void sendVerificationCode(String phoneNumber) {
        view.showLoadingDialog();
        Map<String, String> data = new HashMap<>();
        // Unlike the bind-phone request, this body carries only phoneNumber, with no type key.
        data.put("phoneNumber", phoneNumber);
        addSubscription(apiService.sendVerificationCode(gson.toJson(data))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(base -> {
                    onSendCodeSuccess(phoneNumber, base);
                }, throwable -> {
                    onSendCodeError(throwable);
                }));
    }

    private void onSendCodeSuccess(String phone, Base info) {
        view.dismissLoadingDialog();
        BusEvents.postTask(1);
        ReadConfig.getInstance().savePhoneNumber(phone);
    }

    private void onSendCodeError(Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
    }

    public void login(BusEvents.TaskEvent.TaskDetail task) {
        view.showLoadingDialog();
        addSubscription(apiService.loginAndCache(task.label)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(readConfig -> {
                    onLoginSuccess(readConfig);
                }, throwable -> {
                    onLoginError(task, throwable);
                }));
    }

    private void onLoginSuccess(UserInfo userInfo) {
        // Any other code posts nothing and leaves the loading dialog showing.
        if (userInfo.code == 0) {
            RxBus.get().post("after_login", userInfo);
            view.dismissLoadingDialog();
            ((LoginActivity) view.getActivity()).getBackgroundDuration();
        }
    }

    private void onLoginError(BusEvents.TaskEvent.TaskDetail task, Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
        // An APIException with code 3 also passes the task back through BusEvents.postTaskDetail
        // with 3.
        if (throwable instanceof APIException && ((APIException) throwable).getCode() == 3) {
            BusEvents.postTaskDetail(3, task);
            view.dismissLoadingDialog();
        }
    }
}
