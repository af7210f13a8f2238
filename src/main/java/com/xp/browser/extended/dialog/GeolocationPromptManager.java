/*
 * Keeps at most one geolocation prompt in a static field and builds each new
 * GeolocationPermissionDialog with a message that names the requesting origin. Every shown dialog
 * is registered with DialogManager. A shared dismiss listener removes it again, so that list
 * follows what is on screen. A new request first closes the prompt still showing, then replaces
 * the field.
 */
package com.xp.browser.extended.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.GeolocationPermissions;

import com.xp.browser.BrowserApplication;
import com.xp.browser.R;
import com.xp.browser.utils.DialogManager;

/**
 * 位置信息请求管理器
 * 
 */
public class GeolocationPromptManager {

    // 当前的权限对话框
	private static GeolocationPermissionDialog permissionDialog;

    private static final String HTTP_SCHEME = "http";

    private static final String SCHEME_SEPARATOR = ":";

    /**
     * Shared by every prompt. It removes any BaseDialog from DialogManager when dismissed,
     * whatever caused the dismiss.
     */
    private static DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (dialog instanceof BaseDialog) {
                DialogManager.getInstance().removeDialog((BaseDialog) dialog);
            }
        }
    };

    /**
     * 显示申请位置信息权限的对话框
     * 
     * @param origin
     *            发起请求的地址
     * @param callback
     *            权限回调响应
     */
    public static void showPrompt(Context context, String origin, GeolocationPermissions.Callback callback) {
        // Only the latest prompt is kept, so an earlier one is closed first.
        dismissPrompt();
        permissionDialog = new GeolocationPermissionDialog(context, origin, callback);
        String message = buildMessage(origin);
        permissionDialog.setTitleText(message);
        permissionDialog.setRememberText(R.string.geolocation_permissions_prompt_remember);
        permissionDialog.setNegativeButton(R.string.geolocation_permissions_prompt_dont_share, null);
        permissionDialog.setPositiveButton(R.string.geolocation_permissions_prompt_share, null);
        permissionDialog.setOnDismissListener(dismissListener);
        // Registered after show, and the dismiss listener set above undoes the registration.
        permissionDialog.build().show();
        DialogManager.getInstance().addDialog(permissionDialog);
    }
    
    /**
     * 隐藏申请位置信息权限的对话框
     */
    public static void dismissPrompt() {
        // Only a showing dialog is closed. The field keeps the old reference until the next
        // showPrompt replaces it.
        if (permissionDialog != null && permissionDialog.isShowing()) {
        	permissionDialog.dismiss();
        }
    }
    
    private static void clearPrompt() {
    	if (permissionDialog != null) {
    	    permissionDialog = null;
        }
    }

    /**
     * 拼接Message文本
     * 
     * @param origin
     *            发起请求的地址
     */
    private static String buildMessage(String origin) {
        try {
            Uri uri = Uri.parse(origin);
            if (uri.getScheme().startsWith(HTTP_SCHEME)) {
                origin = origin.split(SCHEME_SEPARATOR, 2)[1].substring(2);
            }
        } catch (Exception exception) {
            // ignore
        }
        // The message resource takes the origin, shortened or not, as its format argument.
        String message = String.format(BrowserApplication.getInstance()
				.getResources().getString(
						R.string.geolocation_permissions_prompt_message),
				origin);
        return message;
    }

}
