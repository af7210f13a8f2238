package com.x.mvp.widget.dateselector.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Holder of a Dialog that a subclass builds into {@link #dialog} with its own content view; the
 * subclass sets {@link #context} first. The default window sits full width at the bottom of the
 * screen.
 */
public abstract class BaseDialog {
    protected Dialog dialog;
    protected Context context;

    /**
     * Full width at the bottom of the screen, height following the content.
     */
    protected void initWindow() {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Lays out the dialog's window; subclasses override it for another place or size.
     */
    public void setupWindow() {
        initWindow();
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The owner is going away: the dialog is released.
     */
    public void onDestroy() {
        release();
    }

    /**
     * Closes the dialog and lets go of it and its context; build a new one to show again.
     */
    public void release() {
        dismiss();
        dialog = null;
        context = null;
    }
}
