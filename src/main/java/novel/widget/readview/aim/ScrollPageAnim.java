/*
 * Draws a sideways page turn: the current page slides by view.moveOffset, the next page fills the
 * area it uncovers, and a narrow shadow marks the moving edge. Every method picks its direction by
 * whether view.startX lies in the right half of the screen. drawCurrent, drawNext and
 * drawForeground share one clip path and the view's offset. startAnim and release start
 * view.scroller, and computeScroll turns each scroller x into moveOffset and requests a redraw.
 * setTheme loads a theme background and redraws both page canvases.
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

public class ScrollPageAnim implements PageAnim {
    ReadView view;

    GradientDrawable leftShadow;

    GradientDrawable rightShadow;

    private Path path;

    public ScrollPageAnim(ReadView view) {
        view.touchPoint.x = 0.01f;
        view.touchPoint.y = 0.01f;

        path = new Path();

        int[] colors = new int[]{0xAA666666,0x666666};

        // The two shadows share their colors and differ only in gradient direction, one for each
        // drag side.
        leftShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,colors);
        leftShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        rightShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
        rightShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        this.view = view;
    }

    @Override
    public void drawCurrent(Canvas canvas){

        path.reset();
        canvas.save();
        // Right-half start: moveOffset is negative while the page moves left. Width 1080 and
        // offset -300 give a strip from x 780 to 1080, which is cut from the clip, so the current
        // page, drawn at x -300, shows only in 0 to 780.
        if (view.startX > (view.screenWidth >> 1)) {
            path.moveTo(view.screenWidth + view.moveOffset, 0);
            path.lineTo(view.screenWidth + view.moveOffset, view.screenHeight);
            path.lineTo(view.screenWidth, view.screenHeight);
            path.lineTo(view.screenWidth, 0);
            path.lineTo(view.screenWidth + view.moveOffset, 0);
            path.close();

            // From API 28 only intersect and difference region ops are valid, so clipOutPath is
            // used there and XOR below it. Both remove the strip from the clip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(path);
            }else{
                canvas.clipPath(path, Region.Op.XOR);
            }

            canvas.drawBitmap(view.curBitmap, view.moveOffset, 0, null);
        } else {
            // Left-half start: the clip is the band from moveOffset to the right edge, for example
            // 300 to 1080, and the page is drawn shifted right by the same 300.
            path.moveTo(view.moveOffset, 0);
            path.lineTo(view.moveOffset, view.screenHeight);
            path.lineTo(view.screenWidth, view.screenHeight);
            path.lineTo(view.screenWidth, 0);
            path.lineTo(view.moveOffset, 0);
            path.close();

            canvas.clipPath(path);

            canvas.drawBitmap(view.curBitmap, view.moveOffset, 0, null);

        }

        try{
            canvas.restore();
        }catch (Exception e){

        }
    }

    @Override
    public void drawForeground(Canvas canvas){
        canvas.save();

        GradientDrawable shadow;
        // The 10-pixel shadow is centred on the page's moving edge, for example x 775 to 785 when
        // that edge is at 780.
        if (view.startX > (view.screenWidth >> 1)) {
            shadow = rightShadow;
            shadow.setBounds(
                    (int) (view.screenWidth + view.moveOffset - 5),
                    0,
                    (int) (view.screenWidth + view.moveOffset + 5),
                    view.screenHeight
            );
        } else {
            shadow = leftShadow;
            shadow.setBounds(
                    (int) (view.moveOffset - 5),
                    0,
                    (int) (view.moveOffset + 5),
                    view.screenHeight
            );
        }
        shadow.draw(canvas);

        try {
            canvas.restore();
        } catch (Exception e) { }
    }


    /**
     * Reuses the path built by drawCurrent, so that method must run first in each frame. The
     * next page fills exactly the area the current page left.
     */
    @Override
    public void drawNext(Canvas canvas){
        canvas.save();
        // On the right side the next page shows in the strip the current page left behind. On the
        // left side it shows everything outside the band, for example 0 to 300.
        if(view.startX > (view.screenWidth >> 1)){
            canvas.clipPath(path);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(path);
            }else{
                canvas.clipPath(path, Region.Op.XOR);
            }
        }
        canvas.drawBitmap(view.nextBitmap, 0, 0, null);

        try {
            canvas.restore();
        } catch (Exception e) { }
    }

    @Override
    public void computeScroll() {
        if (view.scroller.computeScrollOffset()) {

            float x = view.scroller.getCurrX();
            float y = view.scroller.getCurrY();

            // On the right side, scroller x is the page's moving edge, so x 780 on width 1080
            // gives moveOffset -300. On the left side, x is the offset itself.
            if (view.startX > (view.screenWidth >> 1)) {
                view.moveOffset = -(view.screenWidth - x);
            } else {
                view.moveOffset = x;
            }

            view.touchPoint.y = y;
            view.postInvalidate();
        }
    }

    @Override
    public void startAnim(){
        // Each case scrolls over 700 ms. On the right side, after a left drag or a tap, the edge
        // goes from screenWidth + moveOffset to 0, so offset -300 ends at -1080 and the page
        // leaves to the left. Otherwise the edge goes to twice the width and the offset ends at
        // +screenWidth.
        if (view.startX > view.screenWidth / 2) {
            if ((view.moveOffset < 0) || view.isTapped ) {
                view.scroller.startScroll(
                        (int) (view.screenWidth + view.moveOffset),
                        (int) view.touchPoint.y,
                        (int)(-(view.screenWidth + view.moveOffset)),
                        0,
                        700
                );
            } else {
                view.scroller.startScroll(
                        (int) (view.screenWidth + view.moveOffset),
                        (int) view.touchPoint.y,
                        (int) (view.screenWidth - view.moveOffset),
                        0,
                        700
                );
            }
        } else {
            // On the left side, after a right drag or a tap, the offset goes to screenWidth and
            // the page leaves to the right. Otherwise it goes to -screenWidth.
            if ((view.moveOffset > 0) || view.isTapped ) {
                view.scroller.startScroll(
                        (int) view.moveOffset,
                        (int) view.touchPoint.y,
                        (int) (view.screenWidth - view.moveOffset),
                        0,
                        700
                );
            } else {
                view.scroller.startScroll(
                        (int) view.moveOffset,
                        (int) view.touchPoint.y,
                        (int) -(view.screenWidth + view.moveOffset),
                        0,
                        700
                );
            }
        }
    }

    @Override
    public void stopAnim() {
        if (!view.scroller.isFinished()) {
            view.scroller.abortAnimation();
        }
    }

    /**
     * Scrolls from the touch x back to rest over 300 ms. On the right side it scrolls to
     * screenWidth, and on the left side to 0; computeScroll maps both to offset 0.
     */
    @Override
    public void release() {
        int dx, dy;
        if (view.startX > view.screenWidth / 2) {
            dx = (int) (view.screenWidth - view.touchPoint.x);
        } else {
            dx = (int) (-view.touchPoint.x);
        }
        dy = 0;

        view.scroller.startScroll(
                (int) view.touchPoint.x,
                (int) view.touchPoint.y,
                dx,dy,
                300);
        return;
    }

    @Override
    public void setTouchPoint(float dx, float dy) {
        return;
    }

    /**
     * Both bitmaps are stored on the view, where every draw method here reads them.
     */
    @Override
    public void setBitmaps(Bitmap cur, Bitmap next) {
        view.curBitmap = cur;
        view.nextBitmap = next;
    }

    @Override
    public void reset() {
        return;
    }

    @Override
    public synchronized void setTheme(int theme) {
        view.clearTouchState();
        Bitmap bitmap = ThemeManager.loadThemeBitmap(theme);
        // If the theme has no bitmap, nothing is redrawn. The canvases are redrawn only once the
        // view reports loaded.
        if(bitmap!= null){
            view.pageLoader.setBackground( bitmap );
            if (view.loaded) {
                view.pageLoader.draw(view.curCanvas);
                view.pageLoader.draw(view.nextCanvas);
                view.postInvalidate();
            }
        }
        // Only theme numbers below 5 are saved to the read config. Other numbers still change the
        // background but are not stored.
        if(theme<5){
            ReadConfig.getInstance().setReadTheme(theme);
        }
    }

    @Override
    public void loadChapter(int chapter) {
        return;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        return;
    }

    @Override
    public void onPageChanged() {
        return;
    }
}
