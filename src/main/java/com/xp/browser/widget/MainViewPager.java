package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.xp.browser.viewobserver.MainViewPagerChangedObservable;
import com.xp.browser.viewobserver.StreamViewChangedObservable;
import com.xp.browser.viewobserver.ViewChangedObservableManager;

/**
 * The home tab's pager (navigation page, novel section). Swiping can be locked (while a shortcut
 * is dragged); its scroll state is readable; and it knows whether the news stream is open over
 * the navigation page, which back closes first. Its page scrolls are passed to
 * MainViewPagerChangedObservable.
 */
public class MainViewPager extends ViewPager {

    /** Told when the news stream opens or closes. */
    public interface StreamToggledListener {
        void onToggled(boolean stream);
    }

    private boolean scrollLocked;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean streamShown;
    private StreamToggledListener streamToggledListener;

    private final OnPageChangeListener stateListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public MainViewPager(Context context) {
        this(context, null);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(stateListener);
        ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).setup(this);
    }

    public void disableScroll() {
        scrollLocked = true;
    }

    public void enableScroll() {
        scrollLocked = false;
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    /** A page is being dragged or is settling. */
    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /** The pager rests on a page. */
    public boolean isSettled() {
        return scrollState == SCROLL_STATE_IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !scrollLocked && super.onTouchEvent(ev);
    }

    public void setStreamToggledListener(StreamToggledListener listener) {
        this.streamToggledListener = listener;
    }

    /** Opens or closes the news stream over the navigation page. */
    public void setStreamShown(boolean shown) {
        if (streamShown == shown) {
            return;
        }
        streamShown = shown;
        ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).setLastProcess(shown ? 1f : 0f);
        if (streamToggledListener != null) {
            streamToggledListener.onToggled(shown);
        }
    }

    /** Back has something to undo: the open stream, or a page other than the first. */
    public boolean canGoBack() {
        return streamShown || getCurrentItem() != 0;
    }

    /** Closes the stream and goes back to the first page. */
    public void reset() {
        setStreamShown(false);
        if (getAdapter() != null && getCurrentItem() != 0) {
            setCurrentItem(0, false);
        }
    }

    /** Lets go of the stream and unlocks swiping (the tab menu is about to show). */
    public void release() {
        setStreamShown(false);
        enableScroll();
    }

    /** The pager is done with: listeners are dropped. */
    public void destroy() {
        streamToggledListener = null;
        clearOnPageChangeListeners();
        addOnPageChangeListener(stateListener);
    }
}
