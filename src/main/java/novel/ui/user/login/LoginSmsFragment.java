/*
 * Screen for entering the SMS code: it shows the phone number taken from ReadConfig, and a single
 * commit button either requests a code or logs in. When the button reads the login label, a click
 * verifies the typed code; any other label requests a new code and starts the presenter's
 * countdown. While the code field is empty, the countdown updates the label through showCountdown
 * and resetSmsButton.
 */
package novel.ui.user.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.mvp.R;
import com.x.mvp.base.view.fragment.BaseFragment2;
import com.x.mvp.utils.ColorfullTextUtil;
import novel.component.FragmentComponent;
import novel.data.ReadConfig;

public class LoginSmsFragment extends BaseFragment2<LoginSmsPresenter> {

    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.phoneEdit)
    ImageView phoneEdit;
    @BindView(R.id.sms)
    EditText sms;
    @BindView(R.id.commit)
    TextView commit;


    String phoneNumber;
    ColorfullTextUtil colorfulTextUtil = new ColorfullTextUtil("#D2D2D2", "#8B8B8B", "#D2D2D2");

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_sms;
    }

    @Override
    protected void initViews() {
        // Read each time the views are built, so the number shown and the number sent both come
        // from ReadConfig at that moment.
        phoneNumber = ReadConfig.getInstance().getPhoneNumber();
        phone.setText(colorfulTextUtil.formatSpanned("向 ", phoneNumber, " 发送验证码"));
        sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a code switches commit to the login label; clearing the field hands the
                // label back to the presenter through refreshCountdown.
                if (!TextUtils.isEmpty(sms.getText().toString())) {
                    commit.setText("登录");
                    commit.setEnabled(true);
                } else {
                    presenter.refreshCountdown();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.phoneEdit, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phoneEdit:
                break;
            case R.id.commit:
                // The button text acts as the mode switch: the login label is set by the watcher
                // only when a code has been typed.
                if ("登录".equals(commit.getText().toString())) {
                    presenter.verifyCode(phoneNumber, sms.getText().toString());
                } else {
                    presenter.sendVerificationCode(phoneNumber);
                    presenter.startCountdown();
                }
                break;
        }
    }

    public void showCountdown(int time) {
        // Updates only while no code is typed, so a typed code keeps the login label instead of
        // being overwritten by the countdown.
        if (TextUtils.isEmpty(sms.getText().toString())) {
            commit.setEnabled(false);
            commit.setText(String.format(getString(R.string.wait_time_format), time));
        }
    }

    public void resetSmsButton() {
        // With a code entered, the login label and the countdown are both left running.
        if (TextUtils.isEmpty(sms.getText().toString())) {
            commit.setEnabled(true);
            commit.setText(R.string.fetch_sms);
            presenter.cancelCountdown();
        }
    }
}
