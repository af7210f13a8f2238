/*
 * Pager adapter that shows a fixed list of Views; each page's key object is the View itself, added
 * to the pager on creation and removed on destruction.
 */
package com.xp.browser.view.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter{
	
	private ArrayList<View> views;
	
	public ViewListPagerAdapter(ArrayList<View> views){
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key instantiateItem returns is the View itself, so a page matches only by identity.
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		View view = views.get(position);
		if(container instanceof ViewPager){
			((ViewPager)container).addView(view);
		}
		return view;
		
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The view is looked up by position, so the list must not change between creating and
		// destroying a page.
		View view = views.get(position);
		if(container instanceof ViewPager){
			((ViewPager)container).removeView(view);
		}
	}

}
