/*
 * Pages a fixed list of bookmark panels in a ViewPager, each page being the panel's own view. That
 * view is added when a page is created, removed when it is destroyed, and serves as the key
 * object. getItemPosition finds a view again by identity, so after notifyDataSetChanged a view no
 * longer in the list gets POSITION_NONE and is dropped.
 */
package com.xp.browser.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xp.browser.activity.BookmarkPanelBase;

import java.util.List;

public class WindowPagerAdapter extends PagerAdapter {
	
	private List<BookmarkPanelBase> pages;
	
	public WindowPagerAdapter(Context context, List<BookmarkPanelBase> data) {
		pages = data;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		// The view is added only when the container is a ViewPager, and the view itself is
		// returned as the page key.
		View view = pages.get(position).getView();
		if (container instanceof ViewPager) {
			((ViewPager) container).addView(view);
		}
		return view;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The view to remove is the key object itself, not looked up again by position.
		View view = (View) object;
		if (container instanceof ViewPager) {
			((ViewPager) container).removeView(view);
		}
	}
	
	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < pages.size(); i++) {
			// Views are compared by reference; a view not found in pages gives POSITION_NONE.
			if (pages.get(i).getView() == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position).getTitle();
	}
}
