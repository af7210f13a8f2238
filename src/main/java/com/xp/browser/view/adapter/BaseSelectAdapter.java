package com.xp.browser.view.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the list and grid adapters of the choice dialogs (GridDialog, ListDialog): the dialog
 * tells the adapter which row is chosen, the adapter marks it when it draws the rows. Adapters
 * with a mark override setSelectedIndex; the dialog redraws after the call.
 */
public abstract class BaseSelectAdapter extends BaseAdapter {

    /**
     * The dialog's chosen row.
     */
    public void setSelectedPosition(int position) {
        setSelectedIndex(position);
    }

    /**
     * Marks the row; does nothing in adapters without a mark.
     */
    public void setSelectedIndex(int index) {
    }
}
