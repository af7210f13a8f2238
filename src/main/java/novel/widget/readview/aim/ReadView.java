/*
 * A custom View that shows a book one page at a time and turns pages in response to touch. A
 * PageFactory lays out pages and paints them into two screen-sized bitmaps, one for the current
 * page and one for the page being turned to. An AnimController draws those bitmaps in layers in
 * onDraw. Touches arrive either directly through onTouchEvent or from a parent through
 * interceptTouch and handleTouch. Both paths pick a direction, ask the loader for the new page,
 * paint it, and then hand both bitmaps to the animation. Loading, style changes and ad refreshes
 * repaint the bitmaps and post an invalidate.
 */
package novel.widget.readview.aim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.x.mvp.utils.DensityUtil;

import java.util.List;

import novel.data.ReadConfig;
import novel.data.ThemeManager;
import novel.utils.ToastUtils2;
import novel.utils.WindowHeightHelper;
import novel.widget.readview.BookStatus;
import novel.widget.readview.PageFactory;
import novel.widget.readview.ReadViewCallback;

import service.entity.BookListsBean;
import service.entity.ChapterList;

import timber.log.Timber;

public class ReadView extends View {
    /**
     * Receives load results, page flips, and the center, title and progress tap callbacks.
     */
    protected ReadViewCallback listener;

    protected int screenWidth;
    protected int screenHeight;
    protected String bookId;
    /**
     * Finger position fed to the animation; during a drag it can be mirrored to the opposite edge,
     * as handled in ACTION_MOVE.
     */
    protected PointF touchPoint = new PointF();
    /**
     * Horizontal drag distance, touchPoint.x minus startX; it is reset on each press and by
     * clearTouchState.
     */
    protected float moveOffset = 0f;
    protected PageFactory pageLoader = null;
    /**
     * Backing bitmaps for curCanvas and nextCanvas: the loader paints into the canvases and the
     * animation reads the bitmaps. Both are recycled and nulled on detach.
     */
    protected Bitmap curBitmap;
    protected Bitmap nextBitmap;
    protected Canvas curCanvas;
    protected Canvas nextCanvas;
    /**
     * Delay in ms for the next small-ad repaint; it grows with each repost and returns to 0 once
     * the ad page is gone.
     */
    int smallAdDelay = 0;
    AnimController pageAnim;
    /**
     * Set only after a chapter has loaded and been painted; most repaint methods below do nothing
     * until then.
     */
    public boolean loaded = false;
    /**
     * Gesture start point. startX can be rewritten to an edge value mid-drag, while downX keeps
     * the real press point.
     */
    protected float startX;
    protected float startY;
    protected float lastX;
    protected float lastY;
    protected float upX;
    protected float upY;
    private int downX;
    private int downY;
    Scroller scroller;
    private long downTime = 0;
    /**
     * Set while the latest move heads back toward the side the drag started from; on release it
     * makes online books call cancelPage and stopAnim.
     */
    private boolean turnOnRelease = false;
    /**
     * Flags set on press: a tap in the middle third, a touch claimed through interceptTouch, and
     * touches in the title and progress areas.
     */
    private boolean isCenterTap = false;
    private boolean isTouchHandled = false;
    private boolean isTapLeftBtn = false;
    private boolean isTapRightBtn = false;

