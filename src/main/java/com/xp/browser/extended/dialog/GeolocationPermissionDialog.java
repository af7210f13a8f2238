/*
 * Asks whether a web page's origin may use location and reports the answer to the WebView's
 * GeolocationPermissions callback. The base class supplies the title, remember check box and
 * button fields, and this class fills in the listeners that createListeners builds for it. Allow
 * or deny goes through respond, which reads the check box and shows a toast only when the choice
 * is remembered. respond then invokes the callback with the origin, the choice and the remember
 * flag.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.utils.BrowserSettings2;

/**
 * 申请位置信息权限提醒对话框
 */
public class GeolocationPermissionDialog extends AlertDialogBase {

    /**
     * Each dialog keeps the origin and callback it was constructed with and answers only those.
     */
    private GeolocationPermissions.Callback permissionCallback;

    private String origin;

    public GeolocationPermissionDialog(Context context, String origin, GeolocationPermissions.Callback callback) {
        super(context);
        this.origin = origin;
        this.permissionCallback = callback;
        // The remember box starts checked, so pressing a button without touching it makes the
        // choice persist. The base constructor must have created the box by now.
        rememberCheckBox.setChecked(true);
    }

    @Override
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    @Override
    public void createListeners() {
        buttonListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.negative) {
                    respond(false);
                } else if (id == R.id.positive) {
                    BrowserSettings2.setAgreeLocation();
                    respond(true);
                }
                self.dismiss();
            }

            private void respond(boolean isAllow) {
                // The box is read at click time, so its state at that moment decides both the
                // toast and the remember flag sent to the page.
                boolean isRemember = rememberCheckBox.isChecked();
                if (isRemember) {
                    showToast(isAllow);
                }
                permissionCallback.invoke(origin, isAllow, isRemember);
                GeolocationPermissionDialog.this.dismiss();
            }

            /**
             * 用户选择同意或者不同意申请地理位置权限对话框时弹出Toast
             *
             * @param isAllow
             */
            private void showToast(boolean isAllow) {
                int msgId;
                if (isAllow) {
                    msgId = R.string.geolocation_permissions_prompt_toast_allowed;
                } else {
                    msgId = R.string.geolocation_permissions_prompt_toast_disallowed;
                }
                Toast.makeText(BrowserApplication.getInstance(), msgId,
                        Toast.LENGTH_LONG).show();
            }
        };

        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps rememberChoice in step with the box when it is ticked directly.
                rememberChoice = isChecked;
            }
        };

        toggleListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping this view flips the stored flag and pushes it to the box so both agree.
                rememberChoice = !rememberChoice;
                rememberCheckBox.setChecked(rememberChoice);
            }
        };
    }
}
