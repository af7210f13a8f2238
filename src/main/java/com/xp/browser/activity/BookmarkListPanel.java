/*
 * Shows the bookmarks of one folder in a list and turns taps into navigation, selection or
 * editing, reporting to the hosting activity through BookMarkPageCallback. What a tap or long
 * press does depends on the entry type the activity reports and on the local editMode flag.
 * Checked-state changes from the adapter are forwarded to the activity as they happen. Deletion
 * goes through a dialog whose button callback removes the checked rows via the adapter, and
 * folders open a BookMarkChildActivity.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.controller.BookMarkPageCallback;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.view.adapter.BookmarkAdapter;
import com.xp.browser.view.adapter.BookmarkAdapter2;
import com.xp.browser.view.adapter.MultiCheckedRecord;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListPanel extends BookmarkPanelBase {
    private Activity activity;
    private BookmarkAdapter adapter;
    private BookMarkPageCallback controller;
    private boolean editMode;
    private ListView listView;
    private View emptyView;
    private View rootView;
    private TextView emptyTitle;
    private int folderId = 0;
    /**
     * Each checked-state change reaches the activity twice: first the state itself, then a general
     * selection-changed notice.
     */
    private MultiCheckedRecord.OnCheckedStateListener checkListener = new MultiCheckedRecord.OnCheckedStateListener() {
        @Override
        public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state) {
            controller.onCheckedStateChanged(state);
            controller.onSelectionChanged();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            BookMarkBean bookmark = (BookMarkBean) adapter.getItem(position);
            boolean isFolder = bookmark.getType() == BookMarkBean.TYPE_FOLDER ? true : false;
            // Order matters here. The web-js entry wins over edit mode, so rows are never checked
            // there. In edit mode a tap only toggles the row, even on a folder.
            if (isFromWebJs()) {
                openBookmark(bookmark, isFolder);
                return;
            } else if (editMode) {
                adapter.toggleCheck(view);
                controller.onSelectionChanged();
            } else if (isFolder) {
                // A null entry type opens the child page without the web-js extra.
                openChildActivity(bookmark, null);
            } else {
                String url = bookmark.getUrl();
                controller.openUrlAndFinish(url);
            }
        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The long press is consumed in every case. Selection starts only outside the
            // online-app and web-js entries and when the panel is not already in edit mode.
            if (isFromOnlineApp()) {
                return true;
            }
            if (isFromWebJs()) {
                return true;
            }
            if (editMode) {
                return true;
            }
            startSelection(view);
            return true;
        }
    };
    private ButtonCallback refreshListener = new ButtonCallback() {
        @Override
        public void onClick(View view) {
            reloadAsync();
        }
    };

    public BookmarkListPanel(Activity activity, int folderId) {
        super(activity);
        this.activity = activity;
        this.folderId = folderId;
        // The hosting activity must implement BookMarkPageCallback, otherwise this cast throws
        // ClassCastException.
        this.controller = (BookMarkPageCallback) activity;
        initView();
        bindListeners();
        setupAdapter();
    }

    private void initView() {
        rootView = inflater.inflate(R.layout.page_bookmarks, null);
        listView = (ListView) rootView.findViewById(R.id.bookmark_list);
        emptyView = rootView.findViewById(R.id.empty);
        emptyTitle = (TextView) rootView.findViewById(R.id.empty_title);
        emptyTitle.setText(getEmptyTitle());
    }

    private String getEmptyTitle() {
        return activity.getResources().getString(R.string.empty_bookmarks_folder);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
    }

    private void setupAdapter() {
        // On a later call the existing adapter reloads instead of being replaced, so its listener
        // and list binding are kept.
        if (this.adapter != null) {
            this.adapter.refresh();
        } else {
            this.adapter = createAdapter(folderId);
            this.adapter.setCheckedListener(this.checkListener);
            this.listView.setAdapter(this.adapter);
        }
    }

    private BookmarkAdapter createAdapter(int folderId) {
        // The online-app entry uses BookmarkAdapter2, built from the callback and ignoring
        // folderId; any other entry lists the given folder.
        return this.isFromOnlineApp() ? new BookmarkAdapter2(this.activity, this.controller) : new BookmarkAdapter(this.activity, folderId);
    }

    private boolean isFromOnlineApp() {
        return this.controller.getEnterType() == FavoritesActivity.EnterType.FROM_ONLINEAPP;
    }

    private boolean isFromWebJs() {
        return this.controller.getEnterType() == FavoritesActivity.EnterType.FROM_WEBJS;
    }

    private void openBookmark(BookMarkBean bookmark, boolean isFolder) {
        if (isFolder) {
            this.openChildActivity(bookmark, FavoritesActivity.EnterType.FROM_WEBJS);
        } else {
            String url = bookmark.getUrl();
            String title = bookmark.getTitle();
            Bitmap icon = bookmark.getIcon();
            // A plain bookmark picked in the web-js entry is not opened. Its url, title and icon
            // go to the activity's addToNavigation.
            this.controller.addToNavigation(url, title, icon);
        }
    }

    private void openChildActivity(BookMarkBean bookmark, FavoritesActivity.EnterType type) {
        Intent intent = new Intent(activity, BookMarkChildActivity.class);
        // Only the web-js type is carried into the child page; any other type, including null,
        // adds no entry extra.
        if (FavoritesActivity.EnterType.FROM_WEBJS == type) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("enter_favorites_type", FavoritesActivity.EnterType.FROM_WEBJS);
            intent.putExtras(bundle);
        }
        // The child's folder id is taken from the bean's getCount value and put under FOLDERID.
        // The child is started with request code 0.
        intent.putExtra("FOLDERID", bookmark.getCount());
        intent.putExtra("FOLDERTITLE", bookmark.getTitle());
        activity.startActivityForResult(intent, 0);
    }

    public void exitEditMode() {
        // A null view enters multi-select without toggling any row, and still fires a
        // selection-changed notice.
        this.startSelection(null);
    }

    private void startSelection(View view) {
        controller.onMultiSelectEntered();
        if (view != null) {
            adapter.toggleCheck(view);
        }
        controller.onSelectionChanged();
    }

    public View getView() {
        return this.rootView;
    }

    public void onConfigurationChanged(Configuration config) {
        // The empty text is read from resources again so it follows the new configuration.
        this.emptyTitle.setText(this.getEmptyTitle());
    }

    public void setDisplayEnabled(boolean needScan) {
        registerShakeListener(needScan);
    }

    private void registerShakeListener(boolean needScan) {
        // needScan is passed through to the dialog helper. refreshListener is the dialog's button
        // callback, and it deletes the checked rows.
        DialogUtil2.showDeleteDialog(activity, refreshListener, needScan);
    }

    private void reloadAsync() {
        // deleteChecked takes the rows off the list on this UI thread and deletes them from the
        // database on a thread of its own; the list is not refreshed from here.
        adapter.deleteChecked();
    }

    public void onItemSelected(HistoryItem item) {
        BookMarkBean bookmark = this.toBookmark(item);
        // A folder goes to the activity's folder dialog, which requires the host to be a
        // FavoritesActivity. Anything else opens the bookmark editor in EDIT mode.
        if (item.getType() == BookMarkBean.TYPE_FOLDER) {
            ((FavoritesActivity) this.activity).favoritesManager.showEditFolderDialog(bookmark);
        } else {
            MainController controller = MainController.getInstance();
            controller.openBookmarkEditor(this.activity, bookmark, AddBookmarkActivity.ENTRYTYPE.EDIT);
        }
    }

    private BookMarkBean toBookmark(HistoryItem item) {
        // An item that is not a BookMarkBean yields null, and that null is what the dialog or
        // editor then receives.
        return item instanceof BookMarkBean ? (BookMarkBean) item : null;
    }

    public void updateEmptyState() {
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEditMode(boolean enabled) {
        // With no adapter yet the call is ignored, and editMode keeps its old value.
        if (this.adapter != null) {
            this.editMode = enabled;
            this.adapter.setMultiMode(enabled);
        }
    }

    public void setSelectAll(boolean select) {
        if (this.adapter != null) {
            // Checked state is cleared before selectAll, so the result does not depend on earlier
            // checks.
            this.adapter.clearState();
            this.adapter.selectAll(select);
        }
    }

    public boolean hasItems() {
        return this.adapter != null && this.adapter.getCount() > 0;
    }

    public void clearSelection() {
        adapter.refresh();
    }

    public void setHandler(Handler handler) {
        super.setHandler(handler);
        adapter.setHandler(handler);
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public int getItemCount() {
        // Counts only checked rows, not all rows; the count is 0 when there is no adapter.
        return this.adapter != null ? this.adapter.getCheckedItems().size() : 0;
    }

    public List<HistoryItem> getItems() {
        // A new list is built on each call, so callers may change it without touching the
        // adapter's own list.
        List<HistoryItem> result = new ArrayList();
        if (this.adapter != null) {
            List<BookMarkBean> items = this.adapter.getCheckedItems();
            for (BookMarkBean item : items) {
                result.add(item);
            }
        }
        return result;
    }

    public ActionModeCallback getActionCallback() {
        // This panel provides no action-mode callback; callers get null.
        return null;
    }
}
