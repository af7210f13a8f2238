package com.news.sdk.dialog;

import android.widget.BaseAdapter;

/**
 * A list of choices in an AdapterDialog; the dialog moves the marked row with setCurrentPosition.
 */
public abstract class BaseDialogAdapter extends BaseAdapter {

    public abstract void setCurrentPosition(int position);

    /**
     * The news pages have no night mode, like the dialogs themselves (LYBaseDialog).
     */
    public boolean isNightModeOn() {
        return false;
    }
}
