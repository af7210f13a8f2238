/*
 * Holds one shared NavigationPage, created on the first getInstance call with the application
 * context. Calls are forwarded to the page; onDestory tears it down and clears the static instance
 * so the next getInstance builds a new page.
 */
package com.lorlenix.browser.view;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.lorlenix.browser.model.data.HotSiteBean;
import com.lorlenix.browser.widget.MainViewPager;

import java.util.List;

public class NavigationPageManager {
	
	private static NavigationPageManager sNavigationPageMgr;
	
	private NavigationPage mNavigationPage;
	
	public static NavigationPageManager getInstance(Context context) {
		// The context is only used on the first call; later calls return the existing manager and
		// ignore it.
		if (sNavigationPageMgr == null) {
			sNavigationPageMgr = new NavigationPageManager(context);
		}
		return sNavigationPageMgr;
	}

	private NavigationPageManager(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("The parameter of NavigationPageManager construct cannot be null!");
		}
		// Switched to the application context before the page is built; the page takes its
		// activity from the Controller.
		context = context.getApplicationContext();
		mNavigationPage = new NavigationPage(context);
	}

	public void updateHotSite(List<HotSiteBean> beans) {
		mNavigationPage.updateHotSite(beans);
	}
	
	public void needRefreshHotSite(){
		mNavigationPage.needRefreshHotSite();
	}
	
	public NavigationPage getNavigationPage() {
		return mNavigationPage;
	}

	public void onDestory() {
		mNavigationPage.onDestroy();
		mNavigationPage = null;
		// After this, calls on a kept reference reach a null page, so a fresh manager must be
		// obtained through getInstance.
		sNavigationPageMgr = null;
	}

	public void bindMainViewPager(MainViewPager viewPager) {
		mNavigationPage.bindMainViewPager(viewPager);
	}

	public void setLocation(BDLocation loction, String province, String city, String address) {
		mNavigationPage.setLocation(loction, province, city, address);
	}
}
