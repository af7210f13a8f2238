/*
 * Offers two sync actions, bookmarks and history, each confirmed through a dialog before it runs.
 * Confirming shows a progress dialog through initStatusBarHeight and then runs a SyncTask on a
 * ThreadUtils worker. The task syncs the matching DAO, records a statistics event and posts a
 * result code to a SyncHandler on the main looper. The handler hides the progress dialog and shows
 * a toast for success or for the failed kind of sync. Codes are 0 for success, 1 for bookmark
 * failure and 2 for history failure.
 */
package com.xp.browser.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.BookmarkDao;
import com.xp.browser.db.RecommendUrlSetDao;
import com.xp.browser.extended.dialog.ButtonCallback;
import com.xp.browser.extended.dialog.ProgressDialog2;
import com.xp.browser.utils.DialogUtil2;
import com.xp.browser.utils.Statistics2;
import com.xp.browser.utils.ThreadUtils;

/**
 * 书签和历史记录同步对应的Activity类
 */
public class BookmarksHistorySyncActivity extends LYActivity
{
    private Context context;

    private View appBarView;
    private TextView titleView;
    private View statusBarView;

    private View syncBookmarksItem;
    private TextView syncBookmarksTitleView;

    private View syncHistoryItem;
    private TextView syncHistoryTitleView;

    /**
     * Created lazily and nulled after dismissal, so each sync builds a fresh dialog.
     */
    ProgressDialog2 progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        initViews();
    }

    private void initViews()
    {
        context = this;
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        appBarView = findViewById(R.id.app_bar_title_parent);
        titleView = (TextView) appBarView.findViewById(R.id.app_bar_title);

        syncBookmarksItem = findViewById(R.id.sync_bookmarks);
        syncHistoryItem = findViewById(R.id.sync_history);

        syncBookmarksTitleView = (TextView) syncBookmarksItem.findViewById(R.id.setting_item_title);
        syncHistoryTitleView = (TextView) syncHistoryItem.findViewById(R.id.setting_item_title);

        // Hides the divider under the history row, the last row in the list.
        syncHistoryItem.findViewById(R.id.setting_item_divide).setVisibility(View.GONE);

        setTitles();
        appBarView.setOnClickListener(clickListener);
        syncBookmarksItem.setOnClickListener(clickListener);
        syncHistoryItem.setOnClickListener(clickListener);
    }

    private void setTitles()
    {
        titleView.setText(R.string.setting_sync_bookmarks_history);
        syncBookmarksTitleView.setText(getString(R.string.setting_sync_bookmarks));
        syncHistoryTitleView.setText(getString(R.string.setting_sync_history));
    }

    private void ensureProgressDialog()
    {
        if (progressDialog == null)
        {
            progressDialog = DialogUtil2.createMessageDialog(this, getString(R.string.setting_syncing));
        }
    }

    public void initStatusBarHeight()
    {
        ensureProgressDialog();
        // A dialog already on screen is not shown a second time.
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.build().show();
        }
    }

    public void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            // Dropping the reference makes ensureProgressDialog create a new dialog next time.
            progressDialog = null;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.app_bar_title_parent)
            {
                finish();
            }
            else if (view.getId() == R.id.sync_bookmarks)
            {
                // The dialog's confirm callback gets the view's context, which the listeners cast
                // back to this activity.
                DialogUtil2.showSyncBookmarksDialog(view.getContext(), bookmarksSyncListener);
            }
            else if (view.getId() == R.id.sync_history)
            {
                DialogUtil2.showSyncHistoryDialog(view.getContext(), historySyncListener);
            }
        }
    };

    private ButtonCallback bookmarksSyncListener = new ButtonCallback()
    {
        @Override
        public void onClick(View view)
        {
            ((BookmarksHistorySyncActivity) view.getContext()).initStatusBarHeight();
            // Sync type 1 selects the bookmark DAO in SyncTask.
            ThreadUtils.execute(new SyncTask(1, (BookmarksHistorySyncActivity) view.getContext()));
        }
    };

    private ButtonCallback historySyncListener = new ButtonCallback()
    {
        @Override
        public void onClick(View view)
        {
            ((BookmarksHistorySyncActivity) view.getContext()).initStatusBarHeight();
            // Sync type 2 selects the history DAO in SyncTask.
            ThreadUtils.execute(new SyncTask(2, (BookmarksHistorySyncActivity) view.getContext()));
        }
    };

    /**
     * Static, so it holds the activity only through its own field, which is cleared once the
     * result is posted.
     */
    public static class SyncTask implements Runnable
    {
        int syncType;
        BookmarksHistorySyncActivity activity;

        SyncTask(int syncType, BookmarksHistorySyncActivity activity)
        {
            this.syncType = syncType;
            this.activity = activity;
        }

        @Override
        public void run()
        {
            // Example: type 1 throws and gives 1, type 2 throws and gives 2, any type that returns
            // normally gives 0. The statistics event is recorded only when the sync returns.
            int result = 2;
            try
            {
                if (syncType == 1)
                {
                    BookmarkDao.getInstance(activity).sync();
                    Statistics2.onEvent("settings_sync_bookmarks");
                }
                else if (syncType == 2)
                {
                    RecommendUrlSetDao.getInstance(activity).sync();
                    Statistics2.onEvent("settings_sync_history");
                }
                result = 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (syncType == 1)
                {
                    result = 1;
                }
                else if (syncType == 2)
                {
                    result = 2;
                }
                else
                {
                    result = 0;
                }
            }
            // A handler bound to the main looper moves the dialog and toast work off the worker
            // thread.
            SyncHandler handler = new SyncHandler(activity);
            handler.sendEmptyMessage(result);

            activity = null;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bookmarks_history_sync;
    }

    public static class SyncHandler extends Handler
    {
        BookmarksHistorySyncActivity activity;

        SyncHandler(BookmarksHistorySyncActivity activity)
        {
            // Bound to the main looper regardless of the thread that creates it.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The progress dialog is hidden for every code; a code other than 0 to 2 shows no
            // toast.
            activity.hideProgress();
            if (msg.what == 0)
            {
                Toast.makeText(activity, R.string.setting_syncing_success, Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == 1)
            {
                Toast.makeText(activity, R.string.setting_syncing_bookmarks_failure, Toast.LENGTH_SHORT).show();
            }
            else if (msg.what == 2)
            {
                Toast.makeText(activity, R.string.setting_syncing_history_failure, Toast.LENGTH_SHORT).show();
            }
            // Drops the activity reference after the single message is handled.
            activity = null;
        }
    }
}
