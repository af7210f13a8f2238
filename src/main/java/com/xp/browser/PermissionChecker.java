/*
 * Runs the app's runtime permission flow for external storage and phone state, and calls
 * BrowserActivity.initStatusBarHeight once nothing is left to ask for. requestPermissions sends
 * the system request under REQUEST_CODE, and the activity passes the result to
 * handlePermissionResult. That method sorts refused permissions into ones that can be asked again
 * and ones that need a settings screen, then shows one dialog for the most pressing group. Leaving
 * for settings sets pendingSettingsReturn, and onReturnFromSettings clears it and starts
 * requestPermissions again. The second button of either dialog finishes the activity.
 */
package com.xp.browser;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.hp.news.sdk.utils.support.PlatformUtils;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测
 */
public class PermissionChecker {

    private static final String TAG = "NecessaryPermissionChecker";

    /**
     * Requested when the OAID option is off; with it on, requestPermissions asks only for
     * STORAGE_PERMISSIONS.
     */
    private static String[] ALL_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Used both when requesting and when filtering results, so handlePermissionResult ignores
     * results that carry any other code.
     */
    private static int REQUEST_CODE = 1;

    /**
     * Dialog choices in handlePermissionResult: ACTION_REQUEST asks again through the system
     * dialog, ACTION_SETTINGS sends the user to a settings screen, and -1 there means neither.
     */
    private static int ACTION_REQUEST = 0;

    private static int ACTION_SETTINGS = 1;

    /**
     * Set only when the user taps through to a settings screen, so only that return triggers a new
     * request in onReturnFromSettings.
     */
    boolean pendingSettingsReturn;

    /**
     * Sorts each result into requestList or settingList, then picks one action by priority:
     * storage still askable, storage needing settings, phone state askable, phone state needing
     * settings. Example: storage denied with the rationale allowed and phone state denied with it
     * suppressed gives requestList = [READ, WRITE storage] and settingList = [READ_PHONE_STATE].
     * The first branch wins, so the storage text is shown and only requestList is asked again,
     * which leaves phone state to a later round.
     */
    public void handlePermissionResult(final BrowserActivity activity, final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            final List<String> requestList = new ArrayList<>();
            final List<String> settingList = new ArrayList<>();

            for (int i = 0; i < permissions.length; i++) {
                LogUtils.info(TAG, "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
                // 同意或者拒绝
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // 拒绝了该权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        settingList.add(permissions[i]);
                    } else {
                        requestList.add(permissions[i]);
                    }
                } else {
                    // 同意了该权限
                    if (ActivityCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        settingList.add(permissions[i]);
                    }
                }
            }

