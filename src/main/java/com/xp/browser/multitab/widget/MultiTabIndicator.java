/*
 * Draws a centered horizontal row of dots, one per tab, with the current tab's dot shown in the
 * selected drawable. setTabCount rebuilds the row from scratch and creates the dot list on first
 * use. setSelectedDot only swaps backgrounds on existing dots, so setTabCount must have run first.
 */
package com.xp.browser.multitab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.xp.browser.R;
import com.xp.browser.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class MultiTabIndicator extends LinearLayout {
    private int dotMargin;
    private int dotSize;
    private List<View> dots;
    private Context context;
    
    public MultiTabIndicator(Context context) {
        super(context);
        initView(context);
    }
    
    public MultiTabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public MultiTabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        LinearLayout linearLayout = this;
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Dot size and margin are read once here and reused for every rebuild.
        dotSize = ToastUtils2.getDimen(R.dimen.multi_tab_indicator_dot_size);
        dotMargin = ToastUtils2.getDimen(R.dimen.multi_tab_indicator_dot_margin);
    }
    
    /**
    * 根据现有Tab数目来设置dot，宽高，位置
    * @param tabCount
    */
    public void setTabCount(int tabCount, int inPos) {
        List<View> list = dots;
        if (list == null) {
            dots = new ArrayList<>();
        } else {
            list.clear();
            // Old dot views leave the layout together with the list, so the row never keeps dots
            // from a previous count.
            this.removeAllViews();
        }
        
        // One LayoutParams object is shared by all dots in a rebuild; each dot is dotSize square,
        // with dotMargin on its left and right.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(dotSize, dotSize);
        wrap.setMargins(dotMargin, 0, dotMargin, 0);
        
        for (int i=0; i<tabCount; i++) {
            View view = new View(context);
            
            // For example, setTabCount(3, 1) gives normal, selected, normal; an inPos outside 0 to
            // tabCount - 1 leaves every dot normal.
            if (i == inPos) {
                view.setBackgroundResource(getDotViewSelectDrawable());
            } else {
                view.setBackgroundResource(getDotViewNormalDrawable());
            }
            addView(view, wrap);
            dots.add(view);
        }
    }
    
    public void setSelectedDot(int position) {
        // Every dot is restyled, so the previously selected dot is reset without having to track
        // which one it was.
        for (int i=0; i<dots.size(); i++) {
            if (i == position) {
                dots.get(i).setBackgroundResource(getDotViewSelectDrawable());
            } else {
                dots.get(i).setBackgroundResource(getDotViewNormalDrawable());
            }
        }
    }
    

    private boolean isDotHidden() {
        return false;
    }
    
    private int getDotViewNormalDrawable() {
        return R.drawable.multi_tab_indicator_normal;
    }
    
    private int getDotViewSelectDrawable() {
        return R.drawable.multi_tab_indicator_select;
    }
}
