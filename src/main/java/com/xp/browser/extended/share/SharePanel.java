/*
 * Builds and shows the share dialogs for one activity. A grid sheet of built-in items is created
 * once in the constructor, a list sheet of further targets is rebuilt for each share type, and a
 * progress dialog shows while a screenshot is taken. showShareSheet stores the content that the
 * click handlers use, so it must run before any item click. Grid SHARE items go back to
 * ShareManager.getInstance(activity) as doShare, list items as startShare, and COPY and MORE are
 * handled here.
 */
package com.xp.browser.extended.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.xp.browser.R;
import com.xp.browser.extended.dialog.GridDialog;
import com.xp.browser.extended.dialog.ListDialog;
import com.xp.browser.extended.dialog.ListDialog2;
import com.xp.browser.extended.dialog.ProgressDialog2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class SharePanel {

    private Activity activity;
    private ListDialog2 moreSheet;
    private ProgressDialog2 screenShotDialog;
    private GridDialog shareSheet;
    private ShareItemLoader itemLoader;
    /**
     * Null until showShareSheet first runs; the click handlers and copyLink read it.
     */
    private ShareContent currentShare;
    // 小图标分享界面
    private List<ShareItem> shareItems = new ArrayList<>();
    private List<ShareItem> moreItems = new ArrayList<>();
    // 所有的分享的单击事件都在这里处理
    private GridDialog.ItemClickCallback shareItemClickListener = new GridDialog.ItemClickCallback() {
        @Override
        public void onItemClicked(AdapterView<?> adapterView, View view,
                                  int position, long id) {
            // position indexes shareItems, the same list the grid adapter displays.
            ShareItem item = shareItems.get(position);
            DialogUtil2.dismissSafely(shareSheet);
            if (item.getAction() == AcitonType.COPY) {
                copyLink();
            } else if (item.getAction() == AcitonType.MORE) {
                showMoreSheet();
            } else if (item.getAction() == AcitonType.SHARE) {
                // The manager is looked up by activity; after release this creates a new one.
                ShareManager.getInstance(activity).doShare(item, currentShare);
            }
        }
    };
    // 所有的分享的单击事件都在这里处理
    private ListDialog.ItemClickCallback moreItemClickListener = new ListDialog.ItemClickCallback() {
        @Override
        public void onItemClicked(AdapterView<?> adapterView, View view,
                                  int position, long id) {
            // position indexes moreItems, which fillMoreItems refilled for the current share type.
            ShareItem item = moreItems.get(position);
            DialogUtil2.dismissSafely(moreSheet);
            ShareManager.getInstance(activity).startShare(item, currentShare);
        }
    };

    public SharePanel(Activity activity) {
        this.activity = activity;
        itemLoader = new ShareItemLoader(activity);
        createShareSheet();
    }

    private void fillShareItems() {
        itemLoader.addBuiltinItems(shareItems);
    }

    /**
     * Runs once from the constructor; later share types change only the list sheet, never this
     * grid.
     */
    private void createShareSheet() {
        shareItems.clear();
        fillShareItems();
        shareSheet = new GridDialog(activity);
        shareSheet.setTitle(R.string.share);//setTitle放在setAdapter之前
        shareSheet.setAdapter(new ShareItemAdapter(activity, shareItems));
        shareSheet.setPositiveAction(R.string.cancel, null);
        shareSheet.setItemClickCallback(shareItemClickListener);
    }

    /**
     * Builds a new list dialog on each call, so its items match the given share type.
     */
    private void fillMoreItems(int shareType) {
        moreItems.clear();
        itemLoader.loadItems(moreItems, shareType);
        moreSheet = new ListDialog2(activity);
        moreSheet.setTitle(R.string.moreshare);//setTitle放在setAdapter之前
        ShareItemAdapter adapter=new ShareItemAdapter(activity, moreItems);
        adapter.setShowDivider(true);
        moreSheet.setAdapter(adapter);
        moreSheet.setNegativeAction(R.string.cancel, null);
        moreSheet.setItemClickCallback(moreItemClickListener);
        moreSheet.applyBackgrounds();
    }

    /**
     * Created lazily; dismissScreenShotDialog nulls it, so each screenshot gets a fresh dialog.
     */
    private void ensureScreenShotDialog() {
        if (screenShotDialog == null) {
            String ss = activity.getString(R.string.screen_shot_operator);
            screenShotDialog = DialogUtil2.createMessageDialog(activity, ss);
        }
    }

    public void showScreenShotDialog() {
        ensureScreenShotDialog();
        // The isShowing check keeps a second call from showing the dialog twice.
        if (screenShotDialog != null && !screenShotDialog.isShowing()) {
            screenShotDialog.build().show();
        }
    }

    public void dismissScreenShotDialog() {
        DialogUtil2.dismissSafely(screenShotDialog);
        screenShotDialog = null;
    }

    private void copyLink() {
        // When the current content has no URL, the official website URL is copied instead.
        if (TextUtils.isEmpty(currentShare.getUrl())) {
            copyToClipboard(activity.getString(R.string.official_website_url));
            return;
        }
        copyToClipboard(currentShare.getUrl());
    }

    private void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(text);
        ToastUtils2.showToast(activity, "复制链接成功");
    }

    /**
     * currentShare is set before the list sheet is rebuilt, so both sheets act on this content.
     */
    protected void showShareSheet(ShareContent shareData) {
        currentShare = shareData;
        fillMoreItems(shareData.getShareType());
        shareSheet.build().show();
    }

    private void showMoreSheet() {
        moreSheet.build().show();
    }

    /**
     * Unlike dismissScreenShotDialog, this keeps the screenshot dialog reference, so a later
     * showScreenShotDialog reuses that dialog.
     */
    public void dismissAll() {
        if (shareSheet != null) {
            DialogUtil2.dismissSafely(shareSheet);
        }

        if (moreSheet != null) {
            DialogUtil2.dismissSafely(moreSheet);
        }

        if (screenShotDialog != null) {
            DialogUtil2.dismissSafely(screenShotDialog);
        }
    }

}
