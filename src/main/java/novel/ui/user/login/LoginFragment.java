/*
 * First login step: the user enters a phone number, and the next button asks the presenter to send
 * a verification code. A text watcher shows the clear button whenever the field has text and
 * enables next only for a valid number. It also cuts input to 11 characters. A separate link opens
 * the service agreement page in the in-app browser.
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
import com.x.mvp.appbrowser.AppBrowserActivity;
import com.x.mvp.base.view.fragment.BaseFragment2;
import novel.component.FragmentComponent;

public class LoginFragment extends BaseFragment2<LoginPresenter> {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.clear)
    View clear;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.wxLogin)
    TextView wxLogin;


    public LoginFragment() {
    }

    @Override
    protected void initComponent() {
        ((FragmentComponent) getFragmentComponent()).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews() {
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the first digit shows clear but leaves next disabled until
                // isValidPhone accepts the whole number; emptying the field hides clear again.
                if (!TextUtils.isEmpty(phone.getText())) {
                    clear.setVisibility(View.VISIBLE);
                    if (LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                        next.setEnabled(true);
                    } else {
                        next.setEnabled(false);
                    }
                } else {
                    clear.setVisibility(View.GONE);
                    next.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(phone.getText())) {
                    String body = phone.getText().toString();
                    // Same 11-character cap as the bind-phone screen; setText re-enters this
                    // watcher with text that is already short enough.
                    if (body.length() > 11) {
                        phone.setText(body.substring(0, 11));
                        phone.setSelection(11);
                    }
                }
            }
        });
    }

    @OnClick({R.id.wxLogin, R.id.qqLogin, R.id.next, R.id.clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wxLogin:
                break;
            case R.id.qqLogin:
                break;
            case R.id.next:
                // Checked again at click time, so only a number that passes isValidPhone reaches
                // the presenter.
                if (LoginActivityPresenter.isValidPhone(phone.getText().toString())) {
                    presenter.sendVerificationCode(phone.getText().toString());
                } else {
                    showErrorMessage("请输入正确号码");
                }
                break;
            case R.id.clear:
                // Emptying the field also makes the watcher hide this button and disable next.
                phone.setText("");
                break;
        }
    }

    @OnClick(R.id.gotoAgree)
    public void gotoAgree() {
        AppBrowserActivity.startWithUrl(getContext(), "http://books.example/Reg/service.html");
    }
}
