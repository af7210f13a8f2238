/*
 * Builds, shows and dismisses the browser's confirmation, choice and prompt dialogs through static
 * helpers that callers use without an instance. Most dialogs follow one pattern. A show method
 * creates a new dialog for the given Context, sets its title, message and buttons, and calls
 * build().show(). It then keeps the dialog in a static field, which the matching dismiss method,
 * dismissAllDialogs and releaseDialogs read later. The WebView JavaScript alert, confirm and
 * prompt dialogs are not kept in fields; they answer their JsResult through small listener classes
 * and are tracked in DialogManager, so dismissJsDialogs can close them together.
 */
package com.xp.browser.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.extended.dialog.AlertDialogBase;
import com.xp.browser.extended.dialog.BaseDialog;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.dialog.GeolocationPromptManager;
import com.xp.browser.extended.dialog.JsPromptDialog;
import com.xp.browser.extended.dialog.ListDialog;
import com.xp.browser.extended.dialog.MessageDialog;
import com.xp.browser.extended.dialog.ProgressDialog2;
import com.xp.browser.extended.dialog.ProtocolDialog;
import com.xp.browser.view.LYWebView;
import com.xp.browser.view.Tab;
import com.xp.browser.view.adapter.SearchEngineAdapter;
import com.xp.browser.view.adapter.SearchEngineAdapter2;
import com.xp.browser.view.adapter.SearchEngineAdapter3;
import com.xp.browser.widget.PopupMenuHelper;

/**
 * Every field is static, so each one holds the dialog from the most recent show call, whichever
 * screen made it. For most dialogs a second show call replaces the reference, and the dismiss
 * methods can then no longer reach the earlier dialog.
 */
public class DialogUtil2 {
	
	/** 退出提示框 */
	private static AlertDialogBase quitDialog;
	
	/** 搜索引擎提示框 */
	private static ListDialog searchEngineDialog;
	
	/** 字体大小提示框 */
	private static ListDialog fontSizeDialog;
	
	/** 选择UA提示框 */
	private static ListDialog userAgentDialog;
	/** 清除数据提示框*/
	private static MessageDialog clearDataDialog;
	 /**  DeeplinkPermission提示框*/
	private static MessageDialog deepLinkPermissionDialog;
	/** DeeplinkGotIt提示框*/
	private static MessageDialog deepLinkGotItDialog;
	
	/** 同步书签提示框*/
	private static MessageDialog syncBookmarksDialog;
	
	/** 同步历史 提示框 */
	private static MessageDialog syncHistoryDialog;
	
	/** 重置默认设置提示框*/
	private static MessageDialog resetSettingsDialog;

	/**
	 * Delete confirmation whose message depends on whether a folder is being deleted; read by
	 * showDeleteDialog, dismissDeleteDialog and the bulk helpers.
	 */
	private static MessageDialog deleteDialog;
	
	/** 清空历史记录列表 */
	private static MessageDialog emptyHistoryDialog;
	
	/** 下载时，打开或下载弹出框 */
	private static MessageDialog downloadOpenDialog;
	
	/** 流量提示框 */
	private static MessageDialog downloadFlowDialog;
	
	/** 下载对话框 */
	private static MessageDialog downloadDialog;
	
	/** 升级下载框 */
	private static MessageDialog upgradeDialog;
	
	private static MessageDialog spareDialog;
	
	/** 重复书签确认对话框 */
	private static MessageDialog duplicateBookmarkDialog;
	
	/** 清除离线网页确认对话框 */
	private static MessageDialog emptyOfflineDialog;
	
	/**
	 * Delete-selected confirmation with the fixed item message, kept apart from deleteDialog so
	 * each can be dismissed on its own.
	 */
	private static MessageDialog deleteChooseDialog;
	
	/** 离线打开提示框 */
	private static MessageDialog offlineOpenDialog;
	
	/** 浏览记录删除历史记录确认对话框 */
	private static MessageDialog deleteRecordDialog;
	
	/**
	 * File delete confirmation built on AlertDialogBase, which carries check box text in addition
	 * to the title and buttons.
	 */
	private static AlertDialogBase deleteFileDialog;
	
	/**
	 * Clear-download-tasks confirmation, also an AlertDialogBase with check box text.
	 */
	private static AlertDialogBase emptyTaskDialog;
	
	/** 修改文件后缀 */
	private static MessageDialog modifyPathDialog;

	/** 关闭全部标签页提示框 */
	private static MessageDialog closeAllTabsDialog;
	
	/** url跳转 */
	private static MessageDialog deepLinkDialog;

	/** 原生广告提示框 */
	private static MessageDialog nativeAdDialog;

	/** 清除搜索缓存提示框 */
	private static MessageDialog clearSearchCacheDialog;
	
	/** 启动提示框 */
	private static ProtocolDialog splashPromptDialog;

	/********************************************************************************************************************************************************
	 *                                                              BrowserDialog                                                                           
	 ********************************************************************************************************************************************************/
	
	/** 显示退出提示框  */
	public static void showQuitDialog(Activity mActivity, ButtonCallback mCallBack) {
		// A new dialog is created on every call, so its check box starts fresh each time. The
		// cancel button is given a null callback, so only the exit button reaches the caller
		// through mCallBack.
		quitDialog = new AlertDialogBase(mActivity);
		quitDialog.setTitle(R.string.quit_clear_record_dialog_title);
		quitDialog.setCheckBoxText(R.string.quit_clear_record_checkbox_description); 
		quitDialog.setNegativeButton(R.string.dialog_cancel, null);
		quitDialog.setPositiveButton(R.string.dialog_exit, mCallBack);
		quitDialog.build().show();
	}
	
	/** 隐藏退出提示框 */
	public static void dismissQuitDialog() {
		// Both checks are needed. The field is null before the first show, and dismiss is skipped
		// when the dialog is no longer on screen. The same guard appears in the other dismiss
		// methods.
		if(quitDialog != null && quitDialog.isShowing()) {
			quitDialog.dismiss();
		}
	}
	
