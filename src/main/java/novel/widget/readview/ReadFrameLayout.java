/*
 * Container for the reading page. On each ACTION_DOWN it asks the attached ReadView, through
 * interceptTouch, whether to claim the gesture. A claimed gesture sends the down to handleTouch,
 * then every move once the finger leaves the slop box, then the up of a dragged gesture. A tap
 * that never moves calls resetTouch on up instead. While a gesture is claimed,
 * onInterceptTouchEvent returns false so children keep receiving events. Without a ReadView set
 * through setReadView, every gesture takes the plain FrameLayout path.
 */
package novel.widget.readview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import novel.widget.readview.aim.ReadView;

/**
 * 装载阅读页的容器
 */

public class ReadFrameLayout extends FrameLayout {
    /**
     * Fixed at 5 px by initTouchSlop and applied separately on each axis.
     */
    int touchSlop;
    float downX = 0;
    float downY = 0;
    /**
     * Latches true once the slop is crossed and stays true until the next ACTION_DOWN resets it.
     */
    boolean moved = false;
    ReadView readView;
    /**
     * Holds the ReadView's answer for the whole gesture, because it is only recomputed on
     * ACTION_DOWN.
     */
    boolean consumed = false;

    public ReadFrameLayout(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public ReadFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public ReadFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = 5;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(consumed) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            consumed = startTouchOnReadView(ev);
        }
        if(consumed) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    moved = false;
                    dispatchToReadView(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    // Measured from the down point, not from the previous move: a drift of (4, 6)
                    // px exceeds 5 on y and latches moved.
                    if(Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    if(moved) {
                        dispatchToReadView(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(moved) {
                        dispatchToReadView(ev);
                        // A dragged gesture ends here without calling super, so children never see
                        // this up.
                        return true;
                    } else {
                        // A tap still falls through to super below, so a child can treat it as a
                        // click.
                        notifyTouchUp();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void dispatchToReadView(MotionEvent ev) {
        if(readView != null ) {
            readView.handleTouch(ev);
        }
    }

    private void notifyTouchUp() {
        if(readView != null) {
            readView.resetTouch();
        }
    }

    private boolean startTouchOnReadView(MotionEvent ev) {
        return readView != null && readView.interceptTouch(ev);
    }

    public void setReadView(ReadView readView) {
        this.readView = readView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true makes super.dispatchTouchEvent report the down as handled even when no
        // child takes it, so the parent keeps delivering the rest of the gesture.
        return true;
    }
}
