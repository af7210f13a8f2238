/*
 * Drives phone binding. sendVerificationCode asks the server for an SMS code and, on success,
 * starts a 60-second CodeCountdown whose ticks and finish go to the view through the listener.
 * bindPhone takes the user record from the BookService, writes the phone number, type and code
 * into it, serialises it to JSON by hand and sends it to the login endpoint. Every request runs on
 * the io scheduler and is handled on the main thread, where each success and error handler
 * dismisses the loading dialog.
 */
package novel.ui.user.login;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.x.mvp.base.presenter.LifecyclePresenter;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

import novel.data.BusEvents;
import service.api.BookService;
import service.entity.Base;
import service.entity.user.UserInfo;

public class LoginBindPhonePresenter extends LifecyclePresenter<LoginBindPhoneFragment> {
    BookService apiService;
    CodeCountdown countdown;
    /**
     * Each callback skips the view when it is null, because the countdown posts on its own timer
     * regardless of the view's state.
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
    Gson gson;

    @Inject
    LoginBindPhonePresenter(BookService apiService, Gson gson) {
        this.apiService = apiService;
        // Built in the constructor, so the countdown's Handler binds to the Looper of the thread
        // that creates this presenter.
        countdown = new CodeCountdown(listener);
        this.gson = gson;
    }

    public void cancelCountdown() {
        countdown.stop();
    }

    /**
     * Replays the last countdown state through the listener, so the view can show the current
     * count or reset its button.
     */
    public void refreshCountdown() {
        countdown.notifyState();
    }

    /**
     * The body is a two-key JSON object such as {"type":"2","phoneNumber":"13812345678"}, with
     * type sent as a string.
     */
    public void sendVerificationCode(BusEvents.TaskEvent.TaskDetail task, String phone) {
        Map<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(task.type));
        data.put("phoneNumber", phone);
        // The request runs on the io scheduler, while both handlers run on the main thread named
        // by observeOn.
        addSubscription(apiService.sendVerificationCode(gson.toJson(data))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(base -> {
                    onSendCodeSuccess(base);
                }, throwable -> {
                    onSendCodeError(throwable);
                }));
    }

    private void onSendCodeSuccess(Base base) {
        view.dismissLoadingDialog();
        // Calling start again replaces any countdown still running, because start stops the
        // previous timer first.
        countdown.start(60);
    }

    private void onSendCodeError(Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
    }

    /**
     * Shows the loading dialog first; the success and error paths both dismiss it.
     */
    public void bindPhone(String phone, int type, String verCode, String token) {
        view.showLoadingDialog();
        // The data fields phoneNumber, type and verCode of the returned object are overwritten
        // before it is serialised.
        UserInfo userInfo = apiService.getUserInfo();
        userInfo.data.phoneNumber = phone;
        userInfo.data.type = String.valueOf(type);
        userInfo.data.verCode = verCode;

        // Ten fields are written in a fixed order, each but the last followed by a comma, giving a
        // shape such as {"unionid":"u","id":7,...,"sex":1}.
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        appendQuotedField(buffer, "unionid", userInfo.data.unionid, ",");
        // id, type and sex go out unquoted, so their text must already be valid JSON such as a
        // number; type always is one here because it comes from an int.
        appendRawField(buffer, "id", userInfo.data.id, ",");
        appendQuotedField(buffer, "avatar", userInfo.data.avatar, ",");
        appendQuotedField(buffer, "phoneNumber", userInfo.data.phoneNumber, ",");
        appendRawField(buffer, "type", userInfo.data.type, ",");
        appendQuotedField(buffer, "userName", userInfo.data.userName, ",");
        appendQuotedField(buffer, "verCode", userInfo.data.verCode, ",");
        appendQuotedField(buffer, "qqOpenId", userInfo.data.qqOpenId, ",");
        appendQuotedField(buffer, "weChatOpenId", userInfo.data.weChatOpenId, ",");
        // The null prefix adds no comma, which closes the field list before the brace.
        appendRawField(buffer, "sex", userInfo.data.sex + "", null);
        buffer.append("}");
        addSubscription(apiService.login(buffer.toString())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(userInfo1 -> {
                    onBindSuccess(userInfo1);
                }, throwable -> {
                    onBindError(throwable);
                }));
    }

    private void onBindSuccess(UserInfo userInfo) {
        // Posts the returned user info to RxBus subscribers of the after_login tag.
        RxBus.get().post("after_login", userInfo);
        view.dismissLoadingDialog();
        ((LoginActivity) view.getActivity()).getBackgroundDuration();
    }

    private void onBindError(Throwable throwable) {
        view.dismissLoadingDialog();
        view.showErrorMessage(throwable.getMessage());
    }

    // Writes "key":"value", escaping backslashes and quotes in the value, or "key":null for a null value
    private void appendQuotedField(StringBuffer buffer, String key, String value, String prefix) {
        buffer.append("\"");
        buffer.append(key);
        buffer.append("\"");
        buffer.append(":");
        buffer.append(value == null ? "" : "\"");
        // Backslashes are doubled before quotes are escaped, so x"y becomes x\"y; escaping quotes
        // first would double the added backslash and leave the quote bare.
        buffer.append(value == null ? null : value.replace("\\", "\\\\").replace("\"", "\\\""));
        buffer.append(value == null ? "" : "\"");
        // TextUtils.isEmpty treats null and an empty string alike, so either one suppresses the
        // separator.
        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }
    }

    // Writes "key":value with the value left unquoted
    private void appendRawField(StringBuffer buffer, String key, String value, String prefix) {
        buffer.append("\"");
        buffer.append(key);
        buffer.append("\"");
        buffer.append(":");
        // A null value is written as the bare text null.
        buffer.append(value);
        if (!TextUtils.isEmpty(prefix)) {
            buffer.append(prefix);
        }
    }
}
