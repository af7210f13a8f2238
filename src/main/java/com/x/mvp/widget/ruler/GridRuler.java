/*
 * Draws axis lines along the top and bottom edges of the canvas and a tick every interval pixels,
 * starting from the position and index that computeOffsets gives. Every tenth tick is 30 px long
 * and the others are 10 px.
 */
package com.x.mvp.widget.ruler;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GridRuler extends BaseRuler {
    Paint linePaint;
    Paint axisPaint;

    public GridRuler(int lineColor, int textColor, int interval, int extent, int offset) {
        super(lineColor, textColor, interval, extent, offset);
    }

    @Override
    void onInit() {
        super.onInit();
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(2);
        linePaint.setAntiAlias(true);

        axisPaint = new Paint();
        axisPaint.setColor(textColor);
        axisPaint.setStrokeWidth(2);
        axisPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        int lineNum = 0;
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        int[] startOffset = computeOffsets(canvasWidth);
        canvas.drawLine(0, 0, canvasWidth, 0, axisPaint);
        canvas.drawLine(0, canvasHeight, canvasWidth, canvasHeight, axisPaint);
        // Width 500 with interval 20 gives 25 ticks.
        lineNum = canvasWidth / interval;
        for (int i=0; i < lineNum; i++) {
            // With a start index of 3, the ticks at counts 3 to 9 are short and the tick at count
            // 10 is long.
            if ((startOffset[1] % 10) == 0) {
                canvas.drawLine(startOffset[0], 0, startOffset[0], 30, axisPaint);
            } else {
                canvas.drawLine(startOffset[0], 0, startOffset[0], 10, axisPaint);
            }
            // startOffset is a fresh array from computeOffsets, so advancing it here leaves no
            // state between draws.
            startOffset[0] = startOffset[0] + interval;
            startOffset[1] ++;
        }
    }
}
