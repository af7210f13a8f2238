/*
 * An action-mode menu for offline entries, inflated from offline_multi_sel, that enables its three
 * items according to the inherited mode value.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.xp.browser.R;

public class OfflineMenu extends ActionModeCallback {

    public OfflineMenu(Activity activity) {
        super(activity);
    }

    @Override
    public void populateMenu(Menu menu) {
        MenuItem deleteMenu = menu.findItem(R.id.offline_delete_offline);
        MenuItem editMenu = menu.findItem(R.id.offline_edit_offline);
        MenuItem openBackground = menu.findItem(R.id.offline_open_url_background);

        // Mode 0 disables all three items, 1 enables all of them, and above 1 leaves only delete
        // enabled; a negative mode matches no branch and keeps the previous states.
        if (mode == 0) {
            deleteMenu.setEnabled(false);
            editMenu.setEnabled(false);
            openBackground.setEnabled(false);
        } else if (mode == 1) {
            deleteMenu.setEnabled(true);
            editMenu.setEnabled(true);
            openBackground.setEnabled(true);
        } else if (mode > 1) {
            deleteMenu.setEnabled(true);
            editMenu.setEnabled(false);
            openBackground.setEnabled(false);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Returns early when no menu is held; otherwise it resets the three item titles, leaving
        // their enabled state unchanged.
        if (menu == null) return;

        menu.findItem(R.id.offline_delete_offline).setTitle(R.string.popoup_menu_delete_offline);
        menu.findItem(R.id.offline_edit_offline).setTitle(R.string.popoup_menu_edit_offline);
        menu.findItem(R.id.offline_open_url_background).setTitle(R.string.menu_open_background_url);
    }

    @Override
    public int getMenuResId() {
        return R.menu.offline_multi_sel;
    }
}