	/** 显示搜索引擎列表对话框 */
	public static void showSearchEngineDialog(Context mContext, ButtonCallback mCallBack) {
		searchEngineDialog = new ListDialog(mContext);
		searchEngineDialog.setAdapter(new SearchEngineAdapter(mContext));
		searchEngineDialog.setTitle(R.string.setting_search_engine);
		searchEngineDialog.setNegativeButton(R.string.dialog_cancel, null);
		searchEngineDialog.setPositiveButton(R.string.confirm, mCallBack);
		// The saved index from BrowserSettings3 is passed as the selected position, so the list
		// opens on the current search engine and not on the first row.
		int position = BrowserSettings3.getSearchEngineIndex();
		searchEngineDialog.setSelectedPosition(position);
		searchEngineDialog.build().show();
	}
	
	/** 隐藏搜索引擎列表对话框 */
	public static void dismissSearchEngineDialog() {
		if(searchEngineDialog != null && searchEngineDialog.isShowing()) {
			searchEngineDialog.dismiss();
		}
	}
	
	/** 显示字体大小选择对话框 */
	public static void showFontSizeDialog(Context mContext, ButtonCallback mCallBack) {
		fontSizeDialog = new ListDialog(mContext);
		fontSizeDialog.setAdapter(new SearchEngineAdapter3(mContext));
		fontSizeDialog.setTitle(R.string.setting_font_size);
		fontSizeDialog.setNegativeButton(R.string.dialog_cancel, null);
		fontSizeDialog.setPositiveButton(R.string.confirm, mCallBack);
		// Same flow as the search engine list: the saved font size index becomes the selected
		// position before build().
		int position = BrowserSettings3.getFontSizeIndex();
		fontSizeDialog.setSelectedPosition(position);
		fontSizeDialog.build().show();
	}
	
	/** 隐藏字体大小选择对话框 */
	public static void dismissFontSizeDialog() {
		if(fontSizeDialog != null && fontSizeDialog.isShowing()) {
			fontSizeDialog.dismiss();
		}
	}
	
	/** 显示浏览模式对话框 */
	public static void showUserAgentDialog(Context mContext, ButtonCallback mCallBack) {
		userAgentDialog = new ListDialog(mContext);
		userAgentDialog.setAdapter(new SearchEngineAdapter2(mContext));
		userAgentDialog.setTitle(R.string.setting_browser_ua);
		userAgentDialog.setNegativeButton(R.string.dialog_cancel, null);
		userAgentDialog.setPositiveButton(R.string.confirm, mCallBack);
		// The saved user agent index picks the starting row; SearchEngineAdapter2 supplies the
		// rows.
		int position = BrowserSettings3.getUserAgentIndex();
		userAgentDialog.setSelectedPosition(position);
		userAgentDialog.build().show();
	}
	
	/** 隐藏浏览模式对话框 */
	public static void dismissUserAgentDialog() {
		if(userAgentDialog != null && userAgentDialog.isShowing()) {
			userAgentDialog.dismiss();
		}
	}
	
	/** 显示清除数据提示框 */
	public static void showClearDataDialog(Context mContext, ButtonCallback mCallBack) {
		clearDataDialog = new MessageDialog(mContext);
		clearDataDialog.setTitle(R.string.clear_data_title);
		clearDataDialog.setMessage(R.string.clear_data_dialog_msg);
		clearDataDialog.setNegativeButton(R.string.dialog_cancel, null);
		// Only the clear button is wired to the caller's callback; the cancel button is given
		// null.
		clearDataDialog.setPositiveButton(R.string.dialog_clear_up, mCallBack);
		clearDataDialog.build().show();
	}
	
	/** 隐藏清除数据提示框 */
	public static void dismissClearDataDialog() {
		if(clearDataDialog != null && clearDataDialog.isShowing()) {
			clearDataDialog.dismiss();
		}
	}
	
	/** 
	 * DeeplinkPermission提示框
	 * str:提示消息
	 * */
	public static void showDeepLinkPermissionDialog(Context mContext, String str, ButtonCallback mCallBack, ButtonCallback mCallBack2) {
		deepLinkPermissionDialog = new MessageDialog(mContext);
		// Not cancelable, so the back key cannot close it and the user has to press a button. Both
		// buttons report back: mCallBack2 for cancel and mCallBack for the permission setting
		// button.
		deepLinkPermissionDialog.setCancelable(false);
		deepLinkPermissionDialog.setTitle(R.string.dialog_deep_link_tip_title);
		// setMessageText takes the caller's string directly, while the resource-based dialogs in
		// this class use setMessage with an id.
		deepLinkPermissionDialog.setMessageText(str);
		deepLinkPermissionDialog.setNegativeButton(R.string.dialog_cancel, mCallBack2);
		deepLinkPermissionDialog.setPositiveButton(R.string.permission_setting, mCallBack);
		deepLinkPermissionDialog.build().show();
	}
	
	/** 
	 * 隐藏DeeplinkPermission提示框
	 * */
	public static void dismissDeepLinkPermissionDialog() {
		if(deepLinkPermissionDialog != null && deepLinkPermissionDialog.isShowing()) {
			deepLinkPermissionDialog.dismiss();
		}
	}
	
	/** 
	 * DeeplinkGotIt提示框
	 * str:提示消息
	 * */
	public static void showDeepLinkGotItDialog(Context mContext, String str, ButtonCallback mCallBack, ButtonCallback mCallBack2) {
		deepLinkGotItDialog = new MessageDialog(mContext);
		// Same non-cancelable layout as the permission dialog, but the positive button carries the
		// got-it label instead of the setting label.
		deepLinkGotItDialog.setCancelable(false);
		deepLinkGotItDialog.setTitle(R.string.dialog_deep_link_tip_title);
		deepLinkGotItDialog.setMessageText(str);
		deepLinkGotItDialog.setNegativeButton(R.string.dialog_cancel, mCallBack2);
		deepLinkGotItDialog.setPositiveButton(R.string.permission_gotit, mCallBack);
		deepLinkGotItDialog.build().show();
	}
	
