/*
 * Static entry points that build, show and dismiss the settings and prompt dialogs. Each show
 * method creates a new dialog, fills its title, message or list and its buttons, then calls
 * createDialog().show(). The last instance of each kind is held in a static field so that a later
 * dismiss call can reach it. The list dialogs preselect the row from the stored setting through
 * SettingUtil, and the positive listener receives the chosen row index or the button click.
 */
package com.news.sdk.dialog;

import android.content.Context;

import com.news.sdk.R;

public class DialogUtil {
    /**
     * Each field holds only the most recent dialog of its kind. A second show call replaces the
     * reference without closing the earlier dialog, except in showUpgradeDialog.
     */
    private static AdapterDialog sFontSizeDialog;
    private static AdapterDialog sMobileImageDialog;
    private static TextViewDialog sDownloadAdNativeDialog;
    private static TextViewDialog sUpgradeDialog;
    private static TextViewDialog sCleanCacheDialog;

    public static void showFontSizeDialog(Context context,
                                          LYDialogListener positiveListener) {
        sFontSizeDialog = new AdapterDialog(context);
        sFontSizeDialog.initListView(new FontSizeAdapter(context));
        sFontSizeDialog.setTitle(R.string.setting_fontsize);
        sFontSizeDialog
                .setPositiveButton(R.string.dialog_confirm, positiveListener);
        // Preselects the stored font size: a stored value of 125 gives position 2.
        sFontSizeDialog.initPosition(SettingUtil.getFontSizePosition());
        sFontSizeDialog.createDialog().show();
    }

    public static void dismissFontSizeDialog() {
        // The null check covers calls made before any font dialog was shown.
        if (sFontSizeDialog != null && sFontSizeDialog.isShowing()) {
            sFontSizeDialog.dismiss();
        }
    }

    public static void showSearchEngineDialog(Context context,
                                              LYDialogListener positiveListener) {
        sMobileImageDialog = new AdapterDialog(context);
        // The search engine dialog lists the mobile image choices and preselects the stored mobile
        // image index.
        sMobileImageDialog.initListView(new MobileImageAdapter(context));
        sMobileImageDialog.setTitle(R.string.setting_search_engine);
        sMobileImageDialog.setPositiveButton(R.string.dialog_confirm,
                positiveListener);
        sMobileImageDialog.initPosition(SettingUtil.getMobileImagePosition());
        sMobileImageDialog.createDialog().show();
    }

    public static void dismissSearchEngineDialog() {
        if (sMobileImageDialog != null && sMobileImageDialog.isShowing()) {
            sMobileImageDialog.dismiss();
        }
    }

    public static void showDownloadAdNativeDialog(Context context,
                                                  LYDialogListener positiveListener) {
        sDownloadAdNativeDialog = new TextViewDialog(context);
        sDownloadAdNativeDialog.setTitle(R.string.download_ad_native_title);
        sDownloadAdNativeDialog
                .setMessage(R.string.download_ad_native_dialog_msg);
        sDownloadAdNativeDialog.setNegativeButton(R.string.dialog_cancel, null);
        sDownloadAdNativeDialog.setPositiveButton(R.string.dialog_confirm,
                positiveListener);
        sDownloadAdNativeDialog.createDialog().show();
    }

    /**
     * Closes the download ad dialog held in sDownloadAdNativeDialog.
     */
    public static void dismissClearDataDialog() {
        if (sDownloadAdNativeDialog != null
                && sDownloadAdNativeDialog.isShowing()) {
            sDownloadAdNativeDialog.dismiss();
        }
    }


    public static void showUpgradeDialog(Context context,
                                         LYDialogListener positiveListener, String msg) {
        // Closes any showing upgrade dialog first, so repeated calls leave only one on screen.
        dismissUpgradeDialog();
        sUpgradeDialog = new TextViewDialog(context);
        sUpgradeDialog.setTitle(R.string.upgrade_install_title);
        sUpgradeDialog.setMessageAlignLeft();
        // Takes the message text directly, unlike the other dialogs, which use string resources.
        sUpgradeDialog.setMessage(msg);
        sUpgradeDialog.setNegativeButton(R.string.dialog_cancel, null);
        sUpgradeDialog.setPositiveButton(
                R.string.upgrade_start_upgrade,
                positiveListener);
        sUpgradeDialog.createDialog().show();
    }

    public static void dismissUpgradeDialog() {
        if (sUpgradeDialog != null && sUpgradeDialog.isShowing()) {
            sUpgradeDialog.dismiss();
        }
    }

    public static void showCleanCachaDialog(Context context,
                                            LYDialogListener positiveListener) {
        // Built and shown like the download prompt, with its own title and message.
        sCleanCacheDialog = new TextViewDialog(context);
        sCleanCacheDialog.setTitle(R.string.setting_clean_cache);
        sCleanCacheDialog.setMessage(R.string.setting_clean_cache_dialog_msg);
        sCleanCacheDialog.setNegativeButton(R.string.dialog_cancel, null);
        sCleanCacheDialog.setPositiveButton(R.string.dialog_confirm,
                positiveListener);
        sCleanCacheDialog.createDialog().show();
    }
}
