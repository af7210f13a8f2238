package com.xp.browser.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * Opens the long-press menu of a view (a web page or a site grid) where the finger last went
 * down. The view passes its touches in (handleTouchEvent, onTouch) so the point is known.
 */
public class PopupMenuHelper {
    private final View anchor;
    private final PopupMenu menu;
    private int lastX;
    private int lastY;

    public PopupMenuHelper(View anchor) {
        this.anchor = anchor;
        this.menu = new PopupMenu(anchor.getContext());
    }

    /** Remembers where the finger went down. */
    public void handleTouchEvent(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = (int) event.getX();
            lastY = (int) event.getY();
        }
    }

    public void onTouch(View view, MotionEvent event) {
        handleTouchEvent(view, event);
    }

    /**
     * Shows the menu of the type at the last touch point; data holds what the entries act on
     * (e.g. the link, then the picture's address).
     */
    public void show(int menuType, PopupMenu.MenuActionListener listener, Object extra, String... data) {
        menu.show(anchor, lastX, lastY, menuType, listener, data);
    }

    public boolean isShowing() {
        return menu.isShowing();
    }

    public void dismiss() {
        menu.dismiss();
    }
}
