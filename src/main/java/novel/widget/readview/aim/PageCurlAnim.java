/*
 * Renders a page-curl turn: the page corner nearest the touch point folds along the perpendicular
 * bisector of the line from that corner to the touch point. setTouchPoint picks the corner, and
 * reset derives the fold geometry from ReadView's touch point. The draw methods then use that
 * geometry to paint the unturned part of the current page, the revealed next page, the shadows and
 * the mirrored back of the flap. foldPath is built only in drawBackground, so in each frame
 * drawBackground has to run before drawCurrent, drawNext and drawForeground. The Scroller
 * animations move the touch point, and computeScroll copies each scroller position back into it.
 */
package novel.widget.readview.aim;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import novel.data.ReadConfig;
import novel.data.ThemeManager;

public class PageCurlAnim implements PageAnim {

    /**
     * diagonal is the touch-to-corner distance, and a quarter of it sets the fold shadow width.
     * degrees is the fold angle: drawCurrent writes it and drawForeground reads it. ctrlX/ctrlY
     * hold the midpoint between the touch point and the corner.
     */
    float diagonal, degrees, ctrlX, ctrlY;
    /**
     * True when the dragged corner is bottom-left or top-right. It selects which shadow drawables
     * are used and the sign of their offsets.
     */
    boolean isForward;
    ReadView readView;

    /**
     * After setTouchPoint this is always 0 or the screen width (cornerY is 0 or the screen
     * height). The initial 1 only applies until the first call.
     */
    private int cornerX = 1; // 拖拽点对应的页脚
    private int cornerY = 1;
    /**
     * B and F are where the fold line meets the corner's horizontal and vertical edges. A and E
     * sit further out on those edges. D and H are where the flap's outer edges cross line A–E. C
     * and G are the midpoints of the two fold curves.
     */
    PointF pointA = new PointF();
    PointF pointB = new PointF();
    PointF pointC = new PointF();
    PointF pointD = new PointF();
    PointF pointE = new PointF();
    PointF pointF = new PointF();
    PointF pointG = new PointF();
    PointF pointH = new PointF();
    /**
     * This is a 3x3 matrix template. drawForeground overwrites entries 0, 1, 3 and 4 with a
     * reflection on every call. The last row stays 0, 0, 1, so the transform remains affine.
     */
    float[] colorMatrixValues = new float[]{
            0, 0, 0,
            0, 0, 0,
            0, 0, 1
    };

    Paint paint;
    Matrix matrix;
    ColorMatrixColorFilter colorFilter;
    GradientDrawable backShadowLeft, backShadowRight, foldShadowRight, foldShadowLeft, sideShadowLeft, sideShadowRight,
            topShadowDown, bottomShadowUp;
    int[] leftColors, rightColors;
    /**
     * foldPath outlines the lifted flap. shadowPath is scratch space that each draw method
     * rebuilds before it clips.
     */
    private Path foldPath, shadowPath;
    /**
     * The screen diagonal. Shadow strips are this long so that, once rotated, they still span the
     * whole screen.
     */
    private float maxLength;

    public PageCurlAnim(ReadView readView) {
        this.readView = readView;

        foldPath = new Path();
        shadowPath = new Path();
        maxLength = (float) Math.hypot(readView.screenWidth, readView.screenHeight);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        initGradients();

        ColorMatrix cm = new ColorMatrix();
        // Row-major 4x5 ColorMatrix: each RGB channel is multiplied by 0.55 and offset by 80, and
        // alpha is multiplied by 0.2. It is applied to the mirrored back of the flap.
        float[] array = {0.55f, 0, 0, 0, 80, 0, 0.55f, 0, 0, 80, 0, 0, 0.55f, 0, 80, 0,
                0, 0, 0.2f, 0};
        cm.set(array);
        colorFilter = new ColorMatrixColorFilter(cm);

        matrix = new Matrix();
        // Starts the touch point slightly off the origin instead of exactly at 0,0.
        readView.touchPoint.x = 0.01f;
        readView.touchPoint.y = 0.01f;
    }

