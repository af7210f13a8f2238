/*
 * Draws a circular progress ring: a full base circle in one color, then colored segments laid end
 * to end clockwise from the top, one per progress fraction, with round dots at segment ends that
 * stand in for rounded caps. setSize must run before draw, because circleBounds, capAngle and
 * arcBounds are only computed there and circleBounds is null until then. Colors and progress
 * values are parallel by index, and paints are created lazily per index and reused afterwards.
 * Each draw rebuilds the dot lists in drawSegments while the canvas is rotated, then paints the
 * dots after that rotation is undone.
 */
package novel.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class ArcProgressDrawable extends Drawable {
    /**
     * Ring thickness in pixels; it also sets the diameter of every end dot.
     */
    int strokeWidth;
    int size;
    RectF arcBounds;
    RectF circleBounds;
    float[] progress;
    Paint basePaint = new Paint();
    ArrayList<Paint> strokePaints = new ArrayList<>();
    ArrayList<Paint> fillPaints = new ArrayList<>();
    /**
     * Degrees of arc covered by half a stroke width at the ring's radius, i.e. how far a round end
     * reaches past an arc's end.
     */
    float capAngle;
    /**
     * The dot angles are relative to one another: draw rotates the canvas by each one in turn
     * without restoring in between, so the rotations add up.
     */
    ArrayList<Float> angles = new ArrayList<>();
    ArrayList<RectF> dotBounds = new ArrayList<>();
    ArrayList<Integer> dotColorIndexes = new ArrayList<>();

    public ArcProgressDrawable(int strokeWidth, int baseColor) {
        this.strokeWidth = strokeWidth;

        basePaint.setColor(baseColor);
        basePaint.setStrokeWidth(strokeWidth);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setAntiAlias(true);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        // The ring runs along the middle of this rectangle, inset by a full stroke width on each
        // side.
        circleBounds = new RectF(strokeWidth + 0, strokeWidth + 0, size - strokeWidth, size - strokeWidth);
        capAngle = computeCapAngle();
        updateArcBounds();
    }

    private float computeCapAngle() {
        // Integer division, so an odd stroke width is rounded down (for example 11 gives 5).
        float u = strokeWidth / 2;
        // Uses atan(half stroke / radius), since (size - strokeWidth) / 2 - u is about the ring
        // radius. Example: strokeWidth 10 and size 110 give atan(5 / 45), about 6.34 degrees.
        double s = Math.atan(u / ((size - strokeWidth) / 2 - u));
        return (float) (s / Math.PI * 180);
    }

    /**
     * Applied only when both arrays have the same length. Paints are reused by index. drawSegments
     * walks only the entries present in both strokePaints and progress.
     */
    public void setColorsAndProgress(int[] colors, float[] progress) {
        // On a length mismatch or a null array, neither colors nor progress change.
        if (colors != null && progress != null && colors.length == progress.length) {
            if (colors != null) {
                for (int i = 0; i < colors.length; i++) {
                    if (i >= strokePaints.size()) {
                        Paint paint = new Paint();
                        paint.setColor(colors[i]);
                        paint.setStrokeWidth(strokeWidth);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        strokePaints.add(paint);

                        Paint paint2 = new Paint();
                        paint2.setAntiAlias(true);
                        paint2.setColor(colors[i]);
                        paint2.setStrokeWidth(0);
                        paint2.setStyle(Paint.Style.FILL);
                        fillPaints.add(paint2);
                    } else {
                        strokePaints.get(i).setColor(colors[i]);
                        fillPaints.get(i).setColor(colors[i]);
                    }
                }
            }
            // The caller's array is kept, not copied, so later writes to it show up on the next
            // draw.
            this.progress = progress;
        }
    }

    /**
     * Paints for indexes beyond colors.length are kept, so strokePaints can stay longer than the
     * latest color array.
     */
    public void setColors(int[] colors) {
        if (colors == null) {
            return;
        }
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                if (i >= strokePaints.size()) {
                    Paint paint = new Paint();
                    paint.setColor(colors[i]);
                    paint.setStrokeWidth(strokeWidth);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    strokePaints.add(paint);

                    Paint paint2 = new Paint();
                    paint2.setAntiAlias(true);
                    paint2.setColor(colors[i]);
                    paint2.setStrokeWidth(0);
                    paint2.setStyle(Paint.Style.FILL);
                    fillPaints.add(paint2);
                } else {
                    strokePaints.get(i).setColor(colors[i]);
                    fillPaints.get(i).setColor(colors[i]);
                }
            }
        }
    }

    public void setProgress(float[] progress) {
        // strokePaints.size() counts every paint created so far, including those from earlier
        // longer color arrays, so progress must match that count or it is ignored.
        if (progress == null || progress.length != strokePaints.size()) {
            return;
        }
        this.progress = progress;
    }


    private void updateArcBounds() {

        // A square one stroke width wide, centered horizontally and running vertically from about
        // strokeWidth/2 to 1.5*strokeWidth. This puts a full-size dot on the stroke line at the
        // top of the ring.
        arcBounds = new RectF((size - strokeWidth) / 2, strokeWidth / 2 + 1, (size + strokeWidth) / 2,
                strokeWidth + strokeWidth / 2
        );
    }

    /**
     * Ends that are shorter than capAngle get a squeezed oval whose half-width is
     * (size/2)*sin(degree), so a tiny segment's dot fits within it.
     */
    RectF getPointBounds(float degree) {
        if (degree >= capAngle) {
            return arcBounds;
        }
        float w = (float) ((size / 2) * Math.sin(degree * ((Math.PI / 180))));
        return new RectF(size / 2 - w, strokeWidth / 2 + 1, size / 2 + w,
                strokeWidth + strokeWidth / 2
        );
    }

    @Override
    public void draw(Canvas canvas) {
        // The base color shows wherever no segment is drawn.
        canvas.drawArc(circleBounds, 0, 360, false, basePaint);
        canvas.save();
        // A rotation of 270 degrees moves angle 0 from three o'clock to twelve o'clock, so
        // segments start at the top.
        canvas.rotate(270, size / 2, size / 2);
        canvas.drawArc(circleBounds, 0, 90, false, basePaint);

        drawSegments(canvas);

        canvas.restore();
        // draw the segment end dots
        canvas.save();
        // This runs after restore, so the first rotation starts from twelve o'clock, where the dot
        // bounds sit. Dots are drawn after all arcs, so each segment's end dot covers the start of
        // the next arc.
        for (int i = 0; i < angles.size(); i++) {
            canvas.rotate(angles.get(i), size / 2, size / 2);
            canvas.drawOval(dotBounds.get(i), fillPaints.get(dotColorIndexes.get(i)));
        }
        canvas.restore();
    }

    private void addDot(float angle, float capAngle, int index) {
        angles.add(angle);
        dotBounds.add(getPointBounds(capAngle));
        dotColorIndexes.add(index);
    }

    private void clearDots() {
        angles.clear();
        dotBounds.clear();
        dotColorIndexes.clear();
    }

    /**
     * lastAngle is where the previous segment ended, and lastCapAngle is how far its end dot sits
     * back from that point.
     */
    private void drawSegments(Canvas canvas) {
        clearDots();
        float lastAngle = 0;
        float lastCapAngle = 0;

        for (int i = 0; progress != null && i < strokePaints.size() && i < progress.length; i++) {
            float tempAngle = progress[i] * 360;
            // A segment that fills the whole ring hides every other segment and dot, so drawing
            // stops here.
            if (tempAngle == 360) {
                canvas.drawArc(circleBounds, 0, 360, false, strokePaints.get(i));
                clearDots();
                break;
            }
            // The segment is too short for two full round ends, so it gets only one centered dot,
            // narrowed through getPointBounds. If the previous segment had an end dot, a
            // lastCapAngle-long arc in this color is also drawn.
            if (tempAngle < 2 * capAngle) {
                float currentCapAngle = tempAngle / 2;
                lastAngle = lastAngle + tempAngle;
                if (currentCapAngle == 0) {
                } else {
                    addDot(lastCapAngle + currentCapAngle, currentCapAngle, i);
                    if (lastCapAngle != 0) {
                        canvas.drawArc(circleBounds, lastAngle - lastCapAngle, lastCapAngle, false, strokePaints.get(i));
                    }

                }
                lastCapAngle = currentCapAngle;
            } else {
                // First segment, for example progress 0.25 with capAngle 6.34: the arc runs from
                // 6.34 to 83.66, and the dots at 6.34 and 83.66 round it off to 0 and 90.
                if (i == 0) {
                    addDot(capAngle, capAngle, i);
                    float remain = tempAngle - 2 * capAngle;
                    addDot(remain, capAngle, i);
                    canvas.drawArc(circleBounds, lastAngle + capAngle, remain, false, strokePaints.get(i));
                } else {
                    // The arc starts at the previous end dot's center and ends capAngle before
                    // this segment's end. For example, a second 0.25 after the first runs from
                    // 83.66 to 173.66, and its dot sits 90 degrees after the previous one.
                    float remain = tempAngle - (capAngle - lastCapAngle);
                    addDot(remain, capAngle, i);
                    canvas.drawArc(circleBounds, lastAngle - lastCapAngle, remain, false, strokePaints.get(i));
                }
                lastAngle = lastAngle + tempAngle;
                lastCapAngle = capAngle;
            }
        }
    }
}