	/** 
	 * 隐藏DeeplinkGotIt提示框
	 * */
	public static void dismissDeepLinkGotItDialog() {
		if(deepLinkGotItDialog != null && deepLinkGotItDialog.isShowing()) {
			deepLinkGotItDialog.dismiss();
		}
	}
	
	/** 同步书签提示框 */
	public static void showSyncBookmarksDialog(Context mContext, ButtonCallback mCallBack) {
		syncBookmarksDialog = new MessageDialog(mContext);
		// Neither the back key nor a touch outside closes it, so the two buttons are the user's
		// only way out; cancel carries no callback.
		syncBookmarksDialog.setCancelable(false);
		syncBookmarksDialog.setCanceledOnTouchOutside(false);
		syncBookmarksDialog.setTitle(R.string.setting_sync_bookmarks);
		syncBookmarksDialog.setMessage(R.string.sync_bookmarks_dialog_msg);
		syncBookmarksDialog.setNegativeButton(R.string.dialog_cancel, null);
		syncBookmarksDialog.setPositiveButton(R.string.dialog_confirm, mCallBack);
		syncBookmarksDialog.build().show();
	}
	
	/** 隐藏同步书签提示框 */
	public static void dismissSyncBookmarksDialog() {
		if(syncBookmarksDialog != null && syncBookmarksDialog.isShowing()) {
			syncBookmarksDialog.dismiss();
		}
	}
	
	/** 显示历史记录同步确认对话框 */
	public static void showSyncHistoryDialog(Context mContext, ButtonCallback mCallBack) {
		syncHistoryDialog = new MessageDialog(mContext);
		// Same locking as the bookmark sync dialog: no back-key cancel and no touch-outside close.
		syncHistoryDialog.setCancelable(false);
		syncHistoryDialog.setCanceledOnTouchOutside(false);
		syncHistoryDialog.setTitle(R.string.setting_sync_history);
		syncHistoryDialog.setMessage(R.string.sync_history_dialog_msg);
		syncHistoryDialog.setNegativeButton(R.string.dialog_cancel, null);
		syncHistoryDialog.setPositiveButton(R.string.dialog_confirm, mCallBack);
		syncHistoryDialog.build().show();
	}
	
	/** 隐藏历史记录同步确认对话框 */
	public static void dismissSyncHistoryDialog() {
		if(syncHistoryDialog != null && syncHistoryDialog.isShowing()) {
			syncHistoryDialog.dismiss();
		}
	}
	
	/** 显示重置默认设置提示框  */
	public static void showResetSettingsDialog(Context mContext, ButtonCallback mCallBack) {
		resetSettingsDialog = new MessageDialog(mContext);
		resetSettingsDialog.setTitle(R.string.reset_default_setting);
		resetSettingsDialog.setMessage(R.string.reset_default_setting_dialog_msg);
		resetSettingsDialog.setNegativeButton(R.string.dialog_cancel, null);
		resetSettingsDialog.setPositiveButton(R.string.reset_default_setting_ensure, mCallBack);
		resetSettingsDialog.build().show();
	}
	
	/** 隐藏重置默认设置提示框 */
	public static void dismissResetSettingsDialog() {
		if(resetSettingsDialog != null && resetSettingsDialog.isShowing()) {
			resetSettingsDialog.dismiss();
		}
	}
	
	/**
	 * Shows the delete-selected confirmation. isFolder picks the message and the title and buttons
	 * stay the same; for example, true shows dialog_delete_folder and false shows
	 * dialog_delete_choose_message.
	 */
	public static void showDeleteDialog(Context context, ButtonCallback deleteCallBack, boolean isFolder) {
		deleteDialog = new MessageDialog(context);
		deleteDialog.setTitle(R.string.dialog_delete_seleted);
		if (isFolder) {
			deleteDialog.setMessage(R.string.dialog_delete_folder);
		} else {
			deleteDialog.setMessage(R.string.dialog_delete_choose_message);
		}
		deleteDialog.setNegativeButton(R.string.dialog_cancel, null);
		deleteDialog.setPositiveButton(R.string.dialog_delete, deleteCallBack);
		deleteDialog.build().show();
	}
	
	public static void dismissDeleteDialog() {
		if(deleteDialog != null && deleteDialog.isShowing()) {
			deleteDialog.dismiss();
		}
	}
	
	/** 清空历史记录提示框 */
	public static void showEmptyHistoryDialog(Context mContext, ButtonCallback mCallBack) {
		emptyHistoryDialog = new MessageDialog(mContext);
		emptyHistoryDialog.setTitle(R.string.dialog_empty_title);
		emptyHistoryDialog.setMessage(R.string.dialog_empty_history_msg);
		emptyHistoryDialog.setNegativeButton(R.string.dialog_cancel, null);
		// The positive button reuses the title string, so the action label matches the heading.
		emptyHistoryDialog.setPositiveButton(R.string.dialog_empty_title,
				mCallBack);
		emptyHistoryDialog.build().show();
	}
	
	/** 隐藏清空历史记录提示框 */
	public static void dismissEmptyHistoryDialog() {
		if(emptyHistoryDialog != null && emptyHistoryDialog.isShowing()) {
			emptyHistoryDialog.dismiss();
		}
	}

	/**
	 * 显示下载弹出框
	 * 
	 * @param activity
	 * @param openCallBack
	 * @param saveCallBack
	 */
	public static void showDownloadOpenDialog(Context activity,
			ButtonCallback openCallBack, ButtonCallback saveCallBack) {
		downloadOpenDialog = new MessageDialog(activity);
		downloadOpenDialog.setTitle(R.string.app_name);
		downloadOpenDialog.setMessage(R.string.download_or_open_content);
		// The button slots are not cancel and confirm here. The negative slot opens the content
		// through openCallBack, and the positive slot saves it through saveCallBack.
		downloadOpenDialog.setNegativeButton(R.string.open_content, openCallBack);
		downloadOpenDialog.setPositiveButton(R.string.save_content,
				saveCallBack);
		downloadOpenDialog.build().show();
	}
	
