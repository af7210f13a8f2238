/*
 * Draws one rectangle in a fixed red from the left edge, as tall as the view and as wide as the
 * progress share of its width; setProgress clamps the value and requests a redraw.
 */
package novel.read.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar across the screen filled from the left to the progress (0 to 100).
 */
public class ProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xE1, 0x54, 0x4D));
    }

    public void setProgress(float progress) {
        // Clamped to between 0 and 100, e.g. 150 becomes 100. In a view 400 px wide, a progress of
        // 25 fills 100 px.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
