/*
 * Draws a filled triangle pointing down at pointerX from the top edge of the canvas, in the line
 * colour. The path is built only by setPointerX, so that must be called before the first draw.
 */
package com.x.mvp.widget.ruler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangleIndicator extends BaseRuler {
    Paint fillPaint;
    Path pointerPath;
    /**
     * pointerPath stays null until setPointerX runs, even though this default is set.
     */
    private int pointerX = 20;

    public TriangleIndicator(int lineColor, int textColor, int interval, int extent, int offset) {
        super(lineColor, textColor, interval, extent, offset);
    }

    @Override
    void onInit() {
        super.onInit();
        fillPaint = new Paint();
        fillPaint.setColor(lineColor);
        fillPaint.setStrokeWidth(2);
        fillPaint.setAntiAlias(true);
        fillPaint.setTextSize(25);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setPointerX(int pointerX) {
        this.pointerX = pointerX;

        // A new path is built on each call: the top edge runs from pointerX - 20 to pointerX + 20
        // and the apex is 60 px down, so pointerX 100 gives the points (80,0), (120,0) and
        // (100,60).
        pointerPath = new Path();
        pointerPath.moveTo(pointerX-20, 0);
        pointerPath.lineTo(pointerX+20, 0);
        pointerPath.lineTo(pointerX, 60);
        pointerPath.close();
    }

    @Override
    public void draw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        int[] startOffset = computeOffsets(canvasWidth);
        canvas.drawPath(pointerPath, fillPaint);
    }
}
