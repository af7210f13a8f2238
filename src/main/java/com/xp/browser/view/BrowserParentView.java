/*
 * A RelativeLayout whose onLayout defers entirely to the superclass, so it lays out children
 * unchanged. It has only the XML-inflation constructors, so code cannot create it from a Context
 * alone.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BrowserParentView extends RelativeLayout {


    public BrowserParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


}
