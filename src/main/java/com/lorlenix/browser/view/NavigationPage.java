/*
 * Wraps the navigation page container as a TabCell so the tab system can show it like any other
 * tab. The container is built in the constructor from the Controller's current activity. Most
 * TabCell calls are no-ops or return fixed answers. After onDestroy the container is null, and the
 * null-guarded methods then do nothing.
 */
package com.lorlenix.browser.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.baidu.location.BDLocation;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.model.data.HotSiteBean;
import com.lorlenix.browser.widget.MainViewPager;

import java.util.List;

public class NavigationPage implements TabCell {
	
	private Context mContext;
	private NavPagerContainer mNavPagerContainer;
	private View mContentView;
	private final String TAG = "NavigationPage";
	
	public NavigationPage(Context context) {
		mContext = context;
		init();
	}

	protected void init() {
		mNavPagerContainer = new NavPagerContainer();
		// The cast throws ClassCastException if the Controller's activity is not a
		// FragmentActivity; mContext is only passed on for inflation.
		mContentView = mNavPagerContainer.createView(mContext,(FragmentActivity) Controller.getInstance().getActivity());

	}
	
	public void updateHotSite(List<HotSiteBean> beans) {
		// Unlike the methods below, the hot-site and news calls are not null-guarded, so they must
		// not be called after onDestroy.
		mNavPagerContainer.getHotsiteLayout().updataData(beans);
	}
	
	public void needRefreshHotSite(){
		mNavPagerContainer.getHotsiteLayout().needRefreshHotSite();
	}

	public void recoverNewsSelection() {
		mNavPagerContainer.recoverNewsSelection();
	}

//---------------------------- TabCell ---------------------------------

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		mNavPagerContainer.onDestroy();
		// Cleared so that the guarded methods become no-ops once the page is destroyed.
		mNavPagerContainer = null;
	}

	@Override
	public boolean isLoadFailed() {
		return false;
	}

	@Override
	public View getView() {
		return mContentView;
	}

	@Override
	public WebView getWebView() {
		// The page is built from views, not a WebView, so null is returned.
		return null;
	}

	@Override
	public boolean restoreState() {
		return false;
	}

	@Override
	public void onLowMemory() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void changeTheme() {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.changeTheme();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void setNotShowImages(boolean on) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.setNotShowImages(on);
		}
	}

	public boolean closePopWindow() {
		return mNavPagerContainer != null ? mNavPagerContainer.closePopWindow() : false;
	}

	public void setKeepScreenOn(boolean enable) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.setKeepScreenOn(enable);
		}
	}

	public void bindMainViewPager(MainViewPager viewPager) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.bindMainViewPager(viewPager);
		}
	}

	public void setLocation(BDLocation loction, String province, String city, String address) {
		if (mNavPagerContainer != null) {
			mNavPagerContainer.setLocation(loction, province, city, address);
		}
	}
	
}
