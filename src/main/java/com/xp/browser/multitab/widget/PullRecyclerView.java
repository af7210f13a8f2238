/*
 * Adds an elastic edge drag to the tab list. Once the layout manager reports scroll it could not
 * consume, further finger movement shifts the whole view sideways with damping, and on release the
 * view animates back to its place. A copy of the down event is replayed as ACTION_CANCEL when the
 * drag starts, so children drop the gesture they began. Touch handling checks three modes in
 * order: all events are swallowed while scrollAnimating is set, events pass straight through while
 * the reset animation runs, and otherwise touches are tracked normally.
 */
package com.xp.browser.multitab.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 多窗口RecyclerView
 */

public class PullRecyclerView extends RecyclerView {
    /**
     * Pixels of drag that pass through undamped; beyond this, each further pixel moves the view by
     * half a pixel.
     */
    private static final int dragThreshold = 10;
    private boolean touchDown = false;
    private boolean dragActive = false;
    private boolean releasing = false;
    private boolean scrollAnimating = false;
    private float lastRawX = 0;
    
    private float dragDistance = 0; // accumulated drag distance past the edge
    private float dragOffset = 0; // the offset the reset animation starts from
    private MotionEvent downEvent; // copy of the down event, later sent as ACTION_CANCEL
    
    public PullRecyclerView(Context context) {
        super(context);
        init();
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    private void init() {

    }
    
    public void onScrollDelta(int delta) {
        if (Math.abs(delta) > 0) {
            // Any nonzero remainder starts the drag and zeroes the distance, so the offset counts
            // only from where the list ran out of scroll; later MOVE events skip super, so this
            // reset does not repeat mid-drag.
            dragActive = true;
            dragDistance = 0; // reset this field if gesture scrolling is active
        }
    }
    
    public void setIsScrollAniming(boolean isScrollAniming) {
        scrollAnimating = isScrollAniming;
    }
    
    public boolean isTouchActive() {
        // Read by MultiTabScreen to ignore toolbar clicks while a finger is down.
        return touchDown;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // while a scroll animation is running, swallow all touch events
        if (scrollAnimating) return true;
        // During the reset animation, events go straight to RecyclerView without drag tracking.
        if (releasing) return super.dispatchTouchEvent(event);
        
        final float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                dragActive = false;
                lastRawX = x;
                // reset this value
                dragDistance = 0;
                // save this event for passing down later
                if (downEvent != null) downEvent.recycle();
                // The previous copy is recycled first; this class owns the copy until it is sent
                // or replaced.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - lastRawX;
                lastRawX = x;

                if (touchDown && dragActive) {
                    if (downEvent != null) {
                        // Moving the copy to x = -1 and turning it into a cancel makes children
                        // abandon what the down event started; it is sent once, then recycled.
                        downEvent.setLocation(-1, downEvent.getY());
                        downEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(downEvent);
                        downEvent.recycle();
                        downEvent = null;
                    }
                    // The running total is cast to int, which drops the fractional part of the sum
                    // on each move.
                    dragDistance = (int) (dragDistance + deltaX);
                    applyDrag(dragDistance);
                    // Returning without calling super keeps the move from the list, so it neither
                    // scrolls nor re-enters onScrollDelta.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchDown) {
                    touchDown = false;
                    if (dragActive) {
                        // A drag that never moved away from the edge ends without an animation.
                        if (Math.abs(dragDistance) > 0) {
                            animateReset();
                        }
                        dragActive = false;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
    
    private void applyDrag(float delta) {
        // Zero counts as a left drag; applyLeftDrag leaves it unchanged and sets the offset to 0.
        if (delta > 0) {
            applyRightDrag(delta);
        } else {
            applyLeftDrag(delta);
        }
    }
    
    private void applyRightDrag(float delta) {
        if (delta > dragThreshold) {
            // For example, 30 px becomes 10 + 20 / 2 = 20, while 8 px stays 8.
            delta = (int) (dragThreshold + (delta - dragThreshold) / 2);
        }
        dragOffset = delta;
        setDragEdges(delta);
    }
    
    private void applyLeftDrag(float delta) {
        if (delta < -dragThreshold) {
            // For example, -30 px becomes -10 + -20 / 2 = -20, mirroring the right side.
            delta = (int) (-dragThreshold + (delta + dragThreshold) / 2);
        }
        dragOffset = delta;
        setDragEdges(delta);
    }
    
    private void animateReset() {
        releasing = true;
        // Animates the DragEdges property from the last applied offset back to 0 over 180 ms.
        ObjectAnimator reset = ObjectAnimator.ofFloat(this,
                "DragEdges", dragOffset, 0);
        reset.setDuration(180);
        reset.addListener(animatorListener);
        reset.start();
    }
    
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // End and cancel both clear releasing, so touches never stay in pass-through mode
            // after the animation stops.
            finishDrag();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            finishDrag();
        }
    };

    private void finishDrag() {
        releasing = false;
        dragDistance = 0;
    }
    
    private void setDragEdges(float offset) {
        // The drag moves the view's own X position, not its scrolled content.
        setX(offset);
    }
}
