/*
 * Drives the top and bottom bars of a bookmark folder page from views already present in a given
 * layout. bind looks up the normal and edit variants of both bars. It also routes the title, back,
 * select-all, normal bottom bar and the four edit buttons to the inherited clickListener, so bind
 * must run before any other method. Callers then swap bars with setEditMode and setBottomEditMode,
 * and call refreshState to enable the bottom edit buttons from the inherited mode and editing
 * values.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;

public class BookmarkChildAppBar extends ToolbarHolder {

    private View normalAppBar;

    private View titleParent;
    private TextView titleText;

    private View editAppBar;
    private View editBackLayout;
    private TextView selectedCountText;
    private TextView selectAllText;


    private View normalBottomBar;
    private View normalBatchView;
    private View editBottomBar;

    private ImageView deleteButton;
    private ImageView editButton;
    private ImageView moveButton;
    private ImageView openBackgroundButton;

    public BookmarkChildAppBar(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }

    @Override
    public void bind(View parent) {
        rootView = parent;
        normalAppBar = rootView.findViewById(R.id.bookmark_child_nomal_appbar);
        titleParent = rootView.findViewById(R.id.app_bar_title_parent);
        titleText = (TextView) rootView.findViewById(R.id.app_bar_title);

        editAppBar = rootView.findViewById(R.id.bookmark_child_appbar_edit_layout);
        editBackLayout = rootView.findViewById(R.id.appbar_edit_back_layout);
        selectedCountText = (TextView) rootView.findViewById(R.id.selected_num);
        selectAllText = (TextView) rootView.findViewById(R.id.select_all);

        normalBottomBar = rootView.findViewById(R.id.bookmark_child_bottombar_nomal_layout);
        normalBatchView = rootView.findViewById(R.id.bookmark_Child_bottombar_nomal_batch);

        editBottomBar = rootView.findViewById(R.id.bookmark_bottombar_edit_layout);
        deleteButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_delete);
        editButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_edit);
        moveButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_move);
        openBackgroundButton = (ImageView) rootView.findViewById(R.id.bookmark_bottombar_open_background);

        titleParent.setOnClickListener(clickListener);
        editBackLayout.setOnClickListener(clickListener);
        selectAllText.setOnClickListener(clickListener);

        // The normal bottom bar takes the click as a whole. Its batch child gets no listener and
        // only follows the enabled state set in setBatchEnabled.
        normalBottomBar.setOnClickListener(clickListener);

        deleteButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        moveButton.setOnClickListener(clickListener);
        openBackgroundButton.setOnClickListener(clickListener);
    }

    /**
     * 设置编辑模式.
     * true: 非编辑.
     * false: 编辑模式.
     *
     * @param normal true: 非编辑 / false: 编辑模式.
     */
    public void setEditMode(boolean normal) {
        // The two top bars are kept exclusive: exactly one is visible after each call.
        if (normal) {
            normalAppBar.setVisibility(View.VISIBLE);
            editAppBar.setVisibility(View.GONE);
        } else {
            normalAppBar.setVisibility(View.GONE);
            editAppBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置编辑模式.
     * true：非编辑,
     * false 编辑模式.
     *
     * @param normal true：非编辑 / false：编辑.
     */
    public void setBottomEditMode(boolean normal){
        if (normal) {
            normalBottomBar.setVisibility(View.VISIBLE);
            editBottomBar.setVisibility(View.GONE);
        } else {
            normalBottomBar.setVisibility(View.GONE);
            editBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置批量操作的开启关闭状态.
     *
     * @param enabled true: 允许操作, false: 不允许操作.
     */
    public void setBatchEnabled(boolean enabled) {
        // Both the bar and its batch child are set, because View.setEnabled does not pass down to
        // children.
        normalBottomBar.setEnabled(enabled);
        normalBatchView.setEnabled(enabled);
    }

    public void refreshState() {
        // Example: with editing false and mode 1, all four buttons are enabled; with mode 2, only
        // delete and move; with mode 0, none. With editing true, move and open-background are off
        // whatever the mode is.
        updateDeleteButton();
        updateEditButton();
        updateMoveButton();
        updateOpenBackgroundButton();
    }

    private void updateDeleteButton() {
        // Delete is on for any positive mode and does not look at editing.
        if (mode > 0) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }

    private void updateEditButton() {
        // Edit, like open-background, needs mode to equal exactly 1; any larger value turns it
        // off.
        if (mode == 1) {
            editButton.setEnabled(true);
        } else {
            editButton.setEnabled(false);
        }
    }

    private void updateMoveButton() {
        // editing overrides mode here: while it is true, move stays disabled.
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

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setSelectedCount(String count) {
        selectedCountText.setText(count);
    }

    /**
     * Takes a string resource id, not text, unlike the other two setters.
     */
    public void setSelectAllText(int resid) {
        selectAllText.setText(resid);
    }

}
