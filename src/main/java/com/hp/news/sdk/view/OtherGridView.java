package com.hp.news.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of other channels. It sits in the editor's scroll view, so it measures to its full
 * height instead of scrolling itself.
 */
public class OtherGridView extends GridView {

    public OtherGridView(Context context) {
        this(context, null);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
