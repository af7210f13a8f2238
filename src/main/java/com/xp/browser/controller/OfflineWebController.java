package com.xp.browser.controller;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.xp.browser.activity.FileExporerActivity;
import com.xp.browser.activity.OffLineEditActivity;
import com.xp.browser.activity.OfflineWebActivity;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.CheckableHistoryItem;
import com.xp.browser.model.data.HistoryItem2;
import com.xp.browser.view.Tab;
import com.xp.browser.view.adapter.OfflineHistoryAdapter;

import java.io.File;

/**
 * The actions of the offline-page list (OfflineWebActivity): save the current page as a web
 * archive, rename the checked page (OffLineEditActivity), open it in a background tab, and pick
 * the folder pages are saved to (FileExporerActivity).
 */
public class OfflineWebController {
    /** Request code of the folder picker; its RESULT_OK goes to the activity as the new folder. */
    public static final int REQUEST_OFFLINE_PATH = 1;
    /** Request code of the rename screen, which answers OffLineEditActivity.RESULT_SAVED. */
    public static final int REQUEST_EDIT_OFFLINE = 2;

    private final OfflineWebActivity activity;
    private OfflineHistoryAdapter adapter;
    private String offlinePath;

    public OfflineWebController(OfflineWebActivity activity) {
        this.activity = activity;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public void setAdapter(OfflineHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Saves the page of the current tab under the offline folder as title.mht, numbered when that
     * name is taken, and lists it first.
     * Adding is allowed again once the archive is written or has failed.
     */
    public void addWeb() {
        Tab tab = MainController.getInstance().getCurrentTab();
        final WebView webView = tab == null ? null : tab.getWebView();
        if (webView == null || TextUtils.isEmpty(webView.getUrl()) || TextUtils.isEmpty(offlinePath)) {
            activity.setAddWebAllowed(true);
            return;
        }
        final String title = webView.getTitle();
        final String url = webView.getUrl();
        File dir = new File(offlinePath);
        dir.mkdirs();
        String name = (TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title)
                .replaceAll("[\\\\/:*?\"<>|]", "_");
        File file = new File(dir, name + OfflineWebActivity.MHT_SUFFIX);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "(" + i + ")" + OfflineWebActivity.MHT_SUFFIX);
        }
        String path = file.getAbsolutePath();
        webView.saveWebArchive(path, false, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String savedPath) {
                if (savedPath != null) {
                    HistoryItem2 page = new HistoryItem2();
                    page.setTitle(title);
                    page.setUrl(url);
                    page.setIcon(webView.getFavicon());
                    page.setLocalPath(savedPath);
                    page.setFileSize(Formatter.formatFileSize(activity, new File(savedPath).length()));
                    page.setTime(System.currentTimeMillis());
                    Uri row = DaoManager.getInstance(activity).getBookmarkDao().insert(page);
                    if (row != null) {
                        page.setId(Integer.parseInt(row.getLastPathSegment()));
                    }
                    CheckableHistoryItem item = new CheckableHistoryItem();
                    item.history = page;
                    adapter.items.add(0, item);
                    activity.messageHandler.sendEmptyMessage(OfflineWebActivity.REFRESH_UI_MESSAGE);
                }
                activity.setAddWebAllowed(true);
            }
        });
    }

    /** Opens the rename screen for the checked page. */
    public void editOffline() {
        CheckableHistoryItem item = adapter.getCheckedItem();
        if (item == null) {
            return;
        }
        Intent intent = new Intent(activity, OffLineEditActivity.class);
        intent.putExtra(OffLineEditActivity.EXTRA_SAVE_TIME, item.history.getTime());
        intent.putExtra(OffLineEditActivity.EXTRA_TITLE, item.history.getTitle());
        intent.putExtra(OffLineEditActivity.EXTRA_URL, item.history.getUrl());
        intent.putExtra(OffLineEditActivity.EXTRA_POSITION, adapter.items.indexOf(item));
        activity.startActivityForResult(intent, REQUEST_EDIT_OFFLINE);
    }

    /** Stores the title that the rename screen returned for the page at its position. */
    public void handleResult(Intent data) {
        if (data == null) {
            return;
        }
        String title = data.getStringExtra(OffLineEditActivity.EXTRA_TITLE);
        int position = data.getIntExtra(OffLineEditActivity.EXTRA_POSITION, -1);
        if (TextUtils.isEmpty(title) || position < 0 || position >= adapter.items.size()) {
            return;
        }
        HistoryItem2 page = adapter.items.get(position).history;
        page.setTitle(title);
        DaoManager.getInstance(activity).getBookmarkDao().update(page);
        activity.messageHandler.sendEmptyMessage(OfflineWebActivity.REFRESH_UI_MESSAGE);
    }

    /** Opens the checked page's saved copy in a background tab. */
    public void openInBackground() {
        CheckableHistoryItem item = adapter.getCheckedItem();
        if (item != null) {
            MainController.getInstance().loadUrl(
                    OfflineWebActivity.FILE_SCHEME_PREFIX + item.history.getLocalPath(), true);
        }
    }

    /** Lets the user pick the folder that pages are saved to, starting at the current one. */
    public void openSettings() {
        Intent intent = new Intent(activity, FileExporerActivity.class);
        if (!TextUtils.isEmpty(offlinePath)) {
            intent.setData(Uri.parse(offlinePath));
        }
        activity.startActivityForResult(intent, REQUEST_OFFLINE_PATH);
    }
}
