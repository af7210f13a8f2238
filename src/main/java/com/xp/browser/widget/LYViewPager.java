/*
 * ViewPager whose swiping can be switched off. While paging is disabled it neither intercepts nor
 * handles touches, so its children receive them. Exceptions from the base intercept are swallowed
 * and treated as no interception.
 */
package com.xp.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LYViewPager extends ViewPager {

	private boolean pagingEnabled = true;
	
	public LYViewPager(Context context){
		super(context);
	}
	public LYViewPager(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	try {
            if(pagingEnabled)
                return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
        	
        }
    	
    	return false;
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled tells the parent this view did not consume the event.
        if(pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }
	
	public boolean isPagingEnabled(){
		return pagingEnabled;
	}
	
	public void enablePaging(){
		pagingEnabled = true;
	}
	
	public void disablePaging(){
		pagingEnabled = false;
	}
}
