/*
 * Base for contextual action-mode callbacks. It inflates the subclass's menu resource into the
 * action menu and lets the subclass fill that menu in populateMenu on every prepare pass. It
 * forwards item clicks and the end of the mode to an ActionModeListener, so setPanel must be
 * called before the mode gets a click or is destroyed. When the mode ends, the screen orientation
 * is reset from BrowserSettings2 before the listener hears of it.
 */
package com.xp.browser.activity;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.xp.browser.utils.BrowserSettings2;

public abstract class ActionModeCallback implements ActionMode.Callback {
    protected ActionModeListener panel;
    protected boolean editMode;
    protected Menu menu;
    protected int mode;
    private Activity activity;

    public ActionModeCallback(Activity activity) {
        this.activity = activity;
    }

    protected void setPanel(ActionModeListener panel) {
        this.panel = panel;
    }

    /**
     * Sets the lock value read from BrowserSettings2 as the activity's requested orientation;
     * called when the mode ends.
     */
    private void applyOrientation() {
        int mode = BrowserSettings2.getLockScreen();
        activity.setRequestedOrientation(mode);
    }

    protected void setMode(int mode) {
        this.mode = mode;
    }

    protected void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        activity.getMenuInflater().inflate(getMenuResId(), menu);
        if (menu != null) {
            this.menu = menu;
        }
        return true;
    }

    public abstract int getMenuResId();

    public abstract void populateMenu(Menu menu);

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        populateMenu(menu);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        panel.onMenuItemClick(item);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        applyOrientation();
        panel.onDestroy();
    }

    public abstract void onSelectionChanged();

    public interface ActionModeListener {
        void onDestroy();

        void onMenuItemClick(MenuItem item);
    }
}
