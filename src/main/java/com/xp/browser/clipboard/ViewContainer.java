/*
 * A RelativeLayout that passes every key event to an optional listener before normal dispatch, so
 * the window holding it can react to keys such as back.
 */
package com.xp.browser.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class ViewContainer extends RelativeLayout {


    public ViewContainer(Context context) {
        super(context);
    }

    public ViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KeyEventListener keyEventHandler;

    public void setKeyEventHandler(KeyEventListener keyEventHandler) {
        this.keyEventHandler = keyEventHandler;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener only observes: it cannot consume the event, and the superclass dispatch
        // result is still returned.
        if (keyEventHandler != null) keyEventHandler.onKeyEvent(event);

        return super.dispatchKeyEvent(event);
    }

    public interface KeyEventListener {
        void onKeyEvent(KeyEvent event);
    }
}
