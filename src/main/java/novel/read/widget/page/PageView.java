/*
 * Draws book pages and turns touches into page turns. getPageLoader makes a ChapterPageFactory
 * bound to this view on its first call and keeps it, after which size changes and onDraw are
 * forwarded to it; drawCurPage only invalidates, so the loader paints on the next onDraw. On
 * touch, ACTION_DOWN records the start point and lets the TouchListener refuse the gesture, and
 * ACTION_UP either opens the menu or picks a direction, telling the listener before the loader
 * turns. Until getPageLoader has been called, the view paints nothing and taps turn no page.
 */
package novel.read.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import novel.read.model.bean.CollBookBean;

/**
 * The reading page. A tap in the middle opens the menu (TouchListener.center), a tap or swipe on
 * the left turns back and on the right turns forward; the pages come from its PageLoader.
 */
public class PageView extends View {

    /**
     * Told of touches before the page acts on them.
     */
    public interface TouchListener {
        /**
         * False keeps the touch from the page.
         */
        boolean onTouch();

        void center();

        void prePage();

        void nextPage();

        void cancel();
    }

    /**
     * Supplies the views of the ad pages between the text pages.
     */
    public interface ReaderAdListener {
        View getMediumAdView();

        View getLargeAdView();

        View getSmallAdView();

        void setMediumAdView(View view);

        void setLargeAdView(View view);

        void setSmallAdView(View view);

        void requestAd(int type);

        int getAdType(String key);

        View getCoverView();

        String getNextChapterTitle();

        void release();

        boolean isNightMode();
    }

    public ReaderAdListener readerAdListener;
    private TouchListener touchListener;
    private PageLoader pageLoader;
    /**
     * The distance, scaled to screen density, a finger must travel on either axis before the
     * gesture counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    /**
     * The start point and the moved flag are reset on every ACTION_DOWN, so each gesture is judged
     * on its own.
     */
    private float downX;
    private float downY;
    private boolean moved;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The loader of the book's pages, made on the first call.
     */
    public PageLoader getPageLoader(CollBookBean collBook) {
        if (pageLoader == null) {
            pageLoader = new ChapterPageFactory(this, collBook);
            // If the view is already laid out, onSizeChanged fired before the loader existed, so
            // the size is passed here; otherwise onSizeChanged passes it later.
            if (getWidth() > 0 && getHeight() > 0) {
                pageLoader.setDisplaySize(getWidth(), getHeight());
            }
        }
        return pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setReaderAdListener(ReaderAdListener readerAdListener) {
        this.readerAdListener = readerAdListener;
    }

    /**
     * Turns to the next page, as auto reading does.
     */
    public boolean autoNextPage() {
        // False both when no loader exists yet and when the loader's skipToNextPage reports false.
        return pageLoader != null && pageLoader.skipToNextPage();
    }

    void drawCurPage() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pageLoader != null) {
            pageLoader.setDisplaySize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageLoader != null) {
            pageLoader.drawPage(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // Returning false to ACTION_DOWN makes the view get no more events of this
                // gesture, so a listener answering false blocks the move and the up too; with no
                // listener the touch is taken.
                return touchListener == null || touchListener.onTouch();
            case MotionEvent.ACTION_MOVE:
                // Once either offset passes the slop (a 30 px drag with a slop of 24), moved stays
                // true until the next down, even if the finger comes back.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean forward;
                if (moved) {
                    // A swipe ending left of its start turns forward (down at 500, up at 200); an
                    // end at or right of the start turns back, so a purely vertical swipe goes
                    // back.
                    forward = event.getX() < downX;
                } else {
                    int width = getWidth();
                    int height = getHeight();
                    // The menu zone is the middle third on both axes, bounds excluded: on a
                    // 1080×1920 view, x between 360 and 720 and y between 640 and 1280.
                    if (event.getX() > width / 3f && event.getX() < width * 2 / 3f
                            && event.getY() > height / 3f && event.getY() < height * 2 / 3f) {
                        if (touchListener != null) touchListener.center();
                        return true;
                    }
                    // Outside the menu zone, a tap at or right of the middle turns forward (x ≥
                    // 540 on a 1080 wide view) and a tap left of it turns back.
                    forward = event.getX() >= width / 2f;
                }
                // The listener hooks run only when a loader exists, and always before the loader
                // turns the page.
                if (pageLoader != null) {
                    if (forward) {
                        if (touchListener != null) touchListener.nextPage();
                        pageLoader.skipToNextPage();
                    } else {
                        if (touchListener != null) touchListener.prePage();
                        pageLoader.skipToPrePage();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.cancel();
                return true;
            default:
                return true;
        }
    }
}