    @Override
    public void setTouchPoint(float x, float y) {
        // Each half of the screen maps to its own edge. For a 1080x1920 screen and a touch at
        // (900, 300), the corner is (1080, 0) and isForward is true.
        if (x <= readView.screenWidth / 2) {
            cornerX = 0;
        } else {
            cornerX = readView.screenWidth;
        }
        if (y <= readView.screenHeight / 2) {
            cornerY = 0;
        } else {
            cornerY = readView.screenHeight;
        }
        isForward = (cornerX == 0 && cornerY == readView.screenHeight) ||
                (cornerX == readView.screenWidth && cornerY == 0);
    }

    /**
     * Intersects line p1–p2 with line p3–p4 using slope-intercept form y = a·x + b. Each pair
     * therefore needs two distinct x values, and the two slopes must differ.
     */
    public PointF getCrossPoint(PointF p1, PointF p2, PointF p3, PointF p4) {
        PointF crossPointF = new PointF();
        float a1 = (p2.y - p1.y) / (p2.x - p1.x);
        float b1 = ((p1.x * p2.y) - (p2.x * p1.y)) / (p1.x - p2.x);

        float a2 = (p4.y - p3.y) / (p4.x - p3.x);
        float b2 = ((p3.x * p4.y) - (p4.x * p3.y)) / (p3.x - p4.x);
        crossPointF.x = (b2 - b1) / (a1 - a2);
        crossPointF.y = a1 * crossPointF.x + b1;
        return crossPointF;
    }

