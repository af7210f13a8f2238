/*
 * Relays a MainViewPager's scroll progress to every registered ProcessViewChangedObserver and
 * remembers the last selected page index. setup must run first: it stores the pager and registers
 * this object as its page-change listener, and onPageScrolled reads the pager's scroll lock on
 * each call.
 */
package com.xp.browser.viewobserver;

import androidx.viewpager.widget.ViewPager;

import com.xp.browser.widget.MainViewPager;

public class MainViewPagerChangedObservable extends BaseViewChangedObservable<ProcessViewChangedObserver> implements ViewPager.OnPageChangeListener {
	private MainViewPager viewPager;
	private int currentPage = 0;

	public void setup(MainViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(this);
	}

	public int getCurrentPageIndex() {
		return currentPage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (viewPager.isScrollLocked())
			return;
		// At position 1 the offset is reported reversed, so 0.25 reaches observers as 0.75.
		if (position == 1) {
			positionOffset = 1 - positionOffset;
		}
		for (ProcessViewChangedObserver observer : mObservers) {
			observer.onProcess(positionOffset);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		this.currentPage = position;
	}
}
