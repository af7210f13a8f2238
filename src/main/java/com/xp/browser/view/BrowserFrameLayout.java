/*
 * A FrameLayout offering the three standard View constructors, for creation from code and from
 * XML. Each of them runs an empty init, so the view behaves as a plain FrameLayout.
 */
package com.xp.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class BrowserFrameLayout extends FrameLayout {

    public BrowserFrameLayout(Context context) {
        super(context);
        init();
    }

    public BrowserFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public BrowserFrameLayout(Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    private void init() {
    }
}