    @Override
    public void reset() {

        ctrlX = (readView.touchPoint.x + cornerX) / 2;
        ctrlY = (readView.touchPoint.y + cornerY) / 2;

        // Solving for the point on y = cornerY that is equidistant from the touch point and the
        // corner gives this x. The fold line is that perpendicular bisector.
        pointB.x = ctrlX - (cornerY - ctrlY) * (cornerY - ctrlY) / (cornerX - ctrlX);
        pointB.y = cornerY;
        pointF.x = cornerX;

        // When ctrlY equals cornerY, 0.1 replaces the zero denominator, which puts F far off
        // screen instead of dividing by zero.
        if (cornerY - ctrlY == 0) {
            pointF.y =
                    ctrlY - (cornerX - ctrlX) * (cornerX - ctrlX) / 0.1f;
        } else {
            pointF.y =
                    ctrlY - (cornerX - ctrlX) * (cornerX - ctrlX) / (cornerY - ctrlY);

        }

        // Moves A half of the B–corner distance further from the corner. For example, with corner
        // x 1080 and B.x 800, A.x is 660.
        pointA.x = pointB.x - (cornerX - pointB.x) / 2;
        pointA.y = cornerY;

        // If A leaves the screen while the touch stays inside horizontally, the touch point is
        // pulled toward the corner along the same direction and the geometry is recomputed. A's
        // distance from the corner grows linearly with the drag, so after rescaling A lands on the
        // opposite edge.
        if (readView.touchPoint.x > 0 && readView.touchPoint.x < readView.screenWidth) {
            if (pointA.x < 0 || pointA.x > readView.screenWidth) {
                if (pointA.x < 0) {
                    // For both corners this turns A.x into A's distance from the corner. With
                    // corner x 0, A.x past the right edge already is that distance.
                    pointA.x = readView.screenWidth - pointA.x;
                }

                float touchMoveDistance =
                        Math.abs(cornerX - readView.touchPoint.x);
                // With width 1000, corner x 1000 and A.x -200, the distance becomes 1200. A drag
                // of 600 scales to 1000·600/1200 = 500, so the touch x becomes 500.
                float f2 = readView.screenWidth * touchMoveDistance / pointA.x;
                readView.touchPoint.x = Math.abs(cornerX - f2);

                // Scales the vertical drag by the same ratio as the horizontal one (new dx / old
                // dx), which keeps the drag direction.
                float f3 =
                        Math.abs(cornerX - readView.touchPoint.x)
                                * Math.abs(cornerY - readView.touchPoint.y)
                                / touchMoveDistance;
                readView.touchPoint.y = Math.abs(cornerY - f3);

                // Repeats the opening calculations with the rescaled touch point. pointE and the
                // later points are derived from these values below.
                ctrlX = (readView.touchPoint.x + cornerX) / 2;
                ctrlY = (readView.touchPoint.y + cornerY) / 2;

                pointB.x = ctrlX - (cornerY - ctrlY) * (cornerY - ctrlY) / (cornerX - ctrlX);
                pointB.y = cornerY;

                pointF.x = cornerX;

                if (cornerY - ctrlY == 0) {
                    pointF.y = ctrlY - (cornerX - ctrlX) * (cornerX - ctrlX) / 0.1f;
                } else {
                    pointF.y = ctrlY - (cornerX - ctrlX) * (cornerX - ctrlX) / (cornerY - ctrlY);
                }

                pointA.x = pointB.x - (cornerX - pointB.x) / 2;
            }
        }

        // E mirrors A on the vertical edge: it sits half the F–corner distance beyond F.
        pointE.x = cornerX;
        pointE.y = pointF.y - (cornerY - pointF.y) / 2;

        diagonal = (float) Math.hypot((readView.touchPoint.x - cornerX), (readView.touchPoint.y - cornerY));

        pointD = getCrossPoint(readView.touchPoint, pointB, pointA, pointE);
        pointH = getCrossPoint(readView.touchPoint, pointF, pointA, pointE);
        // (P0 + 2·P1 + P2)/4 is the t = 0.5 point of a quadratic Bézier. C is the midpoint of
        // curve A–B–D, and G is the midpoint of curve E–F–H.
        pointC.x = (pointA.x + 2 * pointB.x + pointD.x) / 4;
        pointC.y = (2 * pointB.y + pointA.y + pointD.y) / 4;
        pointG.x = (pointE.x + 2 * pointF.x + pointH.x) / 4;
        pointG.y = (2 * pointF.y + pointE.y + pointH.y) / 4;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        // Outlines the flap: curve A→D with control point B, straight lines to the touch point and
        // H, curve H→E with control point F, and back to the corner.
        foldPath.reset();
        foldPath.moveTo(pointA.x, pointA.y);
        foldPath.quadTo(pointB.x, pointB.y, pointD.x, pointD.y);
        foldPath.lineTo(readView.touchPoint.x, readView.touchPoint.y);
        foldPath.lineTo(pointH.x, pointH.y);
        foldPath.quadTo(pointF.x, pointF.y, pointE.x, pointE.y);
        foldPath.lineTo(cornerX, cornerY);
        foldPath.close();

        canvas.save();
        // clipOutPath is the API 28+ way to exclude a path. Older versions get the same effect by
        // XOR-ing it against the full clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipOutPath(foldPath);
        } else {
            canvas.clipPath(foldPath, Region.Op.XOR);
        }
        canvas.drawBitmap(readView.curBitmap, 0, 0, null);
        // Exceptions thrown by restore are ignored, so a failed restore does not abort the frame.
        try {
            canvas.restore();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void drawCurrent(Canvas canvas) {
        // Quad A–C–G–E plus the corner. Intersected with foldPath, it leaves the part beyond the
        // curve midpoints where the next page shows through.
        shadowPath.reset();
        shadowPath.moveTo(pointA.x, pointA.y);
        shadowPath.lineTo(pointC.x, pointC.y);
        shadowPath.lineTo(pointG.x, pointG.y);
        shadowPath.lineTo(pointE.x, pointE.y);
        shadowPath.lineTo(cornerX, cornerY);
        shadowPath.close();

        // Angle of the fold line in degrees. The x term is the B offset from the corner and the y
        // term is the F offset, so a fold from B to F rotates the shadow strip to lie along it.
        degrees = (float) Math.toDegrees(Math.atan2(pointB.x - cornerX, pointF.y - cornerY));
        GradientDrawable currentPageShadow;
        int l, t, r;
        // The shadow strip starts at A and extends diagonal/4 toward the page for forward corners,
        // or away from the page otherwise. It is drawn before rotation and rotated about A.
        if (isForward) {
            l = (int) pointA.x;
            t = (int) pointA.y;
            r = (int) (pointA.x + diagonal / 4);
            currentPageShadow = foldShadowLeft;
        } else {
            l = (int) (pointA.x - diagonal / 4);
            r = (int) pointA.x;
            t = (int) pointA.y;
            currentPageShadow = foldShadowRight;
        }

        canvas.save();
        try {
            canvas.clipPath(foldPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipPath(shadowPath);
            } else {
                canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            }
        } catch (Exception ignored) {
        }

        // Drawn unrotated, so the next page stays aligned with the screen. Only the shadow strip
        // is drawn after the rotate.
        canvas.drawBitmap(readView.nextBitmap, 0, 0, null);
        canvas.rotate(degrees, pointA.x, pointA.y);
        currentPageShadow.setBounds(l, t, r, (int) (maxLength + pointA.y));
        currentPageShadow.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setBitmaps(Bitmap currentBitmap, Bitmap nextBitmap) {
        readView.curBitmap = currentBitmap;
        readView.nextBitmap = nextBitmap;
    }

    @Override
    public void computeScroll() {
        if (readView.scroller.computeScrollOffset()) {
            float x = readView.scroller.getCurrX();
            float y = readView.scroller.getCurrY();

            readView.touchPoint.x = x;
            readView.touchPoint.y = y;

            readView.postInvalidate();
        }
    }

    @Override
    public void startAnim() {
        int dx, dy;
        // Sends the touch point a full screen past the far side: x ends at -screenWidth for a
        // right corner or at 2·screenWidth for a left one. y goes to the corner's edge, and the
        // whole animation takes 700 ms.
        if (cornerX > 0) {
            dx = -(int) (readView.screenWidth + readView.touchPoint.x);
        } else {
            dx = (int) (readView.screenWidth - readView.touchPoint.x + readView.screenWidth);
        }
        if (cornerY > 0) {
            dy = (int) (readView.screenHeight - readView.touchPoint.y);
        } else {
            dy = (int) (1 - readView.touchPoint.y); // 防止touch_y最终值为0
        }
        readView.scroller.startScroll((int) readView.touchPoint.x, (int) readView.touchPoint.y, dx, dy, 700);
    }

    @Override
    public void stopAnim() {
        if (!readView.scroller.isFinished()) {
            readView.scroller.abortAnimation();
        }
    }

    @Override
    public void release() {
        int dx, dy;
        // Cancels the turn by scrolling the touch point back to the corner's edges over 300 ms.
        if (cornerX > 0) {
            dx = (int) (readView.screenWidth - readView.touchPoint.x);
        } else {
            dx = -(int) readView.touchPoint.x;
        }
        if (cornerY > 0) {
            dy = (int) (readView.screenHeight - readView.touchPoint.y);
        } else {
            dy = (int) (1 - readView.touchPoint.y);
        }
        readView.scroller.startScroll((int) readView.touchPoint.x, (int) readView.touchPoint.y,
                dx, dy, 300);
    }

    @Override
    public void loadChapter(int chapterId) {
        // Recomputes the corner and direction from the current touch point.
        setTouchPoint(readView.touchPoint.x, readView.touchPoint.y);
    }

    @Override
    public void onPageChanged() {
    }

    private void initGradients() {
        // The first colour has zero alpha, so the side shadows fade from transparent to
        // translucent grey.
        int[] shadowColors = new int[]{0x333333, 0xB0333333};

        sideShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                shadowColors);
        sideShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        sideShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                shadowColors);
        sideShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        leftColors = new int[]{0xFF111111, 0x00111111};

        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                leftColors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                leftColors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        rightColors = new int[]{0x80111111, 0x00111111};
        backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                rightColors);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                rightColors);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        topShadowDown = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                rightColors);
        topShadowDown.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        bottomShadowUp = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                rightColors);
        bottomShadowUp.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void drawNext(Canvas canvas) {
        double angle;
        // Forward and backward corners flip the y sign, so the angle of the touch–B line is
        // measured consistently. Subtracting it from π/4 gives the direction of the offset point
        // used below.
        if (isForward) {
            angle = Math.PI / 4 - Math.atan2(pointB.y - readView.touchPoint.y,
                    readView.touchPoint.x - pointB.x);
        } else {
            angle = Math.PI / 4 - Math.atan2(readView.touchPoint.y - pointB.y,
                    readView.touchPoint.x - pointB.x);
        }
        // Projects a point 35.35 px from the touch point along that angle. It forms the outer
        // vertex of both flap-shadow triangles.
        double offsetX = Math.cos(angle) * 35.35;
        double offsetY = Math.sin(angle) * 35.35;

        float mTouchToFoldShadowX = (float) (readView.touchPoint.x + offsetX);
        float mTouchToFoldShadowY;
        if (isForward) {
            mTouchToFoldShadowY = (float) (readView.touchPoint.y + offsetY);
        } else {
            mTouchToFoldShadowY = (float) (readView.touchPoint.y - offsetY);
        }
        // Triangle from the offset point through the touch point to B and A. It is clipped outside
        // the flap so the shadow only falls on the page below.
        shadowPath.reset();
        shadowPath.moveTo(mTouchToFoldShadowX, mTouchToFoldShadowY);
        shadowPath.lineTo(readView.touchPoint.x, readView.touchPoint.y);
        shadowPath.lineTo(pointB.x, pointB.y);
        shadowPath.lineTo(pointA.x, pointA.y);
        shadowPath.close();
        canvas.save();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(foldPath);
                canvas.clipPath(shadowPath);
            } else {
                canvas.clipPath(foldPath, Region.Op.XOR);
                canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            }
        } catch (Exception ignored) {
        }

        int left, right;
        GradientDrawable mBackShadowDrawable;
        // A 25 px strip beside B, on the side facing the page. After the rotation below it lies
        // along the flap edge running from the touch point to B.
        if (isForward) {
            left = (int) pointB.x;
            right = (int) pointB.x + 25;
            mBackShadowDrawable = backShadowLeft;
        } else {
            left = (int) (pointB.x - 25);
            right = (int) pointB.x + 1;
            mBackShadowDrawable = backShadowRight;
        }
        // Rotates about B so the strip's long axis follows the touch–B edge. Its bounds run
        // maxLength upward from B.y, so it covers the screen.
        float degress = (float) Math.toDegrees(Math.atan2(readView.touchPoint.x - pointB.x,
                pointB.y - readView.touchPoint.y));
        canvas.rotate(degress, pointB.x, pointB.y);
        mBackShadowDrawable.setBounds(left, (int) (pointB.y - maxLength), right, (int) (pointB.y));
        mBackShadowDrawable.draw(canvas);
        canvas.restore();

        // Second triangle through the touch point, F and E, for the flap's other edge.
        shadowPath.reset();
        shadowPath.moveTo(mTouchToFoldShadowX, mTouchToFoldShadowY);
        shadowPath.lineTo(readView.touchPoint.x, readView.touchPoint.y);
        shadowPath.lineTo(pointF.x, pointF.y);
        shadowPath.lineTo(pointE.x, pointE.y);
        shadowPath.close();
        canvas.save();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(foldPath);
                canvas.clipPath(shadowPath);
            } else {
                canvas.clipPath(foldPath, Region.Op.XOR);
                canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            }
        } catch (Exception ignored) {
        }

        int top, bottom;
        if (isForward) {
            top = (int) pointF.y;
            bottom = (int) (pointF.y + 25);
            mBackShadowDrawable = topShadowDown;
        } else {
            top = (int) (pointF.y - 25);
            bottom = (int) (pointF.y + 1);
            mBackShadowDrawable = bottomShadowUp;
        }

        // Rotates about F to align with the touch–F edge.
        degress = (float) Math.toDegrees(Math.atan2(pointF.y - readView.touchPoint.y,
                pointF.x - readView.touchPoint.x));
        canvas.rotate(degress, pointF.x, pointF.y);
        float temp;
        // An F above the screen is measured from the bottom edge instead, which gives the distance
        // used by the bounds check below.
        if (pointF.y < 0) {
            temp = pointF.y - readView.screenHeight;
        } else {
            temp = pointF.y;
        }

        int hmg = (int) Math.hypot(pointF.x, temp);
        // If F lies farther away than the screen diagonal, the strip is shifted left by that
        // distance so the visible part still meets the fold. Otherwise it spans maxLength leading
        // up to F.x.
        if (hmg > maxLength) {
            mBackShadowDrawable.setBounds((int) (pointF.x - 25) - hmg, top, (int) (pointF.x + maxLength) - hmg,
                    bottom);
        } else {
            mBackShadowDrawable.setBounds((int) (pointF.x - maxLength), top, (int) (pointF.x), bottom);
        }
        mBackShadowDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawForeground(Canvas canvas) {
        int leftx;
        int rightx;
        GradientDrawable mFolderShadowDrawable;
        // Roughly half the A–B and E–F distances, after integer truncation. The smaller one sets
        // the side shadow width so it fits the narrower curve.
        float w0 = Math.abs((int) (pointB.x + pointA.x) / 2 - pointB.x);
        float w1 = Math.abs((int) (pointF.y + pointE.y) / 2 - pointF.y);
        float w2 = Math.min(w0, w1);
        // Region between the curve midpoints C–G and the flap tip at D, touch and H. This is where
        // the back of the flap is visible.
        shadowPath.reset();
        shadowPath.moveTo(pointG.x, pointG.y);
        shadowPath.lineTo(pointC.x, pointC.y);
        shadowPath.lineTo(pointD.x, pointD.y);
        shadowPath.lineTo(readView.touchPoint.x, readView.touchPoint.y);
        shadowPath.lineTo(pointH.x, pointH.y);
        shadowPath.close();

        if (isForward) {
            leftx = (int) (pointA.x - 1);
            rightx = (int) (pointA.x + w2 + 1);
            mFolderShadowDrawable = sideShadowLeft;
        } else {
            leftx = (int) (pointA.x - w2 - 1);
            rightx = (int) (pointA.x + 1);
            mFolderShadowDrawable = sideShadowRight;
        }

        canvas.save();
        try {
            canvas.clipPath(foldPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipPath(shadowPath);
            } else {
                canvas.clipPath(shadowPath, Region.Op.INTERSECT);
            }
        } catch (Exception ignored) {
        }

        paint.setColorFilter(colorFilter);

        // (f8, f9) is the unit vector from B to F. The matrix [1-2v², 2uv; 2uv, 1-2u²] reflects
        // across a line with that direction.
        float dis = (float) Math.hypot(cornerX - pointB.x, pointF.y - cornerY);
        float f8 = (cornerX - pointB.x) / dis;
        float f9 = (pointF.y - cornerY) / dis;
        colorMatrixValues[0] = 1 - 2 * f9 * f9;
        colorMatrixValues[1] = 2 * f8 * f9;
        colorMatrixValues[3] = colorMatrixValues[1];
        colorMatrixValues[4] = 1 - 2 * f8 * f8;
        matrix.reset();
        matrix.setValues(colorMatrixValues);
        // The translate pair moves the reflection's pivot to B, so the current page is mirrored
        // across the fold line B–F.
        matrix.preTranslate(-pointB.x, -pointB.y);
        matrix.postTranslate(pointB.x, pointB.y);
        canvas.drawBitmap(readView.curBitmap, matrix, paint);
        // The filter is cleared because paint is shared.
        paint.setColorFilter(null);
        // Reuses the fold angle from drawCurrent, which must therefore have run earlier in the
        // same frame.
        canvas.rotate(degrees, pointA.x, pointA.y);
        mFolderShadowDrawable.setBounds(leftx, (int) pointA.y, rightx, (int) (pointA.y + maxLength));
        mFolderShadowDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public synchronized void setTheme(int theme) {
        // Clears the touch state and recomputes the corner before the pages are repainted with the
        // new background.
        readView.clearTouchState();
        setTouchPoint(readView.touchPoint.x, readView.touchPoint.y);
        Bitmap bitmap = ThemeManager.loadThemeBitmap(theme);
        if (bitmap != null) {
            readView.pageLoader.setBackground(bitmap);
            // Both page canvases are redrawn only once the view has loaded. When the theme bitmap
            // is null, neither the background nor the pages change.
            if (readView.loaded) {
                readView.pageLoader.draw(readView.curCanvas);
                readView.pageLoader.draw(readView.nextCanvas);
                readView.postInvalidate();
            }
        }

        // Only theme values below 5 are saved to ReadConfig. Others still change the background
        // but are not stored.
        if (theme < 5) {
            ReadConfig.getInstance().setReadTheme(theme);
        }
    }
}
