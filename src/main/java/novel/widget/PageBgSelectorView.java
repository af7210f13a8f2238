/*
 * Draws a rounded-rectangle background behind centered text. The fill color, optional image and
 * selected state come from XML attributes at construction and can be changed later through the
 * setters. Each setter pushes its value into the RoundRectDrawable. The drawable is sized in
 * onSizeChanged and painted in onDraw before the text.
 */
package novel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.x.mvp.R;

public class PageBgSelectorView extends AppCompatTextView {

    RoundRectDrawable bgDrawable;
    int bgColor = Color.WHITE;
    /**
     * -1 means no resource image has been set. The id is only recorded, and drawing uses the
     * Drawable handed to bgDrawable.
     */
    int bitmapResId = -1;
    boolean selected = false;
    Drawable bgBitmap;

    public PageBgSelectorView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PageBgSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PageBgSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * All three constructors end here, so bgDrawable exists before any setter or draw call.
     */
    void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        bgDrawable = new RoundRectDrawable(context);
        if(attrs!=null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PageBgSelectorView);
            if(a.hasValue(R.styleable.PageBgSelectorView_bg_color)){
                // The color attribute is read as a string and parsed, for example "#FF8800". An
                // empty string keeps the white default.
                String color = a.getString(R.styleable.PageBgSelectorView_bg_color);
                if(!TextUtils.isEmpty(color))
                    bgColor = Color.parseColor(color);
            }
            if(a.hasValue(R.styleable.PageBgSelectorView_is_selected))
                selected = a.getBoolean(R.styleable.PageBgSelectorView_is_selected,false);
            if(a.hasValue(R.styleable.PageBgSelectorView_bg_bitmap))
                bgBitmap = a.getDrawable(R.styleable.PageBgSelectorView_bg_bitmap);
        }

        bgDrawable.setFillColor(bgColor);
        if(bgBitmap!=null)
            bgDrawable.setImage(bgBitmap);
        // The selected state is shown only as the stroke around the rounded rectangle.
        bgDrawable.setStrokeEnabled(selected);
        setGravity(Gravity.CENTER);
    }

    public void setPbgColor(String color){
        // Accepts the formats of Color.parseColor, such as "#RRGGBB" or "#AARRGGBB".
        bgColor = Color.parseColor(color);
        if(bgDrawable!=null)
            bgDrawable.setFillColor(color);
    }

    public void setPbgColor(int color){
        this.bgColor = color;
        if(bgDrawable!=null)
            bgDrawable.setFillColor(color);
        invalidate();
    }

    public void setBitMap(int bitmapResId){
        this.bitmapResId = bitmapResId;
        if(bgDrawable!=null)
            bgDrawable.setImage(ContextCompat.getDrawable(getContext(),bitmapResId));
        invalidate();
    }

    public void setSed(boolean selected){
        this.selected = selected;
        if(bgDrawable!=null)
            bgDrawable.setStrokeEnabled(selected);
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The drawable takes the measured size, which matches the new w and h once layout has run.
        bgDrawable.setWidth((float) getMeasuredWidth());
        bgDrawable.setHeight(getMeasuredHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so that super.onDraw paints the text on top of it.
        bgDrawable.draw(canvas);
        super.onDraw(canvas);
    }
}
