package com.xp.browser.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base for toolbars. Subclasses find their views in bind and attach the shared click listener.
 * mode (the number of selected rows) and editing (the selection holds a folder) are plain fields
 * that subclasses read when refreshing buttons.
 */
public abstract class ToolbarHolder {

    protected Activity activity;
    protected View rootView;
    protected View.OnClickListener clickListener;

    protected int mode;
    protected void setMode(int mode) {
        this.mode = mode;
    }

    protected boolean editing;
    protected void setEditing(boolean isEditing) {
        this.editing = isEditing;
    }

    public ToolbarHolder(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        clickListener = listener;
    }

    public abstract void bind(View rootView);
}