	/**
	 * 隐藏下载弹出框
	 */
	public static void dismissDownloadOpenDialog() {
		if(downloadOpenDialog != null && downloadOpenDialog.isShowing()) {
			downloadOpenDialog.dismiss();
		}
	}
	
	/**
	 * 显示流量弹出框
	 * @param activity
	 * @param actionCallBack
	 */
	public static void showDownloadFlowDialog(Context activity,
			ButtonCallback actionCallBack) {
		downloadFlowDialog = new MessageDialog(activity);
		downloadFlowDialog.setTitle(R.string.dialog_download_title);
		downloadFlowDialog.setMessage(R.string.dialog_download_flow_reason);
		downloadFlowDialog.setNegativeButton(R.string.dialog_download_cancel, null);
		// Only the ensure button continues with actionCallBack; the cancel button has no callback,
		// so the caller receives no call from this class when the user declines.
		downloadFlowDialog.setPositiveButton(R.string.dialog_download_ensure, actionCallBack);
		downloadFlowDialog.build().show();
	}
	
	/**
	 * 隐藏流量弹出框
	 */
	public static void dismissDownloadFlowDialog() {
		if(downloadFlowDialog != null && downloadFlowDialog.isShowing()) {
			downloadFlowDialog.dismiss();
		}
	}
	
