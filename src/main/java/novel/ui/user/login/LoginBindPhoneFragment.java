/*
 * Links a phone number to a login: the user types a number, requests an SMS code, enters it and
 * presses bind. Two text watchers switch the fetch-code and bind buttons on and off from the field
 * contents, and they cap the phone field at 11 characters. The login detail from the activity's
 * bus event is stored by setLoginInfo and forwarded on both presenter calls. The presenter drives
 * the fetch-code label through showCountdown and resetSmsButton.
 */
package novel.ui.user.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;
import novel.component.FragmentComponent;
import novel.data.BusEvents;

public class LoginBindPhoneFragment extends BaseFragment2<LoginBindPhonePresenter> {
    @BindView(R.id.getSms)
    TextView getSms;
    @BindView(R.id.sms)
    EditText sms;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.bind)
    TextView bind;

    /**
     * Must be set through setLoginInfo before bind is pressed, since its type and label are read
     * there.
     */
    BusEvents.TaskEvent.TaskDetail loginInfo;

    public LoginBindPhoneFragment() {
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_bind_phone;
    }

    @Override
    protected void initViews() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bind needs a valid phone and a non-empty code, so it is switched on from
                // whichever field completes the pair.
                if (!TextUtils.isEmpty(phone.getText())) {
                    if (LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                        getSms.setEnabled(true);
                        if (!TextUtils.isEmpty(sms.getText().toString()))
                            bind.setEnabled(true);
                    } else {
                        getSms.setEnabled(false);
                    }
                } else {
                    getSms.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting a 13-digit string keeps its first 11 digits and moves the
                // cursor to the end; setText re-enters this watcher with 11 characters, which are
                // not trimmed again.
                if (!TextUtils.isEmpty(phone.getText())) {
                    String body = phone.getText().toString();
                    if (body.length() > 11) {
                        phone.setText(body.substring(0, 11));
                        phone.setSelection(11);
                    }
                }
            }
        });

        // The phone is checked here as well, so a code typed while the number is still invalid
        // leaves bind disabled.
        sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(sms.getText())) {
                    if (LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                        bind.setEnabled(true);
                    } else {
                        bind.setEnabled(false);
                    }
                } else {
                    bind.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setLoginInfo(BusEvents.TaskEvent.TaskDetail detail) {
        loginInfo = detail;
    }

    @OnClick({R.id.getSms, R.id.bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getSms:
                // Checked again at click time, so the presenter only gets a number that passes
                // isValidPhone.
                if (LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                    presenter.sendVerificationCode(loginInfo, phone.getText().toString());
                } else {
                    showErrorMessage("请输入手机号码");
                }
                break;
            case R.id.bind:
                // The phone error is reported first; an empty code gets its own message only when
                // the phone is valid.
                if (!LoginActivityPresenter.isValidPhone(phone.getText().toString()) ||
                        TextUtils.isEmpty(sms.getText().toString())) {
                    if (!LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                        showErrorMessage("请输入手机号码");
                    } else if (TextUtils.isEmpty(sms.getText().toString())) {
                        showErrorMessage("请输入验证码");
                    }
                } else
                    presenter.bindPhone(phone.getText().toString(), loginInfo.type,
                            sms.getText().toString(), loginInfo.label);
                break;
        }
    }

    /**
     * Takes the seconds left and shows them through wait_time_format, but only while the code
     * field is empty; once a code is typed, the button is left alone.
     */
    public void showCountdown(int time) {
        if (TextUtils.isEmpty(sms.getText().toString())) {
            getSms.setEnabled(false);
            getSms.setText(String.format(getString(R.string.wait_time_format), time));
        }
    }

    public void resetSmsButton() {
        // With a code already entered, the reset is skipped and the presenter's countdown is not
        // cancelled.
        if (TextUtils.isEmpty(sms.getText().toString())) {
            getSms.setEnabled(true);
            getSms.setText(R.string.fetch_sms);
            presenter.cancelCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the presenter bring the countdown label up to date each time the fragment resumes.
        presenter.refreshCountdown();
    }
}
