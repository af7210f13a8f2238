/*
 * GridView that lays out all of its rows at full height, so it can sit inside another scrolling
 * container. It also lets a PopupMenuHelper see every touch before normal dispatch. The helper is
 * created in every constructor and exposed through getPopupMenuHepler.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class WebSiteGridView extends GridView{

    private PopupMenuHelper popupHelper;

    public WebSiteGridView(Context context) {
        super(context);
        initPopupHelper();
    }

    public WebSiteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopupHelper();
    }

    public WebSiteGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopupHelper();
    }

    private void initPopupHelper(){
        popupHelper = new PopupMenuHelper(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 设置GridView等于子View高度之和，嵌套GridView子View所能达到的最大高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field;
        // with AT_MOST, the grid measures every row instead of one screen's worth.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each event first; its result does not change what
        // super.dispatchTouchEvent returns.
        popupHelper.handleTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public PopupMenuHelper getPopupMenuHepler(){
        return popupHelper;
    }
}