	/**
	 * 显示下载框
	 * 
	 * @param activity
	 * @param actionCallBack
	 */
	public static void showDownloadDialog(Context activity, ButtonCallback actionCallBack) {
		// Any exception while building or showing is printed and swallowed, so the caller never
		// sees it. downloadDialog may then hold a dialog that was never shown, or still the
		// previous one if the constructor threw.
		try {
			downloadDialog = new MessageDialog(activity);
			downloadDialog.setTitle(R.string.download_dialog_title);
			downloadDialog.setMessage(R.string.download_dialog_detail);
			downloadDialog.setNegativeButton(R.string.dialog_download_cancel, null);
			downloadDialog.setPositiveButton(R.string.download_dialog_open, actionCallBack);
			downloadDialog.build().show();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 隐藏下载框
	 */
	public static void dismissDownloadDialog() {
		if(downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}
	
	/**
	 * 获取下载dialog
	 */
	public static MessageDialog getDownloadDialog() {
		// Returns the last stored download dialog, which is null before the first show and may
		// already be dismissed.
		return downloadDialog;
	}
	
	/** 显示升级提示框 */
	public static void showUpgradeDialog(Context activity, ButtonCallback actionCallBack, String updateComment) {
		/**先隐藏已存在的升级对话框*/
		dismissUpgradeDialog();
		// Because the existing upgrade dialog is dismissed first, two upgrade prompts never stack;
		// the old reference is then overwritten here.
		upgradeDialog = new MessageDialog(activity);
		upgradeDialog.setTitle(R.string.upgrade_install_title);
		// The message is left aligned and filled from updateComment as plain text instead of a
		// resource id.
		upgradeDialog.alignMessageLeft();
		/**升级更新日志*/
		upgradeDialog.setMessageText(updateComment);
		upgradeDialog.setNegativeButton(R.string.dialog_cancel, null);
		upgradeDialog.setPositiveButton(R.string.upgrade_start_upgrade, actionCallBack);
		upgradeDialog.build().show();
		// The show event is recorded only after show() returns, so an exception from build or show
		// skips the statistics call.
		Statistics2.onEvent("update_dialog_show");
	}
	
	/** 隐藏升级提示框 */
	public static void dismissUpgradeDialog() {
		if(upgradeDialog != null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}
	}
	
	/** 显示重复书签确认对话框 */
	public static void showDuplicateBookmarkDialog(Context mContext, ButtonCallback actionCallBack) {
		duplicateBookmarkDialog = new MessageDialog(mContext);
		duplicateBookmarkDialog.setTitle(R.string.duplicate_bookmark);
		duplicateBookmarkDialog.setMessage(R.string.duplicated_bookmark_warning);
		duplicateBookmarkDialog.setNegativeButton(R.string.dialog_cancel, null);
		duplicateBookmarkDialog.setPositiveButton(R.string.duplicated_bookmark_ensure, actionCallBack);
		duplicateBookmarkDialog.build().show();
	}
	
	/** 隐藏重复书签确认对话框 */
	public static void dismissDuplicateBookmarkDialog() {
		if(duplicateBookmarkDialog != null && duplicateBookmarkDialog.isShowing()) {
			duplicateBookmarkDialog.dismiss();
		}
	}
	
	/** 显示清空离线网页确认对话框 */
	public static void showEmptyOfflineDialog(Context mContext, ButtonCallback actionCallBack) {
		emptyOfflineDialog = new MessageDialog(mContext);
		emptyOfflineDialog.setTitle(R.string.dialog_empty_title);
		emptyOfflineDialog.setMessage(R.string.dialog_empty_offline_web);
		emptyOfflineDialog.setNegativeButton(R.string.dialog_cancel, null);
		// The positive label reuses dialog_empty_title, as in the empty history dialog.
		emptyOfflineDialog.setPositiveButton(R.string.dialog_empty_title,
				actionCallBack);
		emptyOfflineDialog.build().show();
	}
	
	/** 隐藏清空离线网页确认对话框 */
	public static void dismissEmptyOfflineDialog() {
		if(emptyOfflineDialog != null && emptyOfflineDialog.isShowing()) {
			emptyOfflineDialog.dismiss();
		}
	}
	
	/**
	 * Shows the delete-selected confirmation with the item message. It matches showDeleteDialog
	 * with isFolder false but is stored in its own field.
	 */
	public static void showDeleteChooseDialog(Context context, ButtonCallback deleteCallBack ) {
		deleteChooseDialog = new MessageDialog(context);

		deleteChooseDialog.setTitle(R.string.dialog_delete_seleted);
		deleteChooseDialog.setMessage(R.string.dialog_delete_choose_message);

		deleteChooseDialog.setNegativeButton(R.string.dialog_cancel, null);
		deleteChooseDialog.setPositiveButton(R.string.dialog_delete, deleteCallBack);
		deleteChooseDialog.build().show();
	}
	
	public static void dismissDeleteChooseDialog() {
		if(deleteChooseDialog != null && deleteChooseDialog.isShowing()) {
			deleteChooseDialog.dismiss();
		}
	}
	
	/**
	 * Shows the offline-open notice; confirm reaches Callback and cancel has no callback.
	 */
	public static void showOfflineOpenDialog(Context context,
			ButtonCallback Callback) {
		offlineOpenDialog = new MessageDialog(context);
		offlineOpenDialog.setTitle(R.string.offline_open);
		offlineOpenDialog.setMessage(R.string.offline_lose);
		offlineOpenDialog.setNegativeButton(R.string.dialog_cancel, null);
		offlineOpenDialog.setPositiveButton(R.string.dialog_confirm,
				Callback);
		offlineOpenDialog.build().show();
	}
	
	public static void dismissOfflineOpenDialog() {
		if(offlineOpenDialog != null && offlineOpenDialog.isShowing()) {
			offlineOpenDialog.dismiss();
		}
	}

	/** 浏览记录删除历史记录确认对话框 */
	public static void showDeleteRecordDialog(Context mContext, ButtonCallback actionCallBack) {
		deleteRecordDialog = new MessageDialog(mContext);
		deleteRecordDialog.setTitle(R.string.dialog_delete_headtitle);
		deleteRecordDialog.setMessage(R.string.dialog_delete_record_info);
		deleteRecordDialog.setNegativeButton(R.string.dialog_cancel, null);
		deleteRecordDialog.setPositiveButton(R.string.dialog_delete, actionCallBack);
		deleteRecordDialog.build().show();
	}
	
	/** 隐藏浏览记录删除历史记录确认对话框 */
	public static void dismissDeleteRecordDialog() {
		if(deleteRecordDialog != null && deleteRecordDialog.isShowing()) {
			deleteRecordDialog.dismiss();
		}
	}
	
	/**
	 * Shows a delete confirmation whose body is the check box text dialog_delete_file instead of a
	 * message line.
	 */
	public static void showDeleteFileDialog(Context context, ButtonCallback deleteCallBack) {
		deleteFileDialog = new AlertDialogBase(context);
		deleteFileDialog.setTitle(R.string.dialog_delete_headtitle);
		deleteFileDialog.setCheckBoxText(R.string.dialog_delete_file);
		deleteFileDialog.setNegativeButton(R.string.dialog_cancel, null);
		deleteFileDialog.setPositiveButton(R.string.dialog_delete, deleteCallBack);
		deleteFileDialog.build().show();
	}
	
	public static void dismissDeleteFileDialog() {
		if(deleteFileDialog != null && deleteFileDialog.isShowing()) {
			deleteFileDialog.dismiss();
		}
	}

	/** 清空下载任务提示框 */
	public static void showEmptyTaskDialog(Context mContext, ButtonCallback ok, boolean hasUnfinishedTask) {
		// hasUnfinishedTask picks the message: true shows dialog_empty_has_task_msg and false
		// shows dialog_empty_msg. The check box text is the same as in the file delete dialog.
		emptyTaskDialog = new AlertDialogBase(mContext);
		emptyTaskDialog.setTitle(R.string.dialog_empty_title);
		if (hasUnfinishedTask) {
			emptyTaskDialog.setMessage(R.string.dialog_empty_has_task_msg);
		} else {
			emptyTaskDialog.setMessage(R.string.dialog_empty_msg);
		}
		emptyTaskDialog.setCheckBoxText(R.string.dialog_delete_file);
		emptyTaskDialog.setNegativeButton(R.string.dialog_cancel, null);
		emptyTaskDialog.setPositiveButton(R.string.dialog_empty_title, ok);
		emptyTaskDialog.build().show();
	}
	
	public static void dismissEmptyTaskDialog() {
		if(emptyTaskDialog != null && emptyTaskDialog.isShowing()) {
			emptyTaskDialog.dismiss();
		}
	}
	
	/**
	 * Both buttons report back, deleteCallBack on cancel and btnCallBack on modify, so the caller
	 * hears about either choice.
	 */
	public static void showModifyPathDialog(Context context, ButtonCallback deleteCallBack, ButtonCallback btnCallBack) {
		modifyPathDialog = new MessageDialog(context);

		modifyPathDialog.setTitle(R.string.suffix_modify_hint);
		modifyPathDialog.setMessage(R.string.download_path_modify);

		modifyPathDialog.setNegativeButton(R.string.dialog_cancel, deleteCallBack);
		modifyPathDialog.setPositiveButton(R.string.dialog_modify, btnCallBack);
		modifyPathDialog.build().show();
	}

	public static void dismissModifyPathDialog() {
		if(modifyPathDialog != null && modifyPathDialog.isShowing()) {
			modifyPathDialog.dismiss();
		}
	}

	/**
	 * Delegates to GeolocationPromptManager, passing origin and the platform callback through
	 * unchanged; no field in this class holds the prompt.
	 */
	public static void showGeolocationDialog(Activity context, String origin, final GeolocationPermissions.Callback callback ) {

			GeolocationPromptManager.showPrompt(context, origin, callback);
	}

	/**
	 * Only dismisses the prompt through GeolocationPromptManager; nothing in this method touches
	 * stored permissions.
	 */
	public static void clearGeolocationPermissions() {
			GeolocationPromptManager.dismissPrompt();
	}
	
	/**
	 * 显示js alert提示框
	 * @param title title
	 * @param message 提示内容
	 * @param result js方法调用后的结果处理通道
	 */
	public static void showAlertDialog(String title, String message, JsResult result) {
		// The dialog is built on the current Activity from MainController, not on a Context passed
		// in by the caller.
		Activity activity = MainController.getInstance().getActivity();
		
		// No dialog is built for a missing, finishing or destroyed Activity. In that case result
		// is cancelled by this method.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			result.cancel();
			return;
		}
		
		MessageDialog dialog = new MessageDialog(activity);
		
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		// Tapping the single button confirms the result.
		dialog.setPositiveButton(R.string.dialog_ensure_known, new AlertConfirmListener(result));
		
		dialog.setOnShowListener(new DialogShowListener());
		dialog.setOnDismissListener(new DialogDismissListener());
		// Cancelling the alert, for example with the back key, also confirms the result, because
		// an alert has no negative answer.
		dialog.setOnCancelListener(new ConfirmOnCancelListener(result));
		
		// The alert shows a single button, so the negative button is hidden before build().
		dialog.hideNegativeButton();
		dialog.build().show();
		// Registered with DialogManager so dismissJsDialogs can close it; DialogShowListener also
		// adds it when it appears on screen.
		DialogManager.getInstance().add(dialog);
	}
	
	/**
	 * 显示js confirm提示框
	 * @param title title
	 * @param message 提示内容
	 * @param result js方法调用后的结果处理通道
	 */
	public static void showConfirmDialog(String title, String message, JsResult result) {
		Activity activity = MainController.getInstance().getActivity();
		// Same Activity guard as the alert: without a live Activity the result is cancelled and no
		// dialog is built.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			result.cancel();
			return;
		}

		MessageDialog dialog = new MessageDialog(activity);
		
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		// Cancel answers the page with cancel and confirm with confirm, through the two button
		// listener classes.
		dialog.setNegativeButton(R.string.dialog_cancel, new ConfirmCancelListener(result));
		dialog.setPositiveButton(R.string.dialog_confirm, new ConfirmOkListener(result));
		
		dialog.setOnShowListener(new DialogShowListener());
		dialog.setOnDismissListener(new DialogDismissListener());
		// Unlike the alert, cancelling this dialog with the back key counts as a cancel answer.
		dialog.setOnCancelListener(new CancelOnCancelListener(result));
		
		dialog.build().show();
		DialogManager.getInstance().add(dialog);
	}
	
	/**
	 * js prompt提示框
	 * @param title title
	 * @param message 提示内容
	 * @param input 输入框的缺省值
	 * @param result js方法调用后的结果处理通道
	 */
	public static void showPromptDialog(String title, String message, String input, JsPromptResult result) {
		Activity activity = MainController.getInstance().getActivity();
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			result.cancel();
			return;
		}
		// JsPromptDialog takes the result in its constructor, and both actions get null callbacks
		// here, so this method adds no button handling of its own.
		JsPromptDialog dialog = new JsPromptDialog(activity, result);
		
		dialog.setTitleText(title);
		dialog.setMessageText(message);
		// input becomes the default text of the input field.
		dialog.setInputText(input);
		dialog.setNegativeAction(R.string.dialog_cancel, null);
		dialog.setPositiveAction(R.string.dialog_confirm, null);
		
		dialog.setOnShowListener(new DialogShowListener());
		dialog.setOnDismissListener(new DialogDismissListener());
		dialog.setOnCancelListener(new CancelOnCancelListener(result));
		
		dialog.build().show();
		// Focus is requested only after show(), once the dialog has been built and shown.
		dialog.focusInput();
		DialogManager.getInstance().add(dialog);
	}
	
