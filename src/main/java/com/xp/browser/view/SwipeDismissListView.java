/*
 * Lets a finger drag one row sideways while the list still scrolls vertically. A down event
 * records the start point and the row under it. A move that passes the horizontal test is
 * intercepted, cancels the list's own handling once, then moves and fades the row. Up or cancel
 * goes to finishSwipe, and resetTracking clears the shared gesture state each time.
 */
package com.xp.browser.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped sideways to dismiss them (the tab list). A row swiped
 * further than a third of its width, or flung sideways, slides out and
 * {@link OnDismissCallback#onDismiss(int)} gets its adapter position; a shorter swipe springs
 * back. Vertical scrolling works as usual.
 */
public class SwipeDismissListView extends ListView {

    private static final long ANIMATION_MS = 200;

    private final int touchSlop;
    private final int minFlingVelocity;

    private OnDismissCallback dismissCallback;

    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private View downView;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissListView(Context context) {
        this(context, null);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeDismissListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // The fling threshold is sixteen times the platform minimum, so only a fast sideways flick
        // dismisses a row moved less than a third of its width.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
    }

    public void setOnDismissCallback(OnDismissCallback callback) {
        this.dismissCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTracking(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downView != null
                && isHorizontalSwipe(ev)) {
            // Taking the gesture here keeps the touched row from getting the rest of it; the
            // following moves arrive in onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downView == null) {
                    break;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    requestDisallowInterceptTouchEvent(true);
                    // A copy of the event sent as ACTION_CANCEL makes the list drop its pressed
                    // state, pending click and scrolling once the swipe starts; the disallow
                    // request keeps parent views from taking the gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    float dx = ev.getRawX() - downX;
                    downView.setTranslationX(dx);
                    // Alpha falls with the dragged share of the row width, down to 0.2: a
                    // 300-pixel row dragged 150 pixels shows at 0.5; the max with 1 avoids
                    // dividing by a zero width.
                    downView.setAlpha(Math.max(0.2f, 1f - Math.abs(dx) / Math.max(1, downView.getWidth())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    finishSwipe(ev);
                    return true;
                }
                resetTracking();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        resetTracking();
        downX = ev.getRawX();
        downY = ev.getRawY();
        // pointToPosition takes list coordinates, while raw screen coordinates are kept for the
        // drag so moving the row does not shift them; with no row under the finger downView stays
        // null and moves are ignored.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position != INVALID_POSITION) {
            downPosition = position;
            downView = getChildAt(position - getFirstVisiblePosition());
            velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getRawX() - downX);
        float dy = Math.abs(ev.getRawY() - downY);
        // Needs more than the touch slop sideways and over twice the vertical travel: with slop 8,
        // dx 20 and dy 9 is a swipe, dx 20 and dy 11 is not.
        return dx > touchSlop && dx > dy * 2;
    }

    private void finishSwipe(MotionEvent ev) {
        final View view = downView;
        final int position = downPosition;
        float dx = ev.getRawX() - downX;
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        // Only an up can dismiss; a cancel always springs back. On a 300-pixel row a drag past 100
        // pixels dismisses, and a shorter one only if the fling beats the threshold in the drag's
        // direction.
        boolean dismiss = ev.getActionMasked() == MotionEvent.ACTION_UP
                && (Math.abs(dx) > view.getWidth() / 3f
                || (Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(dx)));
        // The row and position were copied to finals first, since this clears them before the
        // animation ends.
        resetTracking();
        if (dismiss) {
            float target = dx > 0 ? view.getWidth() : -view.getWidth();
            view.animate().translationX(target).alpha(0f).setDuration(ANIMATION_MS)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is dropped and translation and alpha restored because
                            // ListView may reuse this row view for another position.
                            view.animate().setListener(null);
                            view.setTranslationX(0f);
                            view.setAlpha(1f);
                            if (dismissCallback != null) {
                                dismissCallback.onDismiss(position);
                            }
                        }
                    }).start();
        } else {
            // Clearing the listener keeps a dismiss listener left from an earlier slide on this
            // view from firing.
            view.animate().translationX(0f).alpha(1f).setDuration(ANIMATION_MS).setListener(null).start();
        }
    }

    private void resetTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downView = null;
        downPosition = INVALID_POSITION;
        swiping = false;
    }

    public interface OnDismissCallback {
        /** The row at this adapter position was swiped away. */
        void onDismiss(int position);
    }
}
