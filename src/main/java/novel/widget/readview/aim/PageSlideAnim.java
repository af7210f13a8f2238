/*
 * Renders a horizontal slide turn: the current page moves by readView.moveOffset and the next page
 * follows beside it. The drag start side decides which way it goes: a start in the right half
 * brings the next page in from the right, otherwise it comes in from the left. drawBackground
 * builds the strip path that drawCurrent clips against, so drawBackground must run first in each
 * frame. startAnim and release drive the Scroller, and computeScroll turns its x into moveOffset.
 */
package novel.widget.readview.aim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import novel.data.ReadConfig;
import novel.data.ThemeManager;

public class PageSlideAnim implements PageAnim {

    ReadView readView;
    GradientDrawable shadowLeft, shadowRight;
    private Path path;

    public PageSlideAnim(ReadView readView) {
        this.readView = readView;
        // Starts the touch point just off the origin.
        readView.touchPoint.x = 0.01f;
        readView.touchPoint.y = 0.01f;

        path = new Path();

        int[] colors = new int[]{0xaa666666, 0x00666666};

        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                colors);
        shadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        shadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        shadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void setTouchPoint(float x, float y) {
    }

    @Override
    public void reset() {

    }

    @Override
    public void drawBackground(Canvas canvas) {
        path.reset();
        canvas.save();
        // With a right-half start, moveOffset is negative. The path is the strip from screenWidth
        // + moveOffset to the right edge, which the incoming page fills.
        if (readView.startX > readView.screenWidth >> 1) {
            path.moveTo(readView.screenWidth + readView.moveOffset, 0);
            path.lineTo(readView.screenWidth + readView.moveOffset, readView.screenHeight);
            path.lineTo(readView.screenWidth, readView.screenHeight);
            path.lineTo(readView.screenWidth, 0);
            path.lineTo(readView.screenWidth + readView.moveOffset, 0);
            path.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(path);
            } else {
                canvas.clipPath(path, Region.Op.XOR);
            }
            // The current page is drawn shifted left by moveOffset everywhere except that strip.
            canvas.drawBitmap(readView.curBitmap, readView.moveOffset, 0, null);
        } else {
            // With a left-half start, the path spans from moveOffset to the right edge, and the
            // current page is drawn only inside it.
            path.moveTo(readView.moveOffset, 0);
            path.lineTo(readView.moveOffset, readView.screenHeight);
            path.lineTo(readView.screenWidth, readView.screenHeight);
            path.lineTo(readView.screenWidth, 0);
            path.lineTo(readView.moveOffset, 0);
            path.close();

            canvas.clipPath(path);
            canvas.drawBitmap(readView.curBitmap, readView.moveOffset, 0, null);
        }
        try {
            canvas.restore();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void drawNext(Canvas canvas) {

    }

    @Override
    public void drawCurrent(Canvas canvas) {
        canvas.save();
        // Draws the next page inside the right-hand strip, with its left edge at screenWidth +
        // moveOffset.
        if (readView.startX > readView.screenWidth >> 1) {
            canvas.clipPath(path);
            canvas.translate(readView.screenWidth + readView.moveOffset, 0);

            canvas.drawBitmap(readView.nextBitmap, 0, 0, null);
        }
        else {
            // Draws the next page outside the path, one screen width to the left of the current
            // page, so its right edge meets the current page's left edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(path);
            } else {
                canvas.clipPath(path, Region.Op.XOR);
            }
            canvas.translate(0 - readView.screenWidth + readView.moveOffset, 0);

            canvas.drawBitmap(readView.nextBitmap, 0, 0, null);
        }

        try {
            canvas.restore();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void drawForeground(Canvas canvas) {
    }

    @Override
    public void computeScroll() {
        // Right start: x is the incoming page's left edge, so x = screenWidth gives offset 0 and x
        // = 0 gives -screenWidth. Left start: x is used as the offset directly.
        if (readView.scroller.computeScrollOffset()) {
            float x = readView.scroller.getCurrX();
            float y = readView.scroller.getCurrY();

            if (readView.startX > readView.screenWidth >> 1) {
                readView.moveOffset = -(readView.screenWidth - x);
            }
            else {
                readView.moveOffset = x;
            }
            readView.touchPoint.y = y;
            readView.postInvalidate();//刷新页面
        }

    }

    @Override
    public void loadChapter(int chapterId) {

    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void startAnim() {
        // Scrolls the incoming edge from its current position to 0 over 700 ms, which completes
        // the slide.
        if (readView.startX > readView.screenWidth / 2) {
            int dx = (int) -(readView.screenWidth + readView.moveOffset);
            int dy = 0;

            readView.scroller.startScroll((int) (readView.screenWidth + readView.moveOffset),
                    (int) readView.touchPoint.y, dx, dy, 700);
        }
        else {
            // Scrolls the offset from its current value up to screenWidth, which pushes the
            // current page fully off the right side.
            int dx = (int) (readView.screenWidth - readView.moveOffset);
            int dy = 0;
            readView.scroller.startScroll((int) readView.moveOffset, (int) readView.touchPoint.y,
                    dx, dy, 700);
        }

    }

    @Override
    public void stopAnim() {
        if (!readView.scroller.isFinished()) {
            readView.scroller.abortAnimation();
        }
    }

    @Override
    public void setBitmaps(Bitmap currentBitmap, Bitmap nextBitmap) {
        readView.curBitmap = currentBitmap;
        readView.nextBitmap = nextBitmap;
    }

    @Override
    public void release() {
        int dx;
        int dy = 0;
        // Scrolls over 300 ms to screenWidth for a right start or to 0 for a left start.
        // computeScroll maps both end points to moveOffset 0, which puts the current page back in
        // place.
        if (readView.startX > readView.screenWidth / 2) {
            dx = (int) (readView.screenWidth - readView.touchPoint.x);
        }
        else {
            dx = -(int) readView.touchPoint.x;
        }
        readView.scroller.startScroll((int) readView.touchPoint.x, (int) readView.touchPoint.y,
                dx, dy, 300);

    }

    @Override
    public synchronized void setTheme(int theme) {
        //清除状态
        readView.clearTouchState();

        Bitmap bitmap = ThemeManager.loadThemeBitmap(theme);
        // The page canvases are repainted only when a theme bitmap exists and the view has loaded.
        if (bitmap != null) {
            readView.pageLoader.setBackground(bitmap);
            if (readView.loaded) {
                readView.pageLoader.draw(readView.curCanvas);
                readView.pageLoader.draw(readView.nextCanvas);
                readView.postInvalidate();
            }
        }

        // Only theme values below 5 are saved to ReadConfig.
        if (theme < 5) {
            ReadConfig.getInstance().setReadTheme(theme);
        }
    }
}
