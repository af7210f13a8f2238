/*
 * Form panel for adding a custom online app from a typed title and address, with an option to also
 * place it on the desktop. The constructor builds the whole view tree once, and getView hands it
 * out. A tap on the submit button runs submit. Submit stops on a blank field or a rejected
 * address. Otherwise it saves through BookmarkUtils, logs statistics events, shows a success
 * toast, hides the keyboard and finishes the activity.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.utils.BookmarkUtils;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.widget.LYValidatorEditText;

public class AddOnlineAppCustomPanel extends BasePanel {

    private Activity activity;

    private EditText titleEdit;

    private LYValidatorEditText addressEdit;

    private CheckBox desktopCheckBox;

    private Button submitButton;
    private InputMethodManager inputMethodManager;
    private View rootView;

    public AddOnlineAppCustomPanel(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setEditMode(boolean edit) {
        // Only leaving edit mode has an effect: the soft keyboard is closed. Entering edit mode
        // does nothing.
        if (!edit) {
            hideKeyboard();
        }
    }

    @Override
    public void updateEmptyState() {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onRelease() {

    }

    private void initView() {
        rootView = inflater.inflate(R.layout.add_online_app_custom,null);
        titleEdit = (EditText) rootView.findViewById(R.id.bookmark_title);
        addressEdit = (LYValidatorEditText) rootView.findViewById(R.id.bookmark_address);
        desktopCheckBox = (CheckBox) rootView.findViewById(R.id.add_to_desktop);
        submitButton = (Button) rootView.findViewById(R.id.add_to_online_app);
        inputMethodManager = getInputMethodManager(activity);
        submitButton.setOnClickListener(clickListener);
    }

    private InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideKeyboard() {
        if (inputMethodManager != null && titleEdit != null) {
            // The keyboard is hidden by window token, and the title field is used to get the token
            // of the panel's window.
            inputMethodManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submit();
        }
    };

    private void submit() {
        // validateInput returns true when something is missing, so true here means stop; a toast
        // has already named the field.
        if (validateInput()) {
            return;
        }
        if (isAddressInvalid()) {
            addressEdit.requestFocus();
            return;
        }
        saveBookmark();
        Toast.makeText(activity, R.string.add_to_onlineapp_success, Toast.LENGTH_SHORT).show();
        hideKeyboard();
        activity.finish();
    }

    private boolean validateInput() {
        // Both fields are trimmed before checking, so a title of only spaces counts as empty. The
        // title is checked first, so when both are blank only its toast shows.
        String title = getTitleText().trim();
        String url = getAddressText().trim();
        boolean result = false;
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(activity, R.string.bookmark_needs_title, Toast.LENGTH_SHORT).show();
            result = true;
        } else if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, R.string.bookmark_needs_url, Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    private String getTitleText() {
        return titleEdit.getText().toString();
    }

    private String getAddressText() {
        return addressEdit.getText().toString();
    }

    /**
     * 书签地址校验.
     * 如果输入地址以 .mht 结尾, 不检查.
     */
    private boolean isAddressInvalid() {
        boolean result = false;
        String inputUrl = addressEdit.getText().toString();
        // An address ending in .mht passes without asking the validator; any other address is
        // judged by LYValidatorEditText.isValid.
        if (!TextUtils.isEmpty(inputUrl) && inputUrl.endsWith(".mht")) {
            result = false;
        } else {
            result = !addressEdit.isValid();
        }
        return result;

    }

    private void saveBookmark() {
        // The raw field text is saved here, not the trimmed values that were checked.
        BookmarkUtils.addToOnlineApp(activity, getTitleText(), getAddressText());
        Statistics2.onEvent(activity, "onlineapp_custom");
        // 添加到桌面.
        if (desktopCheckBox.isChecked()) {
            // The desktop shortcut uses the same title and address as the saved app and logs its
            // own statistics event.
            BookmarkUtils.addToDesktop(
                    (Context) activity,
                    getTitleText(),
                    getAddressText());
            Statistics2.onEvent(
                    activity,
                    "onlineapp_custom_desktop");
        }
    }
}
