package novel.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that raises a shared flag when the user swipes rightward while already on the first
 * page with no scroll offset.
 */
public class ScrollLeftEdgeViewpager extends ViewPager {
    public ScrollLeftEdgeViewpager(@NonNull Context context) {
        super(context);
    }

    public ScrollLeftEdgeViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Static, so one value is shared by every instance. This class only ever sets it to true;
     * NovelSDKView reads and resets it after each touch event.
     */
    public static boolean leftEdgeReached = false;

    private float downX;
    private boolean touchMoved;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees the down before any child can consume it, so downX is recorded
        // even when onTouchEvent never gets the down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchMoved = false;
            downX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the first event that reaches onTouchEvent after a down is checked. If that event is
        // the down itself, its delta is 0 and the flag stays unchanged.
        if (getCurrentItem() == 0 && getScrollX() == 0) {
            //通过dispatchTouchEvent down事件中记录的off和当前触摸的off获得之间的差值
            if ((ev.getX() - downX) > 0 && !touchMoved && NovelSDKView.leftEdgeSwipeEnabled) {
                leftEdgeReached = true;
            }
        }
        touchMoved = true;
        return super.onTouchEvent(ev);
    }


}
