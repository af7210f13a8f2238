/*
 * Shows history entries in an expandable list and relays selection and clicks to the hosting
 * activity, which must implement BookMarkPageCallback. The constructor inflates the layout,
 * attaches the child click and long-click listeners, and then creates the adapter, in that order,
 * because the last two steps use the list view. The host's enter type decides which adapter class
 * is used, whether the bookmark button is hidden, and what a row click or long click does.
 * Checked-state changes flow from the adapter through selectionListener to the host, and the
 * selection getters read the adapter's checked items.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.xp.browser.R;
import com.xp.browser.controller.BookMarkPageCallback;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.view.adapter.HistoryAdapter;
import com.xp.browser.view.adapter.HistoryChildAdapter;
import com.xp.browser.view.adapter.MultiCheckedRecord;
import com.xp.browser.widget.LYExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class BookmarkPage extends BookmarkPanelBase {

    private Activity activity;

    private BookMarkPageCallback host;
    private LYExpandableListView listView;
    private View contentView;

    private boolean inEditMode;
    private int selectedGroupPosition;
    public HistoryAdapter adapter;
    /**
     * Forwards every checked-state change from the adapter to the host, then asks the host to
     * refresh whatever depends on the selection.
     */
    private MultiCheckedRecord.OnCheckedStateListener selectionListener = new MultiCheckedRecord.OnCheckedStateListener() {
        @Override
        public void onCheckedStateChanged(MultiCheckedRecord.MultiCheckedState state) {
            host.onCheckedStateChanged(state);
            host.onSelectionChanged();
        }
    };

    public BookmarkPage(Activity activity) {
        super(activity);
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement
        // BookMarkPageCallback.
        this.host = (BookMarkPageCallback) this.activity;
        initView();
        bindListeners();
        refreshAdapter();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (adapter != null) {
            adapter.isNoneChecked();
            adapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        contentView = inflater.inflate(R.layout.page_history, null);
        listView = (LYExpandableListView) contentView.findViewById(R.id.bookmark_listview);
    }

    private void bindListeners() {
        listView.setOnChildClickListener(childClickListener);
        listView.setOnChildLongClickListener(childLongClickListener);
    }

    /**
     * The first call, from the constructor, builds and attaches the adapter and expands group 0.
     * Later calls only reload the existing adapter, so the listener, the button flag and the
     * expanded group are set once.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.reload();
        } else {
            adapter = createAdapter();
            adapter.setCheckedListener(selectionListener);
            adapter.setBookmarkButtonHidden(isFromWebJs());
            listView.setAdapter(adapter);
            listView.expandGroup(0);
        }
    }

    private HistoryAdapter createAdapter() {
        // When entered from the online app, the adapter is a HistoryChildAdapter, which also
        // receives the host; otherwise it is a plain HistoryAdapter.
        if (isFromOnlineApp()) {
            return new HistoryChildAdapter(activity, host);
        } else {
            return new HistoryAdapter(activity);
        }
    }

    private boolean isFromWebJs() {
        return host.getEnterType() == FavoritesActivity.EnterType.FROM_WEBJS;
    }

    private boolean isFromOnlineApp() {
        return host.getEnterType() == FavoritesActivity.EnterType.FROM_ONLINEAPP;
    }

    /**
     * The host hears onMultiSelectEntered before the row is toggled. A null view, as passed by
     * exitEditMode, skips the toggle but still sends both host calls.
     */
    private void selectItem(View itemView) {
        host.onMultiSelectEntered();
        if (itemView != null) {
            adapter.toggleCheck(itemView);
        }
        host.onSelectionChanged();
    }

    @Override
    public void exitEditMode() {
        selectItem(null);
    }

    /**
     * The argument is ignored: each call shows a dialog whose button runs runSync.
     */
    @Override
    public void setDisplayEnabled(boolean isEnabled) {
        registerSync();
    }

    private void registerSync() {
        DialogUtil2.showDeleteDialog(activity, syncListener, false);
    }

    /**
     * Each run starts a new thread that resets the adapter's check states.
     */
    private void runSync() {
        new Thread() {
            @Override
            public void run() {
                adapter.resetCheckStates();
            }
        }.start();
    }

    @Override
    public void onShown() {
        // Each time the page is shown, a dialog opens; its button runs runDownload, which updates
        // the adapter's checked state on a new thread.
        DialogUtil2.showEmptyHistoryDialog(activity, downloadListener);
    }

    private void runDownload() {
        new Thread() {
            @Override
            public void run() {
                adapter.updateCheckedState();
            }
        }.start();
    }

    @Override
    public View getView() {
        return contentView;
    }

    public void refreshList() {
        // There is no null check because the adapter is created in the constructor.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setEditMode(boolean isEdit) {
        if (adapter != null) {
            // inEditMode changes only when the adapter is updated as well, so isEditMode stays in
            // step with the adapter.
            this.inEditMode = isEdit;
            adapter.setEditMode(isEdit);
        }
    }

    @Override
    public void setSelectAll(boolean isSelectedAll) {
        if (adapter != null) {
            adapter.selectAll(isSelectedAll);
        }
    }

    @Override
    public boolean hasItems() {
        if (adapter == null) {
            return false;
        }
        // Answers from the adapter's children rather than its groups.
        return adapter.hasChildren();
    }

    @Override
    public void clearSelection() {
        // Handled by reloading the adapter rather than unchecking rows one by one.
        adapter.reload();
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        // The adapter gets the same handler as the base class.
        adapter.setHandler(handler);
    }

    @Override
    public boolean isEditMode() {
        return inEditMode;
    }

    @Override
    public int getItemCount() {
        // Counts only checked rows, and returns 0 without an adapter. For example, three checked
        // rows give 3 regardless of the list length.
        return adapter != null ? adapter.getCheckedItems().size() : 0;
    }

    @Override
    public List<HistoryItem> getItems() {
        // Builds a fresh list on each call, so callers can change it without touching the
        // adapter's checked list.
        List<HistoryItem> items = new ArrayList<>();
        if (adapter != null) {
            for (com.xp.browser.model.data.HistoryItem item : adapter.getCheckedItems()) {
                items.add(item);
            }
        }

        return items;
    }

    @Override
    public ActionModeCallback getActionCallback() {
        return null;
    }

    @Override
    public void updateEmptyState() {
    }

    /**
     * Order matters. A web-JS entry always adds the row to navigation, even in edit mode.
     * Otherwise, edit mode toggles the row's check, and only outside both cases does the row open
     * its URL and finish. Every path returns true, consuming the click.
     */
    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent,
                                    View v,
                                    int groupPosition,
                                    int childPosition, long id) {
            if (isFromWebJs()) {
                com.xp.browser.model.data.HistoryItem hisItem = adapter.getChildItem(groupPosition, childPosition);
                String url = hisItem.getUrl();
                String title = hisItem.getTitle();
                Bitmap bmp = hisItem.getIcon();
                host.addToNavigation(url, title, bmp);
                return true;
            }

            if (inEditMode) {
                adapter.toggleCheck(v);
                return true;
            }

            String url = adapter.getChildItem(groupPosition, childPosition).getUrl();
            host.openUrlAndFinish(url);
            return true;
        }
    };

    /**
     * Long clicks start selection only outside the online-app and web-JS entries and outside edit
     * mode; every case returns true, so the click is consumed.
     */
    private LYExpandableListView.OnChildLongClickListener childLongClickListener = new LYExpandableListView.OnChildLongClickListener() {
        @Override
        public boolean onChildLongClick(AdapterView<?> parent,
                                        View v,
                                        int groupPosition,
                                        int childPosition, long id) {
            if (isFromOnlineApp()) {
                return true;
            }

            if (isFromWebJs()) {
                return true;
            }

            if (inEditMode) {
                return true;
            }

            // Records the pressed row's group, then enters selection with that row toggled.
            selectedGroupPosition = groupPosition;
            selectItem(v);
            return true;
        }
    };

    private ButtonCallback syncListener = new ButtonCallback() {
        @Override
        public void onClick(View v) {
            runSync();
        }
    };

    private ButtonCallback downloadListener = new ButtonCallback() {
        @Override
        public void onClick(View v) {
            runDownload();
        }
    };
}
