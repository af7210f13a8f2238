/*
 * Callback contract for a list of positioned items, covering selection, scaling, checking of
 * single items, ranges or index arrays, removal, toggling, edit-mode changes and deletion of the
 * selection; isItemChecked reports an int rather than a boolean.
 */
package com.xp.browser.view;

public interface TabListControl {
    void onSelectAll();
    void onItemSelected(int position);
    void onItemScaled(int position, float scale);

    void onRangeChecked(int start, int end, boolean checked);
    void onItemChecked(int position, boolean checked);
    void onItemsChecked(int[] checks);
    void onClearSelection();
    void onItemRemoved(int position);
    void onItemToggled(int position, boolean toggle);
    int isItemChecked(int position);
    void onEditModeChanged();
    void onItemStateChanged(int position, boolean state);
    void onDeleteSelected();

    void onItemSelectionChanged(int position, boolean checked);

    void onFinish();
}
