/*
 * Writes one numeric label every ten intervals, at half the canvas height, numbered from the tick
 * index that computeOffsets returns.
 */
package com.x.mvp.widget.ruler;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LabelRuler extends BaseRuler {
    Paint textPaint;

    public LabelRuler(int lineColor, int textColor, int interval, int extent, int offset) {
        super(lineColor, textColor, interval, extent, offset);
    }

    @Override
    void onInit() {
        super.onInit();
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(2);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(25);
    }

    @Override
    public void draw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        int[] startOffset = computeOffsets(canvasWidth);
        // Width 500 with interval 20 gives 2 labels.
        int characterNum = canvasWidth / (10*interval);
        for (int i=0; i<characterNum; i++) {
            float y = canvasHeight/2;
            float x = 10*interval*i + startOffset[0] * interval;
            // The label is the tick count times ten, so a start index of 3 gives "30" and then
            // "40".
            String text = ""+ ((startOffset[1]+i) * 10);
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
