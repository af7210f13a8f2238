/*
 * Drives an auto-read effect: a horizontal line at touchPoint.y moves down the screen, the next
 * page shows above it over the current page, and a shadow strip marks the line. startAnim either
 * finishes a sweep already under way with a one-shot animator or turns the page and starts a
 * repeating sweep. When the one-shot ends naturally, y is reset and startAnim runs again, which
 * moves reading into the repeating sweep. The repeating sweep turns one page per cycle until the
 * book runs out or the animator is cancelled. stopAnim, pause and onPageChanged set the aborted
 * flag before cancelling, so the listeners ignore a cancel, and showAutoReadDialog only opens
 * while that flag is set.
 */
package novel.widget.readview.aim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import novel.ui.dialog.AutoReadDialog;
import novel.utils.ToastUtils2;
import novel.widget.readview.BookStatus;

public class CurlPageAnim implements PageAnim {
    ReadView view;

    /**
     * Only y drives drawing here, and it stays within 0.01 to screenHeight.
     */
    protected PointF touchPoint;

    private Path path;

    /**
     * Fades from translucent gray at the top to fully transparent, and is drawn just below the
     * sweep line.
     */
    GradientDrawable shadow;

    /**
     * Holds the current one-shot or repeating sweep. Each animateTo call replaces it, and
     * stopAnim, pause, onPageChanged and showAutoReadDialog check it.
     */
    ValueAnimator animator;

    /**
     * minStep and maxStep are constants in startAnim's duration formula, and maxStep is also the
     * upper bound in setSpeed.
     */
    final int minStep = 6;

    final int maxStep = 20;

    int currentMinStep = 6;
    /**
     * currentMaxStep is the speed level. setSpeed keeps it within 1 to 20, and it is passed to the
     * dialog.
     */
    int currentMaxStep = 20;

    AutoReadDialog dialog;

    /**
     * Set to true just before each cancel, because cancel also fires onAnimationEnd, and that
     * listener's restart must be skipped.
     */
    boolean aborted = false;

    /**
     * When true, the dialog's cancel listener does not restart the sweep. It is cleared after each
     * dialog cancel and by onPageChanged.
     */
    boolean dialogDismissed = false;

    public CurlPageAnim(ReadView view) {
        touchPoint = new PointF();
        // 0.01 is the rest value. onPageChanged and the end-of-sweep reset return to it, and
        // setTouchPoint never lets y drop below it.
        touchPoint.x = 0.01f;
        touchPoint.y = 0.01f;

        path = new Path();

        int[] colors = new int[]{0xAA666666,0x666666};
        shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
        shadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.view = view;
    }

    @Override
    public void drawNext(Canvas canvas) {
        // The current page first fills the whole screen, and then the next page is painted over
        // only the band above the line.
        canvas.drawBitmap(view.curBitmap, 0, 0, null);

        path.reset();
        canvas.save();
        // The clip rectangle spans the full width from the top edge down to touchPoint.y, so at y
        // = 300 the next page shows in rows 0 to 300.
        path.moveTo(0, 0);
        path.lineTo(0, touchPoint.y);
        path.lineTo(view.screenWidth, touchPoint.y);
        path.lineTo(view.screenWidth, 0);
        path.lineTo(0, 0);
        path.close();

        canvas.clipPath(path);
        canvas.drawBitmap(view.nextBitmap, 0, 0, null);
        try {
            canvas.restore();
        } catch (Exception e) {

        }

        canvas.save();
        // The shadow is a 10-pixel strip just below the line, for example rows 300 to 310 when y =
        // 300.
        shadow.setBounds(0, (int) touchPoint.y, view.screenWidth, (int) (touchPoint.y + 10));
        shadow.draw(canvas);
        try {
            canvas.restore();
        } catch (Exception e) {

        }
    }

    @Override
    public void drawForeground(Canvas canvas) {

    }

    @Override
    public void drawBackground(Canvas canvas) {

    }

    @Override
    public void drawCurrent(Canvas canvas) {

    }

    @Override
    public void setTouchPoint(float dx, float dy) {
        // Only dy is used: y moves by dy and is clamped to 0.01 to screenHeight. With height 1920,
        // y 1900 plus dy 50 gives 1920, and y 10 plus dy -40 gives 0.01.
        touchPoint.y = touchPoint.y + dy > view.screenHeight ? view.screenHeight : touchPoint.y + dy;
        touchPoint.y = touchPoint.y < 0.01f ? 0.01f : touchPoint.y;
        view.postInvalidate();
    }


    @Override
    public void computeScroll() {


    }