	/**
	 * 隐藏js相关的dialog
	 */
	public static void dismissJsDialogs() {
		// Closes every dialog that DialogManager holds, which covers the JavaScript dialogs
		// registered above.
		DialogManager.getInstance().dismissAll();
	}
	
	/**
	 * Answers the wrapped result with cancel when the dialog is cancelled; used by the confirm and
	 * prompt dialogs.
	 */
	private static class CancelOnCancelListener implements DialogInterface.OnCancelListener {
		private JsResult result;
		
		private CancelOnCancelListener(JsResult result) {
			this.result = result;
		}
		
		@Override
		public void onCancel(DialogInterface di) {
			this.result.cancel();
		}
	}
	
	/**
	 * Answers the wrapped result with confirm when the dialog is cancelled; only the alert dialog
	 * uses it.
	 */
	private static class ConfirmOnCancelListener implements DialogInterface.OnCancelListener {
		private JsResult result;
		
		private ConfirmOnCancelListener(JsResult result) {
			this.result = result;
		}
		
		@Override
		public void onCancel(DialogInterface di) {
			this.result.confirm();
		}
	}
	
	/**
	 * Callback for the alert's single button; it confirms the result.
	 */
	private static class AlertConfirmListener extends ButtonCallback {
		private JsResult result;
		
		private AlertConfirmListener(JsResult result) {
			this.result = result;
		}
		
		@Override
		public void onClick(View view) {
			result.confirm();
		}
	}
	
	/**
	 * Positive button of the confirm dialog; it confirms the result.
	 */
	private static class ConfirmOkListener extends ButtonCallback {
		private JsResult result;
		
		private ConfirmOkListener(JsResult result) {
			this.result = result;
		}
		
		@Override
		public void onClick(View view) {
			result.confirm();
		}
	}
	
	/**
	 * Negative button of the confirm dialog; it cancels the result.
	 */
	private static class ConfirmCancelListener extends ButtonCallback {
		private JsResult result;
		
		private ConfirmCancelListener(JsResult result) {
			this.result = result;
		}
		
		@Override
		public void onClick(View view) {
			result.cancel();
		}
	}
	
	/**
	 * Adds a dialog to DialogManager when it appears. The instanceof check skips dialogs that are
	 * not BaseDialog, because the registry takes BaseDialog.
	 */
	private static class DialogShowListener implements DialogInterface.OnShowListener {
		@Override
		public void onShow(DialogInterface di) {
			if (di instanceof BaseDialog) {
				DialogManager.getInstance().add((BaseDialog) di);
			}
		}
	}
	