    public ReadView(Context context, BookListsBean bookListsBean, List<ChapterList.BookChapter> chapterList, ReadViewCallback readCallback) {
        super(context);
        listener = readCallback;
        bookId = bookListsBean._id;
        book = bookListsBean;
        screenWidth = DensityUtil.getScreenWidthAndHeight(context)[0];
        screenHeight = WindowHeightHelper.getUsableScreenHeight();
        // Both page bitmaps cover the full width and the usable screen height; ARGB_4444 stores 2
        // bytes per pixel, so a 1080 by 1920 screen costs about 4 MB for each bitmap.
        curBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        nextBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_4444);
        curCanvas = new Canvas(curBitmap);
        nextCanvas = new Canvas(nextBitmap);
        scroller = new Scroller(getContext());
        pageLoader = new PageFactory(getContext(), bookListsBean, chapterList);
        pageLoader.setListener(readCallback);
        pageAnim = new AnimController(this);
        // Local files get the book info view painted onto the current page right away, before any
        // chapter loads.
        if (bookListsBean.isLocalFile) {
            pageLoader.bookInfoView.draw(curCanvas, pageLoader.titleSize * 3 / 2, pageLoader.contentHeight);
        }
    }

    public void setBook(BookListsBean book) {
        this.book = book;
        this.bookId = book._id;
        if (pageLoader != null) {
            pageLoader.updateBook(book);
        }

    }

    /**
     * type takes the AnimController MODE_ constants; MODE_SCROLL starts that animation at once.
     */
    public void setAim(int type) {
        pageAnim.setMode(type);
    }

    /**
     * 装载章节
     */
    synchronized public void loadChapter(int firstChapter) {
        // Loads only once. A zero result reports the failure and returns before loaded is set, so
        // a later call can retry. An exception is logged and also returns before loaded is set.
        if (!loaded) {
            // firstChapter only picks the theme background and text color. The chapter and
            // position actually loaded come from the saved progress, an array of chapter, start
            // and end.
            try {
                pageLoader.setBackground(ThemeManager.loadThemeBitmap(firstChapter));
                pageLoader.setColors(ThemeManager.textColor(firstChapter), ThemeManager.textColor(firstChapter));
                int[] readPos = ReadConfig.getInstance().getReadProgress(bookId);
                int res = pageLoader.loadChapter(readPos[0], new int[]{readPos[1], readPos[2]});
                Timber.i("上次阅读位置：" + ("chapter=" + readPos[0] + " startPos=" + readPos[1] + " endPos=" + readPos[2]));
                if (res == 0) {
                    listener.onLoadChapterFailure(readPos[0]);
                    return;
                } else {
                    pageLoader.draw(curCanvas);
                    postInvalidate();
                }

            } catch (Exception e) {
                Timber.e(e);
                return;
            }
            loaded = true;
        }
    }

    /**
     * 装载章节
     */
    synchronized public void loadChapterAt(int chapter, int pageNo) {
        if (!loaded) {
            try {
                pageLoader.setBackground(ThemeManager.loadThemeBitmap(chapter));
                pageLoader.setColors(ThemeManager.textColor(chapter), ThemeManager.textColor(chapter));
                //加载章节
                int res = 0;

                // A pageNo of 0 resumes from saved progress. Any other value is loaded as the
                // chapter index from position 0, and a failure is reported with that value. Unlike
                // loadChapter, success here also calls onChapterLoaded.
                if (pageNo == 0) {
                    //从历史记录中读取
                    int[] readPos = ReadConfig.getInstance().getReadProgress(bookId);
                    res = pageLoader.loadChapter(readPos[0], new int[]{readPos[1], readPos[2]});
                    Timber.i("上次阅读位置：" + ("chapter=" + readPos[0] + " startPos=" + readPos[1] + " endPos=" + readPos[2]));
                    if (res == 0) {
                        listener.onLoadChapterFailure(readPos[0]);
                        return;
                    } else {
                        listener.onChapterLoaded();
                    }

                } else {
                    res = pageLoader.loadChapter(pageNo, new int[]{0, 0});
                    if (res == 0) {
                        listener.onLoadChapterFailure(pageNo);
                        return;
                    } else {
                        listener.onChapterLoaded();
                    }
                }

                //显示
                pageLoader.draw(curCanvas);

                //刷新
                postInvalidate();
            } catch (Exception e) {
                Timber.e(e);
                return;
            }
            loaded = true;
        }
    }

    boolean isTapped = false;
    BookListsBean book;

    /**
     * 用于父容器的触摸事件拦截
     */
    public boolean interceptTouch(MotionEvent event) {
        // Never intercepts in scroll mode. Otherwise the result is kept in isTouchHandled; once it
        // is true, onTouchEvent passes every event to super until this method runs again and
        // returns false.
        if (pageAnim.isScrolling()) {
            return false;
        }
        isTouchHandled = pageLoader.isInClickArea((int) event.getX(), (int) event.getY());
        return isTouchHandled;
    }

    public void resetTouch() {
        clearTouchState();
    }

    boolean canTurnPage = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //如果已经绘制返回区域或设置区域，就不再继续滑动
        if (isTouchHandled) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture resets the press point, the start point and canTurnPage. Because
                // canTurnPage is cleared before any turn, at most one page turn happens per
                // gesture.
                downTime = System.currentTimeMillis();
                //获取触摸点坐标
                downX = (int) event.getX();
                downY = (int) event.getY();

                touchPoint.x = downX;
                touchPoint.y = downY;

                startX = downX;
                startY = downY;
                moveOffset = 0;
                canTurnPage = true;
                // Outside scroll mode the current page is repainted on press, so curCanvas holds
                // the page being left.
                if (!pageAnim.isScrolling()) {
                    pageLoader.draw(curCanvas);
                }
                // In scroll mode a press pauses the scroll; otherwise the press is classified by
                // screen area.
                if (pageAnim.isScrolling()) {
                    pageAnim.startScrollAnim();
                } else {
                    if (pageLoader.isInTitleArea(startX, startY)) {
                        isTapLeftBtn = true;
                        isCenterTap = false;
                        isTouchHandled = false;
                        isTapRightBtn = false;
                    } else if (pageLoader.isInProgressArea(startX, startY)) {
                        isTapRightBtn = true;
                        isCenterTap = false;
                        isTouchHandled = false;
                        isTapLeftBtn = false;
                    } else {
                        isTouchHandled = false;
                        isCenterTap = false;
                        isTapRightBtn = false;
                        isTapLeftBtn = false;
                    }
                }
                // The center test uses the middle third on both axes, for example x 360 to 720 and
                // y 640 to 1280 on a 1080 by 1920 screen. When it matches, it clears the title and
                // progress flags.
                if (!pageLoader.isInClickArea(startX, startY)) {
                    if (startX >= screenWidth / 3 && startX <= screenWidth * 2 / 3 && startY >= screenHeight / 3 && startY <= screenHeight * 2 / 3) {
                        isCenterTap = true;
                        isTouchHandled = false;
                        isTapRightBtn = false;
                        isTapLeftBtn = false;
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                lastX = event.getX();
                lastY = event.getY();
                // The page turns as soon as the drag passes 10 px from startX: a rightward drag
                // means the previous page and a leftward drag the next page. Because canTurnPage
                // is cleared first, a refused turn is not retried on release.
                if (canTurnPage) {
                    if (Math.abs(startX - curX) > 10) {
                        canTurnPage = false;
                        if (startX < lastX) {
                            BookStatus result = pageLoader.prevPage();
                            // At the first page a toast is shown and the event is still consumed;
                            // any other failed status returns false.
                            if (result == BookStatus.NO_PRE_PAGE) {
                                ToastUtils2.showShort("没有上一页啦");
                                return true;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                // The new page goes into nextCanvas while curCanvas keeps the page
                                // drawn on press; then both bitmaps go to the animation.
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        } else {

                            BookStatus result = pageLoader.nextPage();
                            if (result == BookStatus.NO_NEXT_PAGE) {
                                ToastUtils2.showShort("没有下一页啦");
                                return true;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        }
                        listener.onFlip();
                        setBitmaps(curBitmap, nextBitmap);
                    }
                }
                // Compared against the previous touch point before it is updated below, so only
                // the latest step counts. Starting at x 900 on a 1080 screen and moving from 650
                // to 700 sets it.
                if ((startX < screenWidth / 2 && curX < touchPoint.x) || (startX > screenWidth / 2 && curX > touchPoint.x)) {
                    turnOnRelease = true;
                } else {
                    turnOnRelease = false;
                }

                touchPoint.x = curX;
                touchPoint.y = curY;
                //设置触摸点
                if (Math.abs(downX - curX) > 10) {
                    //判断是否曾经点击上一页未释放又点击了下一页
                    if (downX < screenWidth / 2 && downX > lastX) {
                        // A leftward drag from the left half is redrawn as if it began at the
                        // right edge. With width 1080, downX 300 and curX 200, touchPoint.x
                        // becomes 980 and startX 1070, so moveOffset is -90.
                        touchPoint.x = screenWidth - Math.abs(downX - curX);

                        startX = screenWidth - 10;
                    } else if (downX >= screenWidth / 2 && downX < lastX) {
                        // In the mirror case, a rightward drag from the right half is treated as
                        // starting at the left edge: touchPoint.x is the distance dragged and
                        // startX is 10.
                        touchPoint.x = Math.abs(downX - curX);

                        startX = 10;
                    }
                    setTouchPoint(startX, startY);
                }
                if (pageAnim.isScrolling()) {
                    // Scroll mode receives the vertical step since the last event, and then downY
                    // advances: from downY 500 to curY 520 it gets 20, and downY becomes 520.
                    pageAnim.setTouchPoint(curX, curY - downY);
                    downY = curY;
                }
                moveOffset = touchPoint.x - startX;
                postInvalidate();
                return true;
            case MotionEvent.ACTION_UP:
                long curTime = System.currentTimeMillis();
                upX = event.getX();
                upY = event.getY();
                curX = (int) event.getX();
                curY = (int) event.getY();
                isTapped = false;
                // A tap is a release within 5 px of startX and startY; startX may already hold the
                // rewritten edge value.
                if (Math.abs(curX - startX) < 5 && Math.abs(curY - startY) < 5) {
                    isTapped = true;
                    setTouchPoint(startX, startY);
                }
                // In scroll mode a tap calls stopScrollAnim and any drag restarts the animation;
                // none of the release handling below applies.
                if (pageAnim.isScrolling()) {
                    if (isTapped) {
                        pageAnim.stopScrollAnim();
                    } else {
                        startAnim();
                    }
                } else {
                    // A tap counts as a click when it lands in the middle fifth horizontally, or
                    // on the title or progress area. On a 1080 screen the strip is x 433 to 647,
                    // because integer division gives 1080/5*2 = 432 and 1080/5*3 = 648. A tap in
                    // the strip with isCenterTap false fires no callback but still returns without
                    // turning.
                    if (isTapped && ((startX > screenWidth / 5 * 2 && startX < screenWidth / 5 * 3) || isTapLeftBtn || isTapRightBtn)) {
                        clearTouchState();
                        if (isCenterTap) {
                            listener.onCenterClick();
                        } else if (isTapLeftBtn) {
                            listener.onTitleClick(pageLoader.getPageInfo().getCurChapter());
                        } else if (isTapRightBtn) {
                            listener.onProgressClick();
                        }
                        return false;
                    }
                    //判断是否可以滑动
                    if (canTurnPage) {
                        if (startX < screenWidth / 2) {
                            BookStatus result = pageLoader.prevPage();
                            if (result == BookStatus.NO_PRE_PAGE) {
                                ToastUtils2.showShort("没有上一页啦");
                                return false;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        } else if (startX >= screenWidth / 2) {

                            BookStatus result = pageLoader.nextPage();
                            if (result == BookStatus.NO_NEXT_PAGE) {
                                ToastUtils2.showShort("没有下一页啦");
                                return false;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        }

                        listener.onFlip();
                        setBitmaps(curBitmap, nextBitmap);
                    }
                    // Press and release within 10 px of the press point. A press under 1000 ms
                    // runs the turn animation; a longer hold on an online book calls cancelPage
                    // and stopAnim and then checks for ad pages.
                    if (Math.abs(curX - downX) < 10 && Math.abs(curY - downY) < 10) {
                        if (curTime - downTime < 1000) {
                            startAnim();
                        } else {
                            if (!book.isLocalFile) {
                                pageLoader.cancelPage();
                                stopAnim();
                                scheduleAdRefresh();
                            }
                        }
                        postInvalidate();
                        return true;
                    }
                    // Otherwise the turn animates. A reversed drag on an online book then cancels
                    // the page and checks for ad pages.
                    startAnim();
                    if (turnOnRelease) {
                        if (!book.isLocalFile) {
                            pageLoader.cancelPage();
                            stopAnim();
                            scheduleAdRefresh();
                            postInvalidate();
                        }
                    } else {
                        postInvalidate();
                    }
                    turnOnRelease = false;
                    isCenterTap = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Repeats the ACTION_UP handling step for step, so a cancelled gesture can still
                // turn a page or fire a click callback.
                curTime = System.currentTimeMillis();
                upX = event.getX();
                upY = event.getY();
                curX = (int) event.getX();
                curY = (int) event.getY();
                isTapped = false;
                if (Math.abs(curX - startX) < 5 && Math.abs(curY - startY) < 5) {
                    isTapped = true;
                    setTouchPoint(startX, startY);
                }
                if (pageAnim.isScrolling()) {
                    if (isTapped) {
                        pageAnim.stopScrollAnim();
                    } else {
                        startAnim();
                    }
                } else {
                    if (isTapped && ((startX > screenWidth / 5 * 2 && startX < screenWidth / 5 * 3) || isTapLeftBtn || isTapRightBtn)) {
                        clearTouchState();
                        if (isCenterTap) {
                            listener.onCenterClick();
                        } else if (isTapLeftBtn) {
                            listener.onTitleClick(pageLoader.getPageInfo().getCurChapter());
                        } else if (isTapRightBtn) {
                            listener.onProgressClick();
                        }
                        return false;
                    }
                    //判断是否可以滑动
                    if (canTurnPage) {
                        if (startX < screenWidth / 2) {
                            BookStatus result = pageLoader.prevPage();
                            if (result == BookStatus.NO_PRE_PAGE) {
                                ToastUtils2.showShort("没有上一页啦");
                                return false;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        } else if (startX >= screenWidth / 2) {

                            BookStatus result = pageLoader.nextPage();
                            if (result == BookStatus.NO_NEXT_PAGE) {
                                ToastUtils2.showShort("没有下一页啦");
                                return false;
                            } else if (result == BookStatus.LOAD_SUCCESS) {
                                onPageChanged();
                                pageLoader.draw(nextCanvas);
                            } else {
                                return false;
                            }
                        }

                        listener.onFlip();
                        setBitmaps(curBitmap, nextBitmap);
                    }
                    if (Math.abs(curX - downX) < 10 && Math.abs(curY - downY) < 10) {
                        if (curTime - downTime < 1000) {
                            startAnim();
                        } else {
                            if (!book.isLocalFile) {
                                pageLoader.cancelPage();
                                stopAnim();
                                scheduleAdRefresh();
                            }
                        }
                        postInvalidate();
                        return true;
                    }
                    startAnim();
                    if (turnOnRelease) {
                        if (!book.isLocalFile) {
                            pageLoader.cancelPage();
                            stopAnim();
                            scheduleAdRefresh();
                            postInvalidate();
                        }
                    } else {
                        postInvalidate();
                    }
                    turnOnRelease = false;
                    isCenterTap = false;
                }
                break;
        }
        return true;
    }

    boolean isMoveLocked = false;

    /**
     * 用于父容器的触摸事件处理
     */
    public boolean handleTouch(MotionEvent event) {
        // Scroll mode consumes the event and does nothing else on this path.
        if (pageAnim.isScrolling()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No area flags are set on this path, so a release here never fires a click
                // callback.
                isMoveLocked = false;
                //获取触摸点坐标
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();

                touchPoint.x = downX;
                touchPoint.y = downY;

                startX = downX;
                startY = downY;

                moveOffset = 0;
                pageLoader.draw(curCanvas);
                canTurnPage = true;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                // isMoveLocked lets only the first move event of a gesture try a turn. If that
                // first move is within 10 px, canTurnPage stays true and the turn waits for
                // release.
                if (!isMoveLocked) {
                    isMoveLocked = true;
                    if (canTurnPage) {
                        if (Math.abs(startX - lastX) > 10) {
                            canTurnPage = false;
                            if (startX < lastX) {
                                BookStatus result = pageLoader.prevPage();
                                if (result == BookStatus.NO_PRE_PAGE) {
                                    ToastUtils2.showShort("没有上一页啦");
                                    // Here a missing page returns false, whereas onTouchEvent
                                    // consumes the move.
                                    return false;
                                } else if (result == BookStatus.LOAD_SUCCESS) {
                                    onPageChanged();
                                    pageLoader.draw(nextCanvas);
                                } else {
                                    return false;
                                }
                            } else {

                                BookStatus result = pageLoader.nextPage();
                                if (result == BookStatus.NO_NEXT_PAGE) {
                                    ToastUtils2.showShort("没有下一页啦");
                                    return false;
                                } else if (result == BookStatus.LOAD_SUCCESS) {
                                    onPageChanged();
                                    pageLoader.draw(nextCanvas);
                                } else {
                                    return false;
                                }
                            }
                            listener.onFlip();
                            setBitmaps(curBitmap, nextBitmap);
                        }
                    }
                }
                int curX = (int) event.getX();
                int curY = (int) event.getY();
                if ((startX < screenWidth / 2 && curX < touchPoint.x) || (startX > screenWidth / 2 && curX > touchPoint.x)) {
                    turnOnRelease = true;
                } else {
                    turnOnRelease = false;
                }

                touchPoint.x = curX;
                touchPoint.y = curY;
                //设置触摸点
                if (Math.abs(downX - curX) > 10) {
                    //判断是否曾经点击上一页未释放又点击了下一页
                    if (downX < screenWidth / 2 && downX > lastX) {
                        // This path also mirrors y: with height 1920, downY 800 and curY 850,
                        // touchPoint.y becomes 1870.
                        touchPoint.x = screenWidth - Math.abs(downX - curX);
                        touchPoint.y = screenHeight - Math.abs(downY - curY);

                        startX = screenWidth - 10;
                    } else if (downX >= screenWidth / 2 && downX < lastX) {
                        touchPoint.x = Math.abs(downX - curX);
                        touchPoint.y = Math.abs(downY - curY);

                        startX = 10;
                    }
                    setTouchPoint(startX, startY);
                }
                moveOffset = touchPoint.x - startX;
                //设置移动点
                if (pageAnim.isScrolling()) {
                    pageAnim.setTouchPoint(curX, curY - downY);
                    downY = curY;
                } else {
                    postInvalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL share one branch here.
                pageLoader.isLoadingPage();
                isMoveLocked = false;
                long curTime = System.currentTimeMillis();
                curX = (int) event.getX();
                curY = (int) event.getY();
                //判断是否可以滑动
                if (canTurnPage) {
                    // A turn that did not happen during the move happens now, by the half where
                    // the gesture started, with the same status handling as onTouchEvent.
                    if (startX < screenWidth / 2) {
                        BookStatus result = pageLoader.prevPage();
                        if (result == BookStatus.NO_PRE_PAGE) {
                            ToastUtils2.showShort("没有上一页啦");
                            return false;
                        } else if (result == BookStatus.LOAD_SUCCESS) {
                            onPageChanged();
                            pageLoader.draw(nextCanvas);
                        } else {
                            return false;
                        }
                    } else if (startX >= screenWidth / 2) {

                        BookStatus result = pageLoader.nextPage();
                        if (result == BookStatus.NO_NEXT_PAGE) {
                            ToastUtils2.showShort("没有下一页啦");
                            return false;
                        } else if (result == BookStatus.LOAD_SUCCESS) {
                            onPageChanged();
                            pageLoader.draw(nextCanvas);
                        } else {
                            return false;
                        }
                    }

                    listener.onFlip();
                    setBitmaps(curBitmap, nextBitmap);
                }

                if (pageAnim.isScrolling()) {
                    if (isTapped) {
                        pageAnim.stopScrollAnim();
                    } else {
                        startAnim();
                    }
                } else {
                    // The same 10 px and 1000 ms rules as onTouchEvent choose between animating
                    // and a long-press cancel.
                    if (Math.abs(curX - downX) < 10 && Math.abs(curY - downY) < 10) {
                        if (curTime - downTime < 1000) {
                            startAnim();
                        } else {
                            if (!book.isLocalFile) {
                                pageLoader.cancelPage();
                                stopAnim();
                                scheduleAdRefresh();
                            }
                        }
                        postInvalidate();
                        return true;
                    }
                    startAnim();
                    if (turnOnRelease) {
                        if (!book.isLocalFile) {
                            pageLoader.cancelPage();
                            stopAnim();
                            scheduleAdRefresh();
                            postInvalidate();
                        }
                    } else {
                        postInvalidate();
                    }
                    turnOnRelease = false;
                    isCenterTap = false;
                }
                break;
        }
        return true;
    }

    ////////////////////////广告处理
    int adDelay = 0;

    /**
     * In this file it is called only right after cancelPage and stopAnim. If the second-last page
     * is an ad, nextCanvas is repainted and refreshSmallAd is posted; if the last page is an ad,
     * refreshAd is posted. Each call adds 100 to the delay, so the first post waits 100 ms. The
     * else branch resets only adDelay.
     */
    public void scheduleAdRefresh() {
        if (loaded && pageLoader.getPageInfo().isSecondLastPageAd()) {
            pageLoader.draw(nextCanvas);
            postInvalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSmallAd();
                }
            }, smallAdDelay += 100);
            Timber.e("drawAdSmall");
        } else if (loaded && pageLoader.getPageInfo().isLastPageAd()) {
            pageLoader.draw(nextCanvas);
            postInvalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAd();
                }
            }, adDelay += 100);
            Timber.e("drawAd");
        } else {
            adDelay = 0;
        }
    }

    public void refreshSmallAd() {
        // Keeps repainting nextCanvas while the second-last page is an ad, reposting itself with
        // the delay raised by 500 each time: 100, 600, 1100 ms and so on after scheduleAdRefresh.
        // Once the page stops being an ad, the chain ends and the delay returns to 0.
        Timber.e("uuuuuuu drawAdSmall" + loaded + "===" + pageLoader.getPageInfo() + "===" + pageLoader.getPageInfo().isSecondLastPageAd());
        if (loaded && pageLoader.getPageInfo().isSecondLastPageAd()) {
            pageLoader.draw(nextCanvas);
            postInvalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSmallAd();
                }
            }, smallAdDelay += 500);
            Timber.e("drawAdSmall");
        } else {
            smallAdDelay = 0;
        }
    }

    public void refreshAd() {
        Timber.e("uuuuuuu drawAd pageInfo" + pageLoader.getPageInfo());
        // The same repost chain as refreshSmallAd, for the last-page ad, using adDelay.
        if (loaded && pageLoader.getPageInfo().isLastPageAd()) {
            pageLoader.draw(nextCanvas);
            postInvalidate();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAd();
                }
            }, adDelay += 500);
            Timber.e("drawAd");
        } else {
            adDelay = 0;
        }
    }

    public void refreshAdPage() {
        // One repaint of the last-page ad, with no repost.
        if (loaded && pageLoader.getPageInfo().isLastPageAd()) {
            pageLoader.draw(nextCanvas);
            postInvalidate();
        }
    }

    ////////////////////////绘制区域
    @Override
    protected void onDraw(Canvas canvas) {
        Timber.e("uuuuuuu readView drawAd");
        // The animation is reset before every frame; then the layers are drawn back to front:
        // background, current page, next page, foreground.
        beforeDraw();
        drawBackground(canvas);
        drawCurrent(canvas);
        drawNext(canvas);
        drawForeground(canvas);
    }

    /**
     * 绘制当前页。
     */
    protected void drawCurrent(Canvas canvas) {
        pageAnim.drawCurrent(canvas);
    }


    /**
     * 绘制下一页。
     */
    protected void drawNext(Canvas canvas) {
        pageAnim.drawNext(canvas);
    }

    /**
     * 绘制前景。
     */
    protected void drawForeground(Canvas canvas) {
        pageAnim.drawForeground(canvas);
    }

    /**
     * 绘制背景。
     */
    protected void drawBackground(Canvas canvas) {
        pageAnim.drawBackground(canvas);
    }

    /**
     * 绘制前重置动画状态
     */
    protected void beforeDraw() {
        pageAnim.reset();
    }

    /**
     * 记录触摸点
     */
    protected void setTouchPoint(float offsetX, float offsetY) {
        pageAnim.setTouchPoint(offsetX, offsetY);
    }

    /**
     * 开始动画
     */
    protected void startAnim() {
        pageAnim.startAnim();
    }

    protected void stopAnim() {
        pageAnim.stopAnim();
    }

    /**
     * 当页面改变的时候调用 {@link PageAnim#onPageChanged()}
     */
    protected void onPageChanged() {
        pageAnim.onPageChanged();
    }

    /**
     * 设置当前页和下一页图
     */
    protected void setBitmaps(Bitmap curBmp, Bitmap nextBmp) {
        pageAnim.setBitmaps(curBmp, nextBmp);
    }

    public void setTheme(int curTheme) {
        pageAnim.setTheme(curTheme);
    }

    protected void clearTouchState() {
        // Zeroes moveOffset and sends the animation a touch point of (0.1, 0.1). jumpToChapter and
        // the layout and style setters below call this before repainting.
        touchPoint.x = .1f;
        touchPoint.y = .1f;
        moveOffset = 0f;
        setTouchPoint(touchPoint.x, touchPoint.y);
    }

    ///////////////////////////////////阅读操作
    public void jumpToChapter(int chapter) {
        // Chapter 0 means the chapter from saved progress. The chapter opens at its start and both
        // canvases show it, without a loaded check.
        if (chapter == 0) {
            chapter = ReadConfig.getInstance().getReadProgress(bookId)[0];
        }
        pageAnim.loadChapter(chapter);
        clearTouchState();
        pageLoader.loadChapter(chapter, new int[]{0, 0});
        pageLoader.draw(curCanvas);
        pageLoader.draw(nextCanvas);
        postInvalidate();
    }

    /**
     * 下一页
     */
    public void turnToNext() {
        // Turns the page without animation. Both canvases are repainted only once a chapter has
        // loaded; other statuses do nothing.
        BookStatus result = pageLoader.nextPage();
        if (result == BookStatus.NO_NEXT_PAGE) {
            ToastUtils2.showShort("没有下一页啦");
        } else if (result == BookStatus.LOAD_SUCCESS) {
            if (loaded) {
                //画两页
                pageLoader.draw(curCanvas);
                pageLoader.draw(nextCanvas);
                postInvalidate();
            }
        }
    }

    /**
     * 上一页
     */
    public void turnToPrev() {
        BookStatus result = pageLoader.prevPage();
        if (result == BookStatus.NO_PRE_PAGE) {
            ToastUtils2.showShort("没有上一页啦");
        } else if (result == BookStatus.LOAD_SUCCESS) {
            if (loaded) {
                //画两页
                pageLoader.draw(curCanvas);
                pageLoader.draw(nextCanvas);
                postInvalidate();
            }
        }
    }

    //////////////////////切换操作
    synchronized public void refreshLayout() {
        // Synchronized on the view, like loadChapter, so a reload and a first load do not
        // interleave.
        clearTouchState();
        pageLoader.reloadPage();
        if (loaded) {
            //画两页
            pageLoader.draw(curCanvas);
            pageLoader.draw(nextCanvas);
            postInvalidate();
        }
    }

    synchronized public void setFontSize(int fontSizePx) {
        clearTouchState();
        pageLoader.setFontSize(fontSizePx);
        // The size is saved to ReadConfig only when a chapter has loaded; before that it reaches
        // only the loader.
        if (loaded) {
            //画两页
            pageLoader.draw(curCanvas);
            pageLoader.draw(nextCanvas);
            //存储fontSize
            ReadConfig.getInstance().saveFontSize(fontSizePx);

            postInvalidate();
        }
    }

    synchronized public void setTextColor(int backgroundColorId, int txtColorId) {
        clearTouchState();
        pageLoader.setColors(backgroundColorId, txtColorId);
        if (loaded) {
            //画两页
            pageLoader.draw(curCanvas);
            pageLoader.draw(nextCanvas);
            postInvalidate();
        }
    }

    synchronized public void setLetterSpacing(float fontScale) {
        clearTouchState();
        // fontScale goes to the loader's line spacing.
        pageLoader.setLineSpacing(fontScale);
        if (loaded) {
            pageLoader.draw(curCanvas);
            pageLoader.draw(nextCanvas);
            postInvalidate();
        }
    }

    public void setBattery(int level) {
        // The level is handed to setPageSpacing. Only the current page is repainted, and not in
        // scroll mode.
        pageLoader.setPageSpacing(level);
        if (loaded && !pageAnim.isScrolling()) {
            pageLoader.draw(curCanvas);
            postInvalidate();
        }
    }

    // 跳转到阅读位置
    public void setPosition(int[] pos) {
        // pos uses the saved-progress layout of chapter, start and end. On failure the listener
        // gets the chapter and nothing is repainted.
        int res = pageLoader.loadChapter(pos[0], new int[]{pos[1], pos[2]});
        if (res == 0) {
            listener.onLoadChapterFailure(pos[0]);
            return;
        } else {
            pageLoader.draw(curCanvas);
            postInvalidate();
        }
    }

    public int[] getReadPos() {
        return pageLoader.getPosition();
    }

    public String getHeadLine() {
        // Every '@' is stripped from the first line.
        return pageLoader.getFirstLine().replaceAll("@", "");
    }

    //////////////////////生命周期
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the loader and both page bitmaps, then all four animations. The bitmaps are nulled
        // after recycling, so a second detach skips them.
        if (pageLoader != null) {
            pageLoader.release();
        }
        if (curBitmap != null && !curBitmap.isRecycled()) {
            curBitmap.recycle();
            curBitmap = null;
            Timber.d("mCurPageBitmap recycle");
        }

        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            nextBitmap.recycle();
            nextBitmap = null;
            Timber.d("mNextPageBitmap recycle");
        }
        pageAnim.release();
    }

    ///////////////////////动画驱动
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Android calls computeScroll while drawing; forwarding it lets the active animation
        // update before the frame is drawn.
        pageAnim.computeScroll();
    }
}
