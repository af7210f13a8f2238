package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xp.browser.view.BrowserView;

import java.util.List;

/**
 * Pages come from the caller's list, which is held, not copied. Call notifyDataSetChanged after
 * changing it.
 */
public class PageListPagerAdapter extends PagerAdapter{
    
    private List<BrowserView> pages;
    
    public PageListPagerAdapter(Context context, List<BrowserView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
    	return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The content view is the page key. destroyItem detaches the object returned here, so it
        // does not depend on the position still matching the list.
        View view = pages.get(position).getContentView();
		if(container instanceof ViewPager){
			((ViewPager)container).addView(view);
		}
		return view;
		
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        View view =  (View) object;
		if(container instanceof ViewPager){
			((ViewPager)container).removeView(view);
		}
    }

}