	/**
	 * Removes the dialog from DialogManager when it is dismissed, so the registry keeps pace with
	 * what is on screen.
	 */
	private static class DialogDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface di) {
			if (di instanceof BaseDialog) {
				DialogManager.getInstance().remove((BaseDialog) di);
			}
		}
	}
	
	/**
	 * 隐藏menu相关的dialog
	 */
	public static void dismissPopupMenu() {
		// Each step returns early on null: no current tab, no WebView or no popup menu helper
		// means there is nothing to dismiss.
		Tab currentTab = MainController.getInstance().getCurrentTab();
		if (currentTab == null) {
			return;
		}
		// The WebView is cast to LYWebView because getPopupMenuHepler is called on that type.
		LYWebView webView = (LYWebView) currentTab.getWebView();
		if (webView == null) {
			return;
		}
		PopupMenuHelper popupMenuHepler = webView.getPopupMenuHepler();
		if (popupMenuHepler != null) {
			popupMenuHepler.dismiss();
		}
	}
	
	/**
	 * Returns a ProgressDialog2 that the caller must show itself; it is cancelable and shows tip
	 * as its message.
	 */
	public static ProgressDialog2 createMessageDialog(Context context, String tip) {
		ProgressDialog2 progressDialog = createBaseDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(tip);
		return progressDialog;
	}
	
	private static ProgressDialog2 createBaseDialog(Context context) {
		ProgressDialog2 progressDialog = new ProgressDialog2(context);
		return progressDialog;
	}
	
	/**
	 * Both branches return a plain AlertDialog.Builder for the context, so the ThemeManager flag
	 * does not change the result.
	 */
	public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
		if (isFeatureEnabled()) {
			return new AlertDialog.Builder(context);
		}
		return new AlertDialog.Builder(context);
	}
	
	/**
	 * Reads the enabled flag from the ThemeManager singleton.
	 */
	private static boolean isFeatureEnabled() {
		return ThemeManager.getInstance().isEnabled();
	}
	
	/** 隐藏所有浏览器公用的提示框 */
	public static void dismissAllDialogs() {
		// Each stored dialog goes through dismissSafely, which returns at once for null or hidden
		// dialogs, so fields never shown are simply skipped.
		dismissSafely(quitDialog);
		dismissSafely(searchEngineDialog);
		dismissSafely(fontSizeDialog);
		dismissSafely(userAgentDialog);
		dismissSafely(clearDataDialog);
		dismissSafely(deepLinkPermissionDialog);
		dismissSafely(deepLinkGotItDialog);
		dismissSafely(deleteDialog);
		dismissSafely(resetSettingsDialog);
		dismissSafely(emptyHistoryDialog);
		dismissSafely(downloadOpenDialog);
		dismissSafely(downloadFlowDialog);
		dismissSafely(downloadDialog);
		dismissSafely(upgradeDialog);
		dismissSafely(syncBookmarksDialog);
		dismissSafely(syncHistoryDialog);
		dismissSafely(clearSearchCacheDialog);
		dismissSafely(spareDialog);
		dismissSafely(duplicateBookmarkDialog);
		dismissSafely(emptyOfflineDialog);
		dismissSafely(deleteChooseDialog);
		dismissSafely(offlineOpenDialog);
		dismissSafely(deleteRecordDialog);
		dismissSafely(deleteFileDialog);
		dismissSafely(emptyTaskDialog);
		dismissSafely(modifyPathDialog);
		dismissSafely(closeAllTabsDialog);
		dismissSafely(deepLinkDialog);
		dismissSafely(nativeAdDialog);
	}
	
	/**
	 * Dismisses the dialog only when it is showing and its owner can still take the dismissal.
	 */
	public static void dismissSafely(Dialog dialog) {
		if (dialog == null || ! dialog.isShowing()) {
			return;
		}
		
		// The dialog's Context is unwrapped to its base context to find the owning Activity; a
		// null base context ends the call.
		Context context = ((ContextWrapper)dialog.getContext()).getBaseContext();
		if (context == null) {
			return ;
		}
		
		// 所属Activity已结束时不再dismiss
		if (context instanceof Activity) {
			Activity activity = (Activity)context;
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				dialog.dismiss();
			}
		} else {
			// When the owner is not an Activity, a failure in dismiss is logged with its message
			// instead of being thrown to the caller.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				LogUtils.error("DialogUtil", e.getMessage());
			}
		}
	}
	
	/** 释放所有浏览器公用的dialog对象 */
	public static void releaseDialogs() {
		// Only drops references, so the dialogs and their Contexts can be garbage collected.
		// Nothing is dismissed here, so a dialog still on screen stays up after this call.
		if (quitDialog != null) {
			quitDialog = null;
		}
		if (searchEngineDialog != null) {
			searchEngineDialog = null;
		}
		if (fontSizeDialog != null) {
			fontSizeDialog = null;
		}
		if (clearDataDialog != null) {
			clearDataDialog = null;
		}
		if (deepLinkPermissionDialog != null) {
			deepLinkPermissionDialog = null;
		}
		if (deepLinkGotItDialog != null) {
			deepLinkGotItDialog = null;
		}
		if (deleteDialog != null) {
			deleteDialog = null;
		}
		if (resetSettingsDialog != null) {
			resetSettingsDialog = null;
		}
		if (emptyHistoryDialog != null) {
			emptyHistoryDialog = null;
		}
		if (downloadOpenDialog != null) {
			downloadOpenDialog = null;
		}
		if (downloadFlowDialog != null) {
			downloadFlowDialog = null;
		}
		if (downloadDialog != null) {
			downloadDialog = null;
		}
		if (upgradeDialog != null) {
			upgradeDialog = null;
		}
		if (spareDialog != null) {
			spareDialog = null;
		}
		if (duplicateBookmarkDialog != null) {
			duplicateBookmarkDialog = null;
		}
		if (emptyOfflineDialog != null) {
			emptyOfflineDialog = null;
		}
		if (deleteChooseDialog != null) {
			deleteChooseDialog = null;
		}
		if (offlineOpenDialog != null) {
			offlineOpenDialog = null;
		}
		if (deleteRecordDialog != null) {
			deleteRecordDialog = null;
		}
		if (deleteFileDialog != null) {
			deleteFileDialog = null;
		}
		if (emptyTaskDialog != null) {
			emptyTaskDialog = null;
		}
		if (modifyPathDialog != null) {
			modifyPathDialog = null;
		}
		if (closeAllTabsDialog != null) {
			closeAllTabsDialog = null;
		}
		if (deepLinkDialog != null) {
			deepLinkDialog = null;
		}
		// These six fields are cleared without a null check, which has the same effect, because
		// assigning null to a null field changes nothing.
		userAgentDialog = null;
		syncBookmarksDialog = null;
		syncHistoryDialog = null;
		clearSearchCacheDialog = null;
		nativeAdDialog = null;
		splashPromptDialog = null;
	}

	/** 显示原生广告提示框 */
	public static void showNativeAdDialog(Context context, ButtonCallback callback){
		// Confirm reaches callback; the dialog is kept in nativeAdDialog, which dismissAllDialogs
		// and releaseDialogs reach.
		nativeAdDialog = new MessageDialog(context);
		nativeAdDialog.setTitle(R.string.download_ad_native_title);
		nativeAdDialog.setMessage(R.string.download_ad_native_dialog_msg);
		nativeAdDialog.setNegativeButton(R.string.dialog_cancel, null);
		nativeAdDialog.setPositiveButton(R.string.dialog_confirm, callback);
		nativeAdDialog.build().show();
	}

	/** 清除网页推荐缓存提示框*/
	public static void showClearSearchCacheDialog(Context mContext, ButtonCallback actionCallBack) {
		// Kept in clearSearchCacheDialog, which dismissAllDialogs and releaseDialogs reach;
		// confirm goes to actionCallBack.
		clearSearchCacheDialog = new MessageDialog(mContext);
		clearSearchCacheDialog.setTitle(R.string.dialog_clear_search_cache_title);
		clearSearchCacheDialog.setMessage(R.string.dialog_clear_search_cache_msg);
		clearSearchCacheDialog.setNegativeButton(R.string.dialog_cancel, null);
		clearSearchCacheDialog.setPositiveButton(R.string.dialog_confirm,actionCallBack);
		clearSearchCacheDialog.build().show();
	}
	
	/**
	 * 显示启动提示框
	 * */
	public static void showSplashPromptDialog(Context mContext, ButtonCallback actionCallBack, ButtonCallback actionCallBack1) {
		// ProtocolDialog gets only its two buttons here, actionCallBack on the cancel label and
		// actionCallBack1 on the ok label; this method sets no title or message.
		splashPromptDialog= new ProtocolDialog(mContext);
		splashPromptDialog.setNegativeButton(R.string.splash_prompt_dialog_cancel,actionCallBack);
		splashPromptDialog.setPositiveButton(R.string.splash_prompt_dialog_ok,actionCallBack1);
		splashPromptDialog.build().show();
	}
	
	/** 
	 * 显示关闭全部标签页提示框
	 * */
	public static void showCloseAllTabsDialog(Context activity, ButtonCallback Callback) {
		closeAllTabsDialog = new MessageDialog(activity);
		closeAllTabsDialog.setTitle(R.string.dialog_close_all_multi_tab_title);
		// The message is left aligned, as in the upgrade dialog.
		closeAllTabsDialog.alignMessageLeft();
		closeAllTabsDialog.setMessage(R.string.dialog_close_all_multi_tab_msg);
		closeAllTabsDialog.setNegativeButton(R.string.dialog_close_all_multi_tab_cancel, null);
		closeAllTabsDialog.setPositiveButton(R.string.dialog_close_all_multi_tab_ok, Callback);
		closeAllTabsDialog.build().show();
	}
	
	/**
	 * 隐藏关闭全部标签页提示框
	 */
	public static void dismissCloseAllTabsDialog() {
		// When showing, the dialog is dismissed but the reference is kept; when not showing, the
		// field is cleared. For example, a second call after a dismiss finds the dialog hidden and
		// sets the field to null.
		if (closeAllTabsDialog != null && closeAllTabsDialog.isShowing()) { 
			closeAllTabsDialog.dismiss();
		} else {
			closeAllTabsDialog = null;
		}
	}
	
	/** 显示deeplink提示框*/
	public static void showDeepLinkDialog(Context activity, ButtonCallback actionCallBack, ButtonCallback actionCallBack1) {
		// A dialog already on screen wins: the call returns without building anything, and the new
		// callbacks are never used.
		if (deepLinkDialog != null && deepLinkDialog.isShowing()) {
			return;
		}
		deepLinkDialog = new MessageDialog(activity);
		deepLinkDialog.setTitle(R.string.dialog_deep_link_tip_title);
		deepLinkDialog.setMessage(R.string.dialog_deep_link_tip_msg);
		// The negative button reports through actionCallBack1 and the positive through
		// actionCallBack, the reverse of the argument order.
		deepLinkDialog.setNegativeButton(R.string.dialog_deep_link_tip_cancel, actionCallBack1);
		deepLinkDialog.setPositiveButton(R.string.dialog_deep_link_tip_open, actionCallBack);
		deepLinkDialog.build().show();
	}
	
	/** 隐藏deeplink提示框*/
	public static void dismissDeepLinkDialog() {
		// Dismisses when showing and otherwise drops the reference. Because showDeepLinkDialog
		// checks isShowing, a kept but dismissed reference does not block the next show.
		if (deepLinkDialog != null && deepLinkDialog.isShowing()) {
			deepLinkDialog.dismiss();
		} else {
			deepLinkDialog = null;
		}
	}

}
