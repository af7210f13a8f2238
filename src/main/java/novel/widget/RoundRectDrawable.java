/*
 * Draws a rounded rectangle filled with a solid color or, after setImage, with an image through a
 * BitmapShader. When enabled, an outline color shows as a 2 px border around the fill. Width and
 * height default to 45 dp each, and the corner radius is always a quarter of the width. The
 * outline paint keeps Paint's default FILL style, so the "stroke" is really a full rounded
 * rectangle drawn first and then mostly covered by the inset fill.
 */
package novel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundRectDrawable extends Drawable {

    /**
     * In dp; the constructor converts it to pixels using the display density.
     */
    private static final float DEFAULT_WIDTH = 45.f;
    private static final float DEFAULT_HEIGHT = 45.f;
    private float width;
    private float height;
    private Paint strokePaint;
    private Paint fillPaint;
    private int fillColor = Color.parseColor("#fffae6");
    private boolean strokeEnabled = false;
    private Drawable image;

    public RoundRectDrawable(Context context) {
        width = dpToPx(context, DEFAULT_WIDTH);
        height = dpToPx(context, DEFAULT_HEIGHT);
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#e1544d"));
        strokePaint.setAntiAlias(true);
    }

    /**
     * Takes effect at the next draw and also changes the corner radius, which is width / 4.
     */
    public void setWidth(float width) {
        this.width = width;

    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setFillColor(String hexColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        fillColor = Color.parseColor(hexColor);
        fillPaint.setColor(Color.parseColor(hexColor));
        invalidateSelf();
    }

    /**
     * Once setImage has installed a shader, the shader supplies the fill pixels and only this
     * color's alpha still applies.
     */
    public void setFillColor(int color) {
        this.fillColor = color;
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeEnabled(boolean enabled) {
        this.strokeEnabled = enabled;
        invalidateSelf();
    }

    public void setImage(Drawable drawable) {
        this.image = drawable;
        Bitmap bmp = toBitmap(image);
        // The bitmap is drawn at its own pixel size from the drawable's origin. CLAMP repeats its
        // edge pixels when the rectangle is larger.
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        invalidateSelf();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Example: at density 2, the default width is 90 px, so both corner radii are 22.5 px.
        RectF rectF = new RectF(0, 0, width, height);
        // inner rect is inset by 2px so the stroke rect shows around it
        RectF rectF2 = new RectF(2, 2, width -2, height -2);
        if (strokeEnabled)
            canvas.drawRoundRect(rectF, width / 4, width / 4, strokePaint);
        canvas.drawRoundRect(rectF2, width / 4, width / 4, fillPaint);
    }

    public float dpToPx(Context context, float dpValue) {
        // For example, density 3.0 turns 45 dp into 135 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    private Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, with no copy and no resizing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Other drawables are rendered at their intrinsic size. A drawable that reports no
        // intrinsic size (-1) makes createBitmap throw.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
}
