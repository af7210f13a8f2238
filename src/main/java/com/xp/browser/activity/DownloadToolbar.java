/*
 * Binds the download screen's app bar and bottom bar, each holding a normal and an edit layout,
 * and toggles their visibility and button states. bind must run before any setter, since every
 * view field is null until then. All eight clickable views share the one listener handed to the
 * constructor.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xp.browser.R;

public class DownloadToolbar extends ToolbarHolder {

    private View appBar;
    private View normalAppBarLayout;
    private View editAppBarLayout;
    private View titleParent;
    private ImageView settingButton;

    private View appBarBackLayout;
    private TextView selectedNumText;
    private TextView selectAllText;

    private View bottomBar;
    private View normalBottomLayout;
    private View editBottomLayout;
    private ImageView batchButton;
    private ImageView emptyButton;
    private ImageView deleteButton;
    private ImageView redownloadButton;

    public DownloadToolbar(Activity activity, View.OnClickListener listener) {
        super(activity, listener);
    }

    @Override
    public void bind(View rootView) {
        this.rootView = rootView;

        appBar = rootView.findViewById(R.id.download_appbar);
        // Children are looked up inside their own bar, so matching ids elsewhere in the root do
        // not interfere.
        normalAppBarLayout = appBar.findViewById(R.id.download_appbar_nomal_layout);
        editAppBarLayout = appBar.findViewById(R.id.download_appbar_edit_layout);
        titleParent = appBar.findViewById(R.id.app_bar_title_parent);
        settingButton = (ImageView) appBar.findViewById(R.id.app_bar_setting);
        appBarBackLayout = appBar.findViewById(R.id.appbar_edit_back_layout);
        selectedNumText = (TextView) appBar.findViewById(R.id.selected_num);
        selectAllText = (TextView) appBar.findViewById(R.id.select_all);

        bottomBar = rootView.findViewById(R.id.download_bottombar);
        normalBottomLayout = bottomBar.findViewById(R.id.download_bottombar_nomal_layout);
        editBottomLayout = bottomBar.findViewById(R.id.download_bottombar_edit_layout);
        batchButton = (ImageView) bottomBar.findViewById(R.id.download_batch);
        emptyButton = (ImageView) bottomBar.findViewById(R.id.download_empty);
        deleteButton = (ImageView) bottomBar.findViewById(R.id.download_delete);
        redownloadButton = (ImageView) bottomBar.findViewById(R.id.download_redownload);

        // All eight views report to the same listener.
        titleParent.setOnClickListener(clickListener);
        settingButton.setOnClickListener(clickListener);
        appBarBackLayout.setOnClickListener(clickListener);
        selectAllText.setOnClickListener(clickListener);
        batchButton.setOnClickListener(clickListener);
        emptyButton.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        redownloadButton.setOnClickListener(clickListener);
    }

    public void setBatchAndEmptyEnabled(boolean isBatchEnable, boolean isEmptyEnable) {
        // Sets batch and empty independently; for example, (true, false) leaves batch usable and
        // empty greyed out.
        batchButton.setEnabled(isBatchEnable);
        emptyButton.setEnabled(isEmptyEnable);
    }

    // a true argument disables the delete and redownload buttons
    public void setDeleteEnabled(boolean isEnabled) {
        if (isEnabled) {
            deleteButton.setEnabled(false);
            redownloadButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
            redownloadButton.setEnabled(true);
        }
    }

    public void disableBatch() {
        // Only the batch button changes; the empty button keeps its state.
        batchButton.setEnabled(false);
    }

    public void setEditMode(boolean isNormalMode) {
        // true shows the normal layouts and false shows the edit layouts. Both bars switch
        // together, so the app bar and bottom bar show the same mode after a call.
        if (isNormalMode) {
            normalAppBarLayout.setVisibility(View.VISIBLE);
            editAppBarLayout.setVisibility(View.GONE);

            normalBottomLayout.setVisibility(View.VISIBLE);
            editBottomLayout.setVisibility(View.GONE);
        } else {
            normalAppBarLayout.setVisibility(View.GONE);
            editAppBarLayout.setVisibility(View.VISIBLE);

            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectedText(String selected) {
        // The text is shown as given; the caller formats the count.
        selectedNumText.setText(selected);
    }

    public void setSelectAllText(int id) {
        // id is a string resource id, not a number to display.
        selectAllText.setText(id);
    }
}