    /**
     * Example: at level 20 a full-height sweep lasts (20 - 20 + 0.5 + 6) * 1000 = 6500 ms, and at
     * level 1 it lasts 25500 ms. When y is already halfway down, each duration halves.
     */
    @Override
    public void startAnim() {
        // a higher speed level gives a shorter duration for the remaining height
        int duration = (int) ((maxStep - currentMaxStep + 0.5f + minStep) * 1000.0f
                * (view.screenHeight - touchPoint.y)
                /
                view.screenHeight
        );

        // Past 30 pixels a sweep is already under way, so it finishes from the current y without
        // turning the page.
        if (touchPoint.y > 30){
            animateTo(duration);
        }else{
            // Near the top the page turns first: the current page is redrawn, the loader advances,
            // and the new page is drawn to the next canvas before the repeating sweep starts. On
            // NO_NEXT_PAGE a toast is shown and nothing animates, and a status other than
            // LOAD_SUCCESS also starts nothing.
            view.pageLoader.draw(view.curCanvas);
            BookStatus status = view.pageLoader.nextPage();
            if (status == BookStatus.NO_NEXT_PAGE) {
                        ToastUtils2.showShort("没有下一页啦");
                    } else if (status == BookStatus.LOAD_SUCCESS) {
                        view.pageLoader.draw(view.nextCanvas);
                        animateTo(duration);
                    }
        }
    }

    private void animateTo(int duration) {
        // Cleared here so the new animator's listeners act; stopAnim and pause set it again.
        aborted = false;
        // A running animator is cancelled so that it stops driving touchPoint.y before the new one
        // starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // This repeats startAnim's threshold: above 30, a one-shot animator runs from the current
        // y to the bottom.
        if(touchPoint.y > 30){
            animator = ValueAnimator.ofFloat(touchPoint.y,view.screenHeight);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(0);

            animator.setDuration(duration)
                    .start();

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also fires after cancel(), so a pause or stop must not
                    // restart. On a natural end, y returns to rest and startAnim takes the
                    // near-top path, which turns the page and starts the repeating sweep.
                    if(!aborted){
                        touchPoint.x = 0.01f;
                        touchPoint.y = 0.01f;
                        startAnim();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // From the top, each cycle sweeps the full height from 0 to screenHeight in the given
            // duration.
            animator = ValueAnimator.ofFloat(0, view.screenHeight);

            // The sweep repeats until cancelled.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());

            animator.setDuration(duration)
                    .start();

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {


                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Each completed cycle turns one page: the finished page is drawn as the
                    // current one and the following page as the next, so the next cycle reveals
                    // it. With no next page, a toast is shown and the sweep is cancelled.
                    if(!aborted){
                        view.pageLoader.draw(view.curCanvas);
                                BookStatus status = view.pageLoader.nextPage();
                                if (status == BookStatus.NO_NEXT_PAGE) {
                                    ToastUtils2.showShort("没有下一页啦");
                                    animation.cancel();
                                } else if (status == BookStatus.LOAD_SUCCESS) {
                                    view.pageLoader.draw(view.nextCanvas);
                                }
                    }
                }
            });
        }

    // Shared by both branches: each animated value becomes touchPoint.y, and the redraw it
    // requests lets drawNext read that value.
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float progress = (float) animation.getAnimatedValue();
            touchPoint.y = progress;
            view.postInvalidate();
        }
    });
}

    @Override
    public void setBitmaps(Bitmap cur, Bitmap next) {

    }

    @Override
    public void onPageChanged() {
        // aborted is set before cancel so that the one-shot end listener does not restart. The
        // page then starts at rest, both here and in the view's own touch point.
        if(animator!=null&&animator.isRunning()){
            aborted = true;
            animator.cancel();
        }
        touchPoint.x = 0.01f;
        touchPoint.y = 0.01f;
        view.touchPoint.x = 0.01f;
        view.touchPoint.y = 0.01f;
        // Clearing aborted means showAutoReadDialog stays closed until the sweep is paused or
        // stopped again.
        aborted = false;
        dialogDismissed = false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setTheme(int theme) {

    }

    @Override
    public void release() {

    }

    @Override
    public void loadChapter(int chapter) {

    }


    @Override
    public void stopAnim() {
        // aborted is raised before cancel because cancel calls onAnimationEnd, which would
        // otherwise restart the sweep.
        if (animator != null && animator.isRunning()) {

                aborted = true;
                animator.cancel();
                  }
    }

    /**
     * Same effect as stopAnim; the aborted flag lets showAutoReadDialog open afterwards.
     */
    public void pause() {
        if (animator != null &&animator.isRunning()) {
                aborted = true;
                animator.cancel();
            }
    }

    public void showAutoReadDialog(){
        // Opens only while aborted is set, that is, after a pause or stop and before the next
        // start.
        if(animator != null && aborted ){

            // The dialog is built once, so its level comes from currentMaxStep only at that time.
            if (dialog == null) {
                dialog = new AutoReadDialog(view.getContext());
                dialog.setLevel(currentMaxStep);
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                dialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog resumes the sweep from the current y through
                        // startAnim, unless dialogDismissed was set. The flag is then cleared for
                        // next time.
                        if (!dialogDismissed) {
                            startAnim();
                        }
                        dialogDismissed = false;
                    }
                });
            }
            dialog.showDialog(0, 0);
        }
    }

    /**
     * Example: level 25 becomes 20, and level 0 becomes 1.
     */
    public void setSpeed(int level)
    {
        // Clamps the level to [1, 20]; startAnim turns it into a duration.
        currentMaxStep = level > maxStep ? maxStep : level ;
        currentMaxStep = currentMaxStep < 1 ? 1 :  currentMaxStep;
    }

    /**
     * Returns each input fraction unchanged, which is the same mapping as LinearInterpolator.
     */
    class IdentityInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            return input;
        }
    }
}
