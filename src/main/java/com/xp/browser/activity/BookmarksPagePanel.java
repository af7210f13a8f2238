/*
 * Lists rows from an OnlineAppAdapter in a ListView and shows an empty view, with its own image
 * and text, whenever the adapter has no rows. The adapter gets this panel's Handler. A message
 * whose what is 301 makes the panel recheck the empty state, and the constructor also checks it
 * once after the view is built.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.browser.R;
import com.xp.browser.view.adapter.OnlineAppAdapter;

public class BookmarksPagePanel extends BasePanel {
    public Handler handler;
    private Context context;
    private OnlineAppAdapter adapter;
    private View emptyView;
    private View rootView;
    private ListView listView;
    private ImageView emptyImage;
    private TextView emptyTitle;

    public BookmarksPagePanel(Context context) {
        super(context);
        // The handler is made before initView because initView passes it to the adapter. Created
        // without a Looper, it uses the constructing thread's Looper, so the panel must be built
        // on a thread that has one.
        this.handler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 301) {
                    BookmarksPagePanel.this.updateEmptyState();
                }
            }
        };
        this.context = context;
        initView();
        updateEmptyState();
    }

    @Override
    public void setEditMode(boolean edit) {
    }

    @Override
    public void updateEmptyState() {
        if (adapter.getCount() == 0) {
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
        rootView = inflater.inflate(R.layout.page_bookmarks,null);
        listView = (ListView) rootView.findViewById(R.id.bookmark_list);
        emptyView = rootView.findViewById(R.id.empty);
        emptyImage = (ImageView) rootView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.empty_content);
        // The title is looked up inside emptyView rather than rootView, so it must belong to the
        // empty layout.
        emptyTitle = (TextView) emptyView.findViewById(R.id.empty_title);
        emptyTitle.setText(R.string.no_rec_website);
        adapter = new OnlineAppAdapter(context);
        adapter.setHandler(handler);
        listView.setAdapter(adapter);
    }
}