            // needsPhoneStatePermission decides phone state, not the result. While it holds,
            // READ_PHONE_STATE goes to settings even when just granted, for example while the IMEI
            // is still empty. When it does not hold, phone state is dropped from both lists, so it
            // can neither block startup nor prompt.
            if (needsPhoneStatePermission(activity)) {
                if (!settingList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    settingList.add(Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                settingList.remove(Manifest.permission.READ_PHONE_STATE);
                requestList.remove(Manifest.permission.READ_PHONE_STATE);
            }
            int action = -1;
            String assignTip = ToastUtils2.getString(R.string.permission_content);
            if (requestList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || requestList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                action = ACTION_REQUEST;
                assignTip = ToastUtils2.getString(R.string.permission_ext_storage_content);
            } else if (settingList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || settingList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                action = ACTION_SETTINGS;
                assignTip = ToastUtils2.getString(R.string.permission_ext_storage_content);
            } else if (requestList.contains(Manifest.permission.READ_PHONE_STATE)) {
                action = ACTION_REQUEST;
                assignTip = ToastUtils2.getString(R.string.permission_content);
            } else if (settingList.contains(Manifest.permission.READ_PHONE_STATE)) {
                action = ACTION_SETTINGS;
                assignTip = ToastUtils2.getString(R.string.permission_content);
            }

            if (action == ACTION_SETTINGS) {
                // 跳转到应用权限设置界面
                DialogUtil2.showDeepLinkPermissionDialog(activity, assignTip, new ButtonCallback() {
                    @Override
                    public void onClick(View view) {
                        pendingSettingsReturn = true;
                        // The device brand picks a vendor permission screen, and each of those
                        // openers falls back to the standard app details screen if its target
                        // cannot be started.
                        String brand = android.os.Build.BRAND;
                        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) { //若为小米手机，权限管理跳转
                            openMiuiPermissionEditor(view.getContext());
                        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
                            openMeizuSecurity(view.getContext());
                        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
                            openHuaweiManager(view.getContext());
                        } else {
                            activity.startActivity(createAppSettingsIntent());
                        }
                    }
                }, new ButtonCallback() {
                    @Override
                    public void onClick(View view) {
                        Activity actiVity = (Activity) view.getContext();
                        actiVity.finish();
                    }
                });
            } else if (action == ACTION_REQUEST) {
                // 再次请求权限
                DialogUtil2.showDeepLinkGotItDialog(activity, assignTip, new ButtonCallback() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = (Activity) view.getContext();
                        // Asks again only for the still-askable permissions; the result returns to
                        // handlePermissionResult under the same request code.
                        ActivityCompat.requestPermissions(activity, requestList.toArray(new String[requestList.size()]), REQUEST_CODE);
                    }
                }, new ButtonCallback() {
                    @Override
                    public void onClick(View view) {
                        Activity actiVity = (Activity) view.getContext();
                        actiVity.finish();
                    }
                });
            }
            // 权限都被允许时交由 activity 继续处理
            if (settingList.size() == 0 && requestList.size() == 0) {
                activity.initStatusBarHeight();
            }
        }
    }

    /**
     * True when phone state is not granted or the IMEI from PlatformUtils is empty or null, and
     * the OAID option is off; with OAID enabled it is always false.
     */
    private boolean needsPhoneStatePermission(BrowserActivity activity) {
        return (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED
                || "".equals(PlatformUtils.getImei(activity))
                || PlatformUtils.getImei(activity) == null)
                && !BrowserApplication.getInstance().isOaidEnable();
    }

    public void onReturnFromSettings(BrowserActivity activity) {
        // 从设置页回来,重新进行权限申请
        if (pendingSettingsReturn) {
            pendingSettingsReturn = false;
            requestPermissions(activity);
        }
    }

    /**
     * Above API 21 it requests only when a storage permission is missing or phone state is still
     * needed. Otherwise, and on API 21 and below, it goes straight to initStatusBarHeight.
     */
    public void requestPermissions(final BrowserActivity activity) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            // 根据权限检测是否需要进行权限申请
            boolean needsPhoneStatePermission = needsPhoneStatePermission(activity);
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || needsPhoneStatePermission) {
                if (BrowserApplication.getInstance().isOaidEnable()) {
                    ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, REQUEST_CODE);
                }
            } else {
                activity.initStatusBarHeight();
            }
        } else {
            // 有权限直接初始化
            activity.initStatusBarHeight();
        }

    }


    /**
     * Tries two permission editor activities of the vendor security app in turn, passing this
     * app's package name, and falls back to the standard app details screen when both fail to
     * start.
     */
    private void openMiuiPermissionEditor(Context context) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                final Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(intent);
            } catch (Exception e2) {
                context.startActivity(createAppSettingsIntent());
            }
        }
    }

    /**
     * Opens the vendor app security screen by action, with a fixed package name string as the
     * packageName extra; if starting it throws, it logs and falls back to the standard app details
     * screen.
     */
    private void openMeizuSecurity(Context context) {
        try {
            Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.putExtra("packageName", "com.lorlenix.browser");
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(createAppSettingsIntent());
        }
    }

    /**
     * Starts the vendor permission manager by explicit component in a new task, and falls back to
     * the standard app details screen on any exception.
     */
    private void openHuaweiManager(Context context) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(createAppSettingsIntent());
        }
    }

    /**
     * Builds the intent for this app's system details screen. On API 9 and above it uses the
     * details-settings action with a package: URI, and on API 8 and below the settings app's
     * installed-app screen. FLAG_ACTIVITY_NEW_TASK lets callers start it from a plain Context.
     */
    private Intent createAppSettingsIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", DeviceInfo2.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) { //2.2及以下
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", DeviceInfo2.getPackageName());
        }
        return intent;
    }

    //两个空的权限结果回调实现
    public static class EmptyPermissionResultA implements ActivityCompat.OnRequestPermissionsResultCallback {
        @Override
        public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        }
    }

    public static class EmptyPermissionResultB implements ActivityCompat.OnRequestPermissionsResultCallback {
        @Override
        public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        }
    }
}
