/*
 * Lets the user pick a bookmark folder, either as the destination of a pending move or as a plain
 * choice returned to the caller. The caller sets the static pendingMoveList for moves and passes
 * the action and current folder id as extras. onCreate builds the folder dialog manager before the
 * views, which read the extras and build the folder adapter. A folder click either saves each
 * pending item under that folder and fires the callback dispatcher, or returns the folder id with
 * RESULT_FOLDER_PICKED. The DialogManager.Listener method initStatusBarHeight reloads the adapter.
 */
package com.xp.browser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.browser.R;
import com.xp.browser.controller.ThemeManager;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BookMarkBean;
import com.xp.browser.view.adapter.BookmarkFolderAdapter;

import java.util.List;

public class BookMarkFolderActivity extends LYActivity implements DialogManager.Listener
{
    /**
     * Extras: the ACTION value, the folder to highlight on entry, and the folder id returned after
     * a pick.
     */
    public static final String EXTRA_ACTION_KEY = "BOOKMARK_ACTION_KEY";
    public static final String EXTRA_SELECT_FOLDER = "BOOKMARK_SELECT_FOLDER";
    public static final String EXTRA_FOLDER_ID = "BOOKMARK_FOLDER_ID";
    /**
     * RESULT_FOLDER_CHANGED follows a move to a different folder; RESULT_FOLDER_PICKED carries
     * EXTRA_FOLDER_ID.
     */
    public static final int RESULT_FOLDER_CHANGED = 123;
    public static final int RESULT_FOLDER_PICKED = 223;

    /**
     * Static and set by the caller before launch. While non-null, item clicks move these items
     * instead of picking a folder. Cleared by moveBookmarksToFolder or when leaving without a pick.
     */
    private static List<HistoryItem> pendingMoveList;

    public enum ACTION
    {
        MOVE,
        ADD
    }

    private View statusBarView;
    private View appBarView;
    private View createFolderView;
    private BookmarkFolderAdapter folderAdapter;
    private TextView titleView;
    private ListView folderListView;
    private DialogManager folderSelector;
    /**
     * Stays 0 when the caller passes no EXTRA_SELECT_FOLDER.
     */
    private int selectedFolderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ThemeManager.getInstance().applyTheme(this, R.style.Theme_Browser_Dark_NoTitle);
        // The selector is created first, so its listener can be called before the adapter exists.
        initFolderSelector();
        initViews();
    }

    private void initFolderSelector()
    {
        folderSelector = DialogManager.create(this);
        folderSelector.setCallback(this);
    }

    private void initViews()
    {
        statusBarView = findViewById(R.id.status_bar_view_layout);
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarView.setLayoutParams(params);

        appBarView = findViewById(R.id.app_bar_title_parent);
        titleView = (TextView) findViewById(R.id.app_bar_title);
        folderListView = (ListView) findViewById(R.id.bookmark_folder_listview);
        appBarView.setOnClickListener(clickListener);
        // Runs after titleView is bound and before the adapter is built, because both the title
        // and the highlighted folder come from the extras.
        readIntentExtras();
        initFolderAdapter();
        createFolderView = findViewById(R.id.create_folder_layout);
        createFolderView.setOnClickListener(clickListener);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.bookmark_folder;
    }


    private void readIntentExtras()
    {
        Bundle data = getIntent().getExtras();
        // Any value other than MOVE, including a missing extra, shows the add title.
        ACTION action = (ACTION) data.getSerializable(EXTRA_ACTION_KEY);
        selectedFolderId = getIntent().getIntExtra(EXTRA_SELECT_FOLDER, 0);

        if (action == ACTION.MOVE)
        {
            titleView.setText(getString(R.string.bookmark_move));
        }
        else
        {
            titleView.setText(getString(R.string.bookmark_add));
        }
    }

    private void initFolderAdapter()
    {
        folderAdapter = new BookmarkFolderAdapter(this);
        folderAdapter.setSelectedId(this.selectedFolderId);
        folderListView.setAdapter(folderAdapter);

        folderListView.setOnItemClickListener(itemClickListener);
    }

    private void selectFolder(int folderId)
    {
        folderAdapter.setSelectedId(folderId);
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Each item is saved as a BookMarkBean with its count as id, its URL, the destination as
     * parent and type 0, which updates its row. The result is set only when the destination
     * differs from selectedFolderId.
     */
    private void moveBookmarksToFolder(List<HistoryItem> moveList, int destFolderId)
    {
        for (int i = 0; i < moveList.size(); i++)
        {
            HistoryItem item = moveList.get(i);
            BookMarkBean bookmark = new BookMarkBean();
            bookmark.setId(item.getCount());
            bookmark.setTitle(item.getTitle());
            bookmark.setUrl(item.getUrl());
            bookmark.setIcon(item.getIcon());
            bookmark.setParentId(destFolderId);
            bookmark.setType(BookMarkBean.TYPE_BOOKMARK);
            DaoManager.getInstance(this).getOnlineAppDao().save(bookmark);
        }
        // the open bookmark lists reload, as after a delete or a folder edit
        CallbackDispatcher.getInstance().onAction();

        // Cleared before finishing so that a later launch without setPendingMoveList opens in pick
        // mode.
        pendingMoveList = null;
        // Example: with selectedFolderId 3, moving into folder 3 finishes with no result, so the
        // caller leaves its counts unchanged.
        if (destFolderId != selectedFolderId)
        {
            setResult(RESULT_FOLDER_CHANGED);
        }
        finish();
    }

    @Override
    public void initStatusBarHeight()
    {
        // folderAdapter is null until initViews has run, and the selector exists before that.
        if (folderAdapter != null)
        {
            folderAdapter.reload();
            folderAdapter.notifyDataSetChanged();
        }
    }

    public static void setPendingMoveList(List<HistoryItem> items)
    {
        pendingMoveList = items;
    }

    @Override
    public void onBackPressed()
    {
        // Leaving by back drops the pending move, so nothing is saved.
        pendingMoveList = null;
        super.onBackPressed();
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.app_bar_title_parent:
                    pendingMoveList = null;
                    finish();
                    break;
                case R.id.create_folder_layout:
                    folderSelector.showAddFileDialog();
                default:
                    break;
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            if (pendingMoveList != null)
            {
                // The row's count is the folder id, matching the ids written in
                // moveBookmarksToFolder.
                int targetFolderId = folderAdapter.bookmarks.get(position).getCount();
                selectFolder(targetFolderId);
                Toast.makeText(BookMarkFolderActivity.this, getString(R.string.bookmark_move_success),
                        Toast.LENGTH_SHORT).show();
                moveBookmarksToFolder(pendingMoveList, targetFolderId);
            }
            else
            {
                int folderId = folderAdapter.bookmarks.get(position).getCount();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_FOLDER_ID, folderId);
                selectFolder(folderId);
                // The caller reads the chosen folder from EXTRA_FOLDER_ID.
                setResult(RESULT_FOLDER_PICKED, intent);
                finish();
            }
        }
    };


}
