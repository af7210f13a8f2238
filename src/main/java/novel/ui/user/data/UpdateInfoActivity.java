/*
 * One-line text editor that PersonDataActivity uses for the nickname. It reads its title and
 * starting text from intent extras and accepts only Chinese characters, letters and digits, up to
 * 15 characters. The confirm button is enabled only while the field is non-empty. Confirming
 * returns the trimmed text under the "result" extra with RESULT_OK, and going back finishes with
 * no result.
 */
package novel.ui.user.data;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.x.mvp.R;
import com.x.mvp.appbar.AppBarFragment;
import com.x.mvp.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateInfoActivity extends BaseActivity {

    @BindView(R.id.etInputText)
    EditText etInputText;
    @BindView(R.id.tv_update_user_nickname)
    TextView tv_update_user_nickname;

    /**
     * Extra keys shared with PersonDataActivity; the caller sets EXTRA_TYPE, but nothing here
     * reads it.
     */
    static String EXTRA_TYPE = "afferent";//请求类型
    static String EXTRA_TITLE = "title";//标题
    static String EXTRA_TEXT = "text";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBarFragment appBarFragment = new AppBarFragment()
                .setBackClickListener(view -> onBackClick(view))
                .setBackground(R.color.white)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setBackIcon(R.drawable.ic_back_black);

        appBarFragment.setArguments(AppBarFragment.buildArguments(1, ""));
        getSupportFragmentManager().beginTransaction().replace(R.id.appbar_container, appBarFragment).commit();

        etInputText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        // Puts the cursor after the prefilled text, so "abc" leaves it at index 3.
        etInputText.setSelection(etInputText.getText().toString().length());

        // Keeps the soft keyboard shown when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // 拒绝匹配该正则的输入并提示
        InputFilter inputFilter = new InputFilter() {
            // anything but Chinese, English letters and digits, as the message below says
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern matches any single character outside the allowed set; one such
                // character rejects the whole insertion, so pasting "ab!" inserts nothing, not
                // "ab".
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    showToast("只能输入汉字,英文，数字");
                    // Returning "" drops the new text, and returning null keeps it as typed.
                    return "";
                }
                return null;
            }
        };

        // The character filter runs before the 15-character limit, so a rejected insertion never
        // counts toward the length.
        etInputText.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(15)});

        etInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so clearing the field disables the button and typing
                // enables it again; the listener is added after the prefill, so the starting state
                // comes from the layout.
                tv_update_user_nickname.setEnabled(!TextUtils.isEmpty(s));
                tv_update_user_nickname.setClickable(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @OnClick(R.id.tv_update_user_nickname)
    public void onClick() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Stored under "result", the key PersonDataActivity reads back.
        bundle.putString("result", etInputText.getText().toString().trim());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

}
