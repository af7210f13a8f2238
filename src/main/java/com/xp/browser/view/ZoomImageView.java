/*
 * Draws the picture through two matrices: baseMatrix fits it to the padded view, drawMatrix holds
 * the user's zoom and pan in view coordinates, and applyMatrix joins them after each change. A new
 * picture or size rebuilds the fit and clears the zoom; pinch and double tap go through zoomBy,
 * which keeps scale inside its range.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for looking at one picture: the picture starts fitted and centred, can be
 * pinched between 1x and 4x of that, dragged while zoomed, and a double tap toggles 1x/2x.
 * A single tap reaches the view's OnClickListener.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01 any zoom goes back to 1x, otherwise to 2x; from 2.5 the factor is
                // 1/2.5 = 0.4.
                float target = scale > 1.01f ? 1f : 2f;
                zoomBy(target / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // dx and dy are the distance scrolled since the last event, opposite to the
                    // finger's motion, so they are negated to move the picture with the finger; at
                    // 1x dragging is ignored.
                    drawMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may call this before the matrices exist.
        if (baseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    public float getCurrentScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the detectors; without a picture
        // the view acts as a plain ImageView.
        return true;
    }

    /** Fits the picture into the view, centred, and forgets any zoom. */
    private void resetMatrix() {
        Drawable d = getDrawable();
        scale = 1f;
        baseMatrix.reset();
        drawMatrix.reset();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // A 1000x500 picture in a 500x500 content area is scaled by 0.5 to 500x250 and moved
            // down 125 to centre it; with no picture or no size the matrix stays identity.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is recomputed from the clamped scale: at 3x a factor of 2 would give 6, so it
        // becomes 4/3 and scale lands on 4.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        if (scale <= 1f) {
            // Back at 1x the pan is thrown away too, so the picture returns to its fitted place.
            drawMatrix.reset();
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        // postConcat applies the fit first and the user transform after it, so focus points and
        // drags work in view coordinates.
        m.postConcat(drawMatrix);
        setImageMatrix(m);
    }
}
