/*
 * Binds the favorites screen's app bar, with its normal and edit layouts, and a bottom bar with
 * four layouts: bookmark normal, bookmark edit, history normal and history edit. Visibility
 * setters choose which layouts show. refreshButtons and refreshHistoryButtons enable edit-mode
 * buttons from the inherited mode and editing fields, so setMode and setEditing must be called
 * first. bind must precede every other method, and all thirteen clickable views report to the one
 * listener given to the constructor.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;

public class FavoritesToolbar extends ToolbarHolder {

    // app bar
    private View normalAppBarLayout;
    private View editAppBarLayout;
    private View appBarBackLayout;
    private TextView selectedNumText;
    private TextView selectAllText;

    // bottom bar from bookmark
    private View normalBottomLayout;
    private ImageView createFolderButton;
    private ImageView batchButton;

    // edit bottom bar from bookmark
    private View editBottomLayout;
    private ImageView deleteButton;
    private ImageView editButton;
    private ImageView moveButton;
    private ImageView openBackgroundButton;

    // bottom bar from history
    private View historyNormalLayout;
    private ImageView historyBatchButton;
    private ImageView historyDeleteButton;

    // edit bottom bar from history
    private View historyEditLayout;
    private ImageView historyEditDeleteButton;
    private ImageView historyEditOpenBackgroundButton;

    public FavoritesToolbar(Activity activity, View.OnClickListener listener) {
        super(activity,listener);
    }

    @Override
    public void bind(View rootView) {
        this.rootView = rootView;
        // Every view is looked up directly in rootView, so these ids must be unique across the
        // whole root.
        normalAppBarLayout = rootView.findViewById(R.id.favorites_appbar_nomal_layout);
        editAppBarLayout = rootView.findViewById(R.id.favorites_appbar_edit_layout);
        appBarBackLayout = rootView.findViewById(R.id.appbar_edit_back_layout);
        selectedNumText = (TextView) rootView.findViewById(R.id.selected_num);
        selectAllText = (TextView) rootView.findViewById(R.id.select_all);

        normalBottomLayout = rootView.findViewById(R.id.bookmark_bottombar_nomal_layout);
        createFolderButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_nomal_create_folder);
        batchButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_nomal_batch);

        editBottomLayout = rootView.findViewById(R.id.bookmark_bottombar_edit_layout);
        deleteButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_delete);
        editButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_edit);
        moveButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_move);
        openBackgroundButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_open_background);

        historyNormalLayout = rootView.findViewById(R.id.history_bottombar_nomal_layout);
        historyBatchButton = (ImageView) rootView.findViewById(R.id.history_bottombar_nomal_batch);
        historyDeleteButton = (ImageView) rootView.findViewById(R.id.history_bottombar_nomal_delete);

        historyEditLayout = rootView.findViewById(R.id.history_bottombar_edit_layout);
        historyEditDeleteButton = (ImageView) rootView.findViewById(R.id.history_bottombar_edit_delete);
        historyEditOpenBackgroundButton = (ImageView) rootView.findViewById(R.id.history_bottombar_edit_open_background);

        // The whole normal app bar layout is clickable, not a single button inside it.
        normalAppBarLayout.setOnClickListener(clickListener);
        appBarBackLayout.setOnClickListener(clickListener);
        selectAllText.setOnClickListener(clickListener);
        createFolderButton.setOnClickListener(clickListener);
        batchButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        moveButton.setOnClickListener(clickListener);
        openBackgroundButton.setOnClickListener(clickListener);
        historyBatchButton.setOnClickListener(clickListener);
        historyDeleteButton.setOnClickListener(clickListener);
        historyEditDeleteButton.setOnClickListener(clickListener);
        historyEditOpenBackgroundButton.setOnClickListener(clickListener);
    }

    public void setBatchEnabled(boolean isEnabled) {
        // Touches only the bookmark batch button.
        batchButton.setEnabled(isEnabled);
    }

    public void setHistoryBatchEnabled(boolean isEnabled) {
        // History batch and delete are always enabled or disabled together.
        historyBatchButton.setEnabled(isEnabled);
        historyDeleteButton.setEnabled(isEnabled);
    }

    public void setBottomBarNormal(boolean isBookmark) {
        // Switches only between the two normal layouts; the edit layouts keep whatever visibility
        // they had.
        if (isBookmark) {
            normalBottomLayout.setVisibility(View.VISIBLE);
            historyNormalLayout.setVisibility(View.GONE);
        } else {
            normalBottomLayout.setVisibility(View.GONE);
            historyNormalLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setEditMode(boolean isNormalMode) {
        // Affects the app bar only; the bottom bar is switched by setBookmarkBottomBar or
        // setHistoryBottomBar.
        if (isNormalMode) {
            normalAppBarLayout.setVisibility(View.VISIBLE);
            editAppBarLayout.setVisibility(View.GONE);
        } else {
            normalAppBarLayout.setVisibility(View.GONE);
            editAppBarLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setBookmarkBottomBar(boolean isNormalMode) {
        // Both history layouts are hidden either way, so exactly one bookmark layout remains
        // visible.
        if (isNormalMode) {
            normalBottomLayout.setVisibility(View.VISIBLE);
            editBottomLayout.setVisibility(View.GONE);

            historyNormalLayout.setVisibility(View.GONE);
            historyEditLayout.setVisibility(View.GONE);
        } else {
            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.VISIBLE);

            historyNormalLayout.setVisibility(View.GONE);
            historyEditLayout.setVisibility(View.GONE);
        }
    }

    public void setHistoryBottomBar(boolean isNormalMode) {
        // Mirrors setBookmarkBottomBar: both bookmark layouts are hidden and one history layout
        // shows.
        if (isNormalMode) {
            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.GONE);

            historyNormalLayout.setVisibility(View.VISIBLE);
            historyEditLayout.setVisibility(View.GONE);
        } else {
            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.GONE);

            historyNormalLayout.setVisibility(View.GONE);
            historyEditLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshButtons() {
        // Example: mode 2 with editing false enables delete and move and disables edit and
        // open-in-background. Mode 1 with editing true enables delete and edit and disables move
        // and open-in-background.
        updateCreateAndBatch();
        updateEditButton();
        updateMoveButton();
        updateOpenBackgroundButton();
    }

    private void updateCreateAndBatch() {
        // Sets the delete button: enabled for any mode above zero, disabled for zero or below.
        if (mode > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    private void updateEditButton() {
        // Edit is enabled only when mode is exactly 1.
        if (mode == 1) {
            editButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
        }
    }

    private void updateMoveButton() {
        // editing takes precedence over mode: with editing set, move stays disabled even when mode
        // is above zero.
        if (editing) {
            moveButton.setEnabled(false);
        } else {
            if (mode > 0) {
                moveButton.setEnabled(true);
            } else {
                moveButton.setEnabled(false);
            }
        }
    }

    private void updateOpenBackgroundButton() {
        // Enabling requires both that editing is unset and that mode is exactly 1.
        if (editing) {
            openBackgroundButton.setEnabled(false);
        } else {
            if (mode == 1) {
                openBackgroundButton.setEnabled(true);
            } else {
                openBackgroundButton.setEnabled(false);
            }
        }
    }

    public void refreshHistoryButtons() {
        // Unlike refreshButtons, the history buttons ignore editing and depend on mode alone:
        // above zero enables delete, and exactly 1 also enables open-in-background.
        updateHistoryDelete();
        updateHistoryOpenBackground();
    }

    private void updateHistoryDelete() {
        if (mode > 0) {
            historyEditDeleteButton.setEnabled(true);
        } else {
            historyEditDeleteButton.setEnabled(false);
        }
    }

    private void updateHistoryOpenBackground() {
        if (mode == 1) {
            historyEditOpenBackgroundButton.setEnabled(true);
        } else {
            historyEditOpenBackgroundButton.setEnabled(false);
        }
    }

    public void setSelectedText(String selected) {
        // The text is shown as given; the caller formats the count.
        selectedNumText.setText(selected);
    }

    public void setSelectAllText(int id) {
        // id is a string resource id.
        selectAllText.setText(id);
    }
}
