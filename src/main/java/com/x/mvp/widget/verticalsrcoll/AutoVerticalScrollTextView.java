/*
 * Shows one line of grey text at a time and slides the next line in vertically when the text
 * changes. As its own view factory it builds the two single-line TextViews the switcher alternates
 * between. Two VerticalScrollAnimation instances move the old view out and the new one in by one
 * view height over 1200 ms, on an accelerating curve.
 */
package com.x.mvp.widget.verticalsrcoll;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** The in animation. */
    private VerticalScrollAnimation inAnimation;

    /** The out animation. */
    private VerticalScrollAnimation outAnimation;

    /**
     * Kept for makeView; it must be assigned before init() runs, because setFactory there calls
     * makeView straight away to create the switcher's children.
     */
    private Context context;

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        setFactory(this);

        // Both animations pass isDown true, so the incoming and outgoing lines travel in the same
        // direction and the new line takes the old one's place.
        inAnimation = createAnimation(true, true);
        outAnimation = createAnimation(false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    private VerticalScrollAnimation createAnimation(boolean isEnter, boolean isDown) {
        VerticalScrollAnimation animation = new VerticalScrollAnimation(isEnter, isDown);
        animation.setDuration(1200);
        // With fillAfter false no offset is kept once the animation ends, so each view settles
        // back at its laid-out position.
        animation.setFillAfter(false);
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }

    @Override
    public View makeView() {
        // The switcher calls this for each child it swaps between; text is 13sp, held to one line
        // and cut with an ellipsis at the end.
        TextView textView = new TextView(context);
        textView.setGravity(android.view.Gravity.LEFT);
        textView.setTextSize(13);
        textView.setSingleLine(true);
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#a2a2a2"));
        return textView;
    }

    /**
     * Puts the switcher back on its own slide animations if other code installed different ones
     * through setInAnimation or setOutAnimation; the identity checks skip the call when nothing
     * changed.
     */
    public void reset() {
        Animation a = getInAnimation();
        if (a != inAnimation) {
            setInAnimation(inAnimation);
        }
        a = getOutAnimation();
        if (a != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    class VerticalScrollAnimation extends Animation {

        /** The camera. */
        private Camera camera;

        /** The pivot x and y. */
        private float pivotX, pivotY;

        /** The is entering. */
        private final boolean isEntering;

        private final boolean isDownward;

        /**
         * Instantiates a new animation.
         * 
         * @param isEnter
         *            the is enter
         * @param isDown
         *            the is down scroll
         */
        public VerticalScrollAnimation(boolean isEnter, boolean isDown) {
            isEntering = isEnter;
            isDownward = isDown;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The camera is only created here, so applyTransformation relies on the animation
            // framework calling initialize first; pivotY, the view's height, is also the distance
            // travelled.
            camera = new Camera();
            pivotY = getHeight();
            pivotX = getWidth();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float fixedX = pivotX;
            float fixedY = pivotY;
            final Camera camera = this.camera;
            int downward = this.isDownward ? 1 : -1;
            final Matrix matrix = t.getMatrix();

            camera.save();

            // Entering, the offset runs from minus one height to 0; leaving, from 0 to one height,
            // both times the direction sign. For a 40 px view at interpolatedTime 0.25, the
            // entering view sits at -30 and the leaving one at 10.
            if (isEntering) {
                camera.translate(0.0f, downward * this.pivotY * (interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, downward * this.pivotY * interpolatedTime, 0.0f);
            }

            // Writes the camera's translation into the transformation matrix; restore then returns
            // the camera to the state saved above, so the next frame starts from the same point.
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-fixedX, -fixedY);
            matrix.postTranslate(fixedX, fixedY);
        }
    }
}
