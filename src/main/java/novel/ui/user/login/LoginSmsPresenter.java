/*
 * Runs the SMS-code step of login. A 60-second CodeCountdown starts as soon as the presenter is
 * created, and its ticks and finish reach the view through the listener. verifyCode sends the
 * phone number and entered code to the login endpoint, and on success posts the user info on the
 * after_login RxBus tag and calls getBackgroundDuration on the hosting LoginActivity.
 * sendVerificationCode requests a new code and saves the number in ReadConfig but leaves the
 * countdown alone; startCountdown restarts it separately.
 */
package novel.ui.user.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.x.mvp.base.presenter.LifecyclePresenter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import novel.data.ReadConfig;
import service.api.BookService;
import service.entity.Base;
import service.entity.user.UserInfo;

public class LoginSmsPresenter extends LifecyclePresenter<LoginSmsFragment> {
    BookService apiService;
    final Gson gson;

    /**
     * Each callback skips the view when it is null, because the countdown ticks on its own timer
     * whatever the view's state.
     */
    CodeCountdown.CountdownListener listener = new CodeCountdown.CountdownListener() {
        @Override
        public void onTick(int time) {
            if (view != null) {
                view.showCountdown(time);
            }
        }

        @Override
        public void onFinish() {
            if (view != null) {
                view.resetSmsButton();
            }
        }
    };

    CodeCountdown countdown;

    @Inject
    LoginSmsPresenter(BookService apiService, Gson gson) {
        this.apiService = apiService;
        this.gson = gson;
        // Field initialisers run before the constructor body, so listener is already set when it
        // is handed over here.
        countdown = new CodeCountdown(listener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A later startCountdown cancels this run before starting a new one, so only one timer is
        // active.
        countdown.start(60);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void cancelCountdown() {
        countdown.stop();
    }

    public void startCountdown() {
        countdown.start(60);
    }

    /**
     * Replays the latest countdown state so a view that missed messages can catch up.
     */
    public void refreshCountdown() {
        countdown.notifyState();
    }

    public void verifyCode(String phoneNumber, String verificationCode) {
        view.showLoadingDialog();
        Map<String, String> data = new HashMap<>();
        data.put("phoneNumber", phoneNumber);
        // The body looks like {"phoneNumber":"13812345678","verCode":"1234"}, with key order
        // following HashMap iteration.
        data.put("verCode", verificationCode);
        addSubscription(apiService.login(gson.toJson(data))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userInfo -> {
                    onVerifySuccess(userInfo);
                }, throwable -> {
                    onVerifyError(throwable);
                }));
    }

    private void onVerifySuccess(UserInfo userInfo) {
        RxBus.get().post("after_login", userInfo);
        view.dismissLoadingDialog();
        ((LoginActivity) view.getActivity()).getBackgroundDuration();
    }

    private void onVerifyError(Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
    }

    public void sendVerificationCode(String phoneNumber) {
        view.showLoadingDialog();
        Map<String, String> data = new HashMap<>();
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

    private void onSendCodeSuccess(String phone, Base base) {
        view.dismissLoadingDialog();
        // Only saves the number; the countdown is not restarted here.
        ReadConfig.getInstance().savePhoneNumber(phone);
    }

    private void onSendCodeError(Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
    }
}
