/*
 * Takes every touch so the page beneath gets none. On each finger lift it asks the main
 * controller's UI to show the bottom bar, then reports a click.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xp.browser.controller.MainController;
import com.xp.browser.controller.ui.Ui;

/**
 * A clear strip over the page in full-screen mode: a tap on it brings the tool bar back.
 */
public class FullScreenTouchView extends View {

    public FullScreenTouchView(Context context) {
        super(context);
    }

    public FullScreenTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Ui ui = MainController.getInstance().getController();
            // With no UI there is no bar to show, but the click is still reported.
            if (ui != null) {
                ui.showBottomBar();
            }
            performClick();
        }
        // Taking ACTION_DOWN too is what lets the later ACTION_UP reach this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
