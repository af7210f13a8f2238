/*
 * Draws the high and low temperatures as two point lines on one shared scale, with one column per
 * day. Each point is labelled with its degrees. The setters copy the arrays, and onDraw reads them
 * on each draw. The lowest value of both arrays maps to the bottom margin and the highest to the
 * top margin.
 */
package com.xp.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The forecast chart of the weather screen: the days' highest and lowest temperatures (today and
 * the next four days) as two lines of points, each labelled with its degrees.
 */
public class LYWeatherChartView extends View {
    private static final int HIGH_COLOR = Color.rgb(0xff, 0x98, 0x00);
    private static final int LOW_COLOR = Color.rgb(0x21, 0x96, 0xf3);

    private int[] highTemps = new int[0];
    private int[] lowTemps = new int[0];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LYWeatherChartView(Context context) {
        this(context, null);
    }

    public LYWeatherChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LYWeatherChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.GRAY);
    }

    /** The days' highest temperatures, today first. */
    public void setTempDay(int[] temps) {
        // The copy keeps later changes to the caller's array out of the chart; null gives an empty
        // line.
        highTemps = temps == null ? new int[0] : temps.clone();
    }

    /** The days' lowest temperatures, today first. */
    public void setLowTempDay(int[] temps) {
        lowTemps = temps == null ? new int[0] : temps.clone();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 160 dp unless the parent fixes or caps it; width is whatever the parent
        // offers.
        int height = resolveSize((int) (160 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both lines use the longer array's column count, so their x positions match; e.g. 5 highs
        // and 4 lows give 5 columns.
        int count = Math.max(highTemps.length, lowTemps.length);
        if (count == 0) {
            return;
        }
        // One min and max across both arrays puts the two lines on the same scale.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int t : highTemps) {
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        for (int t : lowTemps) {
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        float margin = 24 * density;
        float top = margin;
        float bottom = getHeight() - margin;
        // At least 1, so equal temperatures don't divide by zero; all points then sit on the
        // bottom edge.
        float span = Math.max(1, max - min);
        // Each point is centred in its column; e.g. width 500 and 5 columns place points at x 50,
        // 150, 250 and so on.
        float step = getWidth() / (float) count;
        // The negative offset puts high labels above their points; the low labels go below theirs.
        drawLine(canvas, highTemps, HIGH_COLOR, step, top, bottom, min, span, -8 * density);
        drawLine(canvas, lowTemps, LOW_COLOR, step, top, bottom, min, span, 18 * density);
    }

    private void drawLine(Canvas canvas, int[] temps, int color, float step, float top, float bottom,
                          int min, float span, float labelOffset) {
        linePaint.setColor(color);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < temps.length; i++) {
            float x = step * i + step / 2;
            // On a 160 px chart with density 1, top is 24 and bottom 136; with min 10 and span 20,
            // a temperature of 20 gives 136 - 0.5 × 112 = 80.
            float y = bottom - (temps[i] - min) / span * (bottom - top);
            if (i > 0) {
                // Each segment joins the previous point, so the first point gets only its circle
                // and label.
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, 3 * density, linePaint);
            canvas.drawText(temps[i] + "°", x, y + labelOffset, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
