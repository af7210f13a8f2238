/*
 * Defines the calls that ReadView and AnimController make on a page-turn animation: drawing its
 * layers, feeding touch points and page bitmaps, starting, stopping and advancing motion, and
 * freeing resources.
 */
package novel.widget.readview.aim;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 翻页动画接口
 */
public interface PageAnim {
    void reset();

    void setTouchPoint(float x, float y);

    void setTheme(int curTheme);

    void setBitmaps(Bitmap cur, Bitmap next);

    void drawCurrent(Canvas canvas);

    void drawNext(Canvas canvas);

    void drawForeground(Canvas canvas);

    void startAnim();

    void loadChapter(int chapter);

    void drawBackground(Canvas canvas);

    void computeScroll();

    void release();

    void onPageChanged();

    void stopAnim();
}
