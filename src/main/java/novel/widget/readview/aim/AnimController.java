/*
 * Keeps four page-turn animations, built once over the same ReadView, and forwards the PageAnim
 * calls to whichever one is selected as current. setMode changes the selection after telling the
 * outgoing animation that the page changed. The CurlPageAnim instance, chosen by MODE_SCROLL, is
 * the scrolling mode: isScrolling, startScrollAnim and stopScrollAnim act only while it is
 * current. release frees all four.
 */
package novel.widget.readview.aim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import novel.data.ReadConfig;

/**
 * 动画总控制器
 */
public class AnimController implements PageAnim {
    /**
     * Receives the forwarded calls; it starts as coverAnim and changes only in setMode.
     */
    PageAnim current;
    PageAnim coverAnim;
    PageAnim slideAnim;
    PageAnim simulationAnim;
    PageAnim scrollAnim;
    ReadView view;
    /**
     * 覆盖效果
     */
    public static final int MODE_COVER = 0;
    /**
     * 仿真效果
     */
    public static final int MODE_SIMULATION = 1;
    /**
     * 滑动效果
     */
    public static final int MODE_SLIDE = 2;
    public static final int MODE_SCROLL = 3;

    public AnimController(ReadView view) {
        coverAnim = new PageCurlAnim(view);
        slideAnim = new ScrollPageAnim(view);
        simulationAnim = new PageSlideAnim(view);
        scrollAnim = new CurlPageAnim(view);
        current = coverAnim;
        this.view = view;
    }


    /**
     * True only while the MODE_SCROLL instance is current; ReadView uses this to send touches down
     * its scrolling path.
     */
    public boolean isScrolling() {
        if (current instanceof CurlPageAnim) {
            return true;
        }
        return false;
    }

    public void startScrollAnim() {
        if (current instanceof CurlPageAnim) {
            ((CurlPageAnim) current).pause();
        }
    }

    public void stopScrollAnim() {
        if (current instanceof CurlPageAnim) {
            ((CurlPageAnim) current).showAutoReadDialog();
        }
    }

    /**
     * An unknown mode still notifies the current animation but keeps it selected. Only MODE_SCROLL
     * starts its animation at once, without waiting for a touch.
     */
    public void setMode(int mode) {
        current.onPageChanged();
        switch (mode) {
            case MODE_COVER:
                current = coverAnim;
                break;
            case MODE_SIMULATION:
                current = simulationAnim;
                break;
            case MODE_SLIDE:
                current = slideAnim;
                break;
            case MODE_SCROLL:
                current = scrollAnim;
                current.startAnim();
                break;
        }
    }

    @Override
    public void drawCurrent(Canvas canvas) {
        current.drawCurrent(canvas);
    }

    @Override
    public void drawNext(Canvas canvas) {
        current.drawNext(canvas);
    }

    @Override
    public void drawForeground(Canvas canvas) {
        current.drawForeground(canvas);
    }

    @Override
    public void drawBackground(Canvas canvas) {
        current.drawBackground(canvas);
    }

    @Override
    public void reset() {
        current.reset();
    }

    @Override
    public void setTouchPoint(float x, float y) {
        current.setTouchPoint(x, y);
    }

    @Override
    public void startAnim() {
        // A SlidePageAnim is started through scrollAway(0) rather than startAnim.
        if (current instanceof SlidePageAnim) {
            ((SlidePageAnim) current).scrollAway(0);
        } else {
            current.startAnim();
        }
    }

    @Override
    public void loadChapter(int chapter) {
        current.loadChapter(chapter);
    }

    @Override
    public void onPageChanged() {
        current.onPageChanged();
        // In scroll mode the saved page mode is applied again, which calls onPageChanged on this
        // animation a second time and restarts it when the saved mode is MODE_SCROLL; the view is
        // then invalidated.
        if (current instanceof CurlPageAnim) {
            setMode(ReadConfig.getInstance().getPageMode());
            view.postInvalidate();
        }
    }

    @Override
    public void stopAnim() {
        current.stopAnim();
    }

    @Override
    public void setBitmaps(Bitmap cur, Bitmap next) {
        current.setBitmaps(cur, next);
    }

    @Override
    public void setTheme(int curTheme) {
        current.setTheme(curTheme);
    }

    @Override
    public void computeScroll() {
        current.computeScroll();
    }

    @Override
    public void release() {
        // All four are released, whichever one is current.
        coverAnim.release();
        slideAnim.release();
        simulationAnim.release();
        scrollAnim.release();
    }
}
