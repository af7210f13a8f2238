/*
 * Shows a percentage label in the middle of an ArcProgressDrawable, taking the number from the
 * first entry of the progress array. Values are fractions, so 0.42 is shown as "42%".
 * setContentValue applies values at once. setAmiContentValue stores them and runs a 500 ms
 * animator that scales every entry from 10% up to its full value, updating the drawable and label
 * on each frame.
 */
package novel.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.x.mvp.R;

public class PrecentTextView extends AppCompatTextView {

    ArcProgressDrawable drawable;
    ValueAnimator animator = new ValueAnimator();
    float [] contentValues;

    public PrecentTextView(Context context) {
        super(context);
        initView(context,null);
    }

    public PrecentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public PrecentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    void initView(Context context,AttributeSet attrs){
        // Fallback cell size in pixels, used when there are no attributes or cell_size is not set.
        int cell_size = 10;
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PrecentTextView);
            try {
                cell_size = a.getDimensionPixelSize(R.styleable.PrecentTextView_cell_size, 10);
            } finally {
                a.recycle();
            }
        }

        drawable = new ArcProgressDrawable(cell_size, 0xFFEEEEEE);
        // Starts with empty color and progress arrays so the drawable has state before any setter
        // runs.
        drawable.setColorsAndProgress(new int[]{}, new float[]{});

        // A placeholder label, shown as "40%" once the fraction is cut off.
        setText("40.0");

        animator.setFloatValues(0.1f,1.0f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                // contentValues must be set before the animator starts, and setAmiContentValue
                // assigns it first.
                float [] nCValues = new float[contentValues.length];
                for(int i = 0; i < nCValues.length; i ++){
                    // At v = 0.5, a target of 0.8 draws as 0.4 and the label reads "40%".
                    nCValues[i] = contentValues[i] * v;
                }
                drawable.setProgress(nCValues);
                if(contentValues != null)
                    setText(""+nCValues[0]*100f);
                invalidate();
            }
        });
    }

    void setText(String content){
        // Truncates rather than rounds: "25.6" becomes "25", and "100.0" becomes "100".
        if(content.contains("."))
            content = content.substring(0, content.indexOf("."));
        SpannableStringBuilder builder=new SpannableStringBuilder(content + "%");
        // Shrinks only the trailing % sign, to 70% of the text size.
        builder.setSpan(new RelativeSizeSpan(0.7f), content.length(), content.length()+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        super.setText(builder);
    }

    public void setContentColors(int [] colors, float[] progress){
        drawable.setColorsAndProgress(colors, progress);
        // Keeps progress for a later animation but leaves the label unchanged.
        contentValues = progress;
        invalidate();
    }

    public void setContentColors(int[] colors){
        drawable.setColors(colors);
        invalidate();
    }

    public void setContentValue(float [] values){
        drawable.setProgress(values);
        contentValues = values;
        if(contentValues != null)
            setText(""+contentValues[0]*100f);
        invalidate();
    }

    public void setAmiContentValue(float [] values){
        contentValues = values;
        startAnimation();
    }

    void startAnimation(){
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the width is passed, so the drawable is sized from the view's width alone.
        drawable.setSize(w);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
        super.onDraw(canvas);
    }
}
