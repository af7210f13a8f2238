package com.xp.browser.widget;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners where the screen was touched. Only the first finger going down
 * (ACTION_DOWN) is reported, in screen coordinates (raw x/y), before the touched view handles it.
 */
public class TouchDispatcher {

    private final List<ScreenTouchCallback> listeners = new ArrayList<ScreenTouchCallback>();

    /** Adds a listener once; null is ignored. */
    public void registerListener(ScreenTouchCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(ScreenTouchCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Called by the layout for every event it dispatches.
     *
     * @param source the layout the event went through
     */
    public void handleTouchEvent(View source, MotionEvent event) {
        if (event == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return;
        }
        TouchPoint point = new TouchPoint(event.getRawX(), event.getRawY());
        for (ScreenTouchCallback listener : new ArrayList<ScreenTouchCallback>(listeners)) {
            listener.onScreenTouch(point);
        }
    }

    public interface ScreenTouchCallback {
        void onScreenTouch(TouchPoint point);
    }

    /** A touch position in screen pixels. */
    public static class TouchPoint {
        private final float x;
        private final float y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
