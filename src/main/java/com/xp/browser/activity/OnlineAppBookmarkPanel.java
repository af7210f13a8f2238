/*
 * Shows bookmarks in an expandable list backed by BookmarkListAdapter, with an empty view when the
 * adapter has no groups. The adapter receives this panel's Handler, and a message whose what is
 * 301 makes the panel recheck the empty state. The constructor also checks once after the view is
 * built. The adapter and the handler are public fields.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.view.adapter.BookmarkListAdapter;
import com.xp.browser.widget.LYExpandableListView;

public class OnlineAppBookmarkPanel extends BasePanel {
    public BookmarkListAdapter adapter;
    public Handler handler;
    private Activity activity;
    private View emptyView;
    private View rootView;
    private LYExpandableListView folderListView;
    private TextView emptyTitle;

    public OnlineAppBookmarkPanel(Activity activity) {
        super(activity);
        // Built before initView, which hands it to the adapter; it runs on the constructing
        // thread's Looper.
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 301) {
                    OnlineAppBookmarkPanel.this.updateEmptyState();
                }
            }
        };
        this.activity = activity;
        initView();
        updateEmptyState();
    }

    @Override
    public void setEditMode(boolean edit) {
    }

    @Override
    public void updateEmptyState() {
        // Emptiness is judged by group count, so groups with no children still count as content.
        if (adapter.getGroupCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initView() {
        rootView = inflater.inflate(R.layout.add_online_app_bookmark,null);
        emptyView = rootView.findViewById(R.id.empty);
        emptyTitle = (TextView) emptyView.findViewById(R.id.empty_title);
        emptyTitle.setText(R.string.no_bookmark);
        folderListView = (LYExpandableListView) rootView.findViewById(R.id.add_online_app_bookmark_folder_listview);
        adapter = new BookmarkListAdapter(activity);
        adapter.setHandler(this.handler);
        folderListView.setAdapter(adapter);
    }
}
