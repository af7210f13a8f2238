/*
 * Builds the navigation page content from the hot-site center block and the news view of the news
 * SDK. It keeps the news channel title and pager in place as the home pager and the news stream
 * move. Observers are registered in the constructor, but they move mChannelContent and
 * mChannelTitle, which exist only after createView has inflated the layout and run initView. So
 * createView must run before either observable notifies. A stream toggle from the bound
 * MainViewPager switches news scrolling, the indicator and the status bar together, and onDestroy
 * unregisters these observers and the center block's.
 */
package com.lorlenix.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.controller.INightModeView;
import com.lorlenix.browser.controller.NightModeHolder;
import com.lorlenix.browser.utils.Log;
import com.lorlenix.browser.utils.PreferanceUtil;
import com.lorlenix.browser.utils.StatusBarUtil;
import com.lorlenix.browser.viewobserver.MainViewPagerChangedObservable;
import com.lorlenix.browser.viewobserver.ProcessViewChangedObserver;
import com.lorlenix.browser.viewobserver.StreamViewChangedObservable;
import com.lorlenix.browser.viewobserver.ViewChangedObservableManager;
import com.lorlenix.browser.widget.MainViewPager;
import com.news.sdk.view.BrowserNewsMainView;

public class NavPagerContainer implements INightModeView {


	public ViewGroup mContentView;
	View mChannelContent;
	View mChannelTitle;

	private Activity mContext;
	private final String TAG = "NavPagerContainer";
	private NavPagerCenterContainer mNavPagerCenterContainer;
	BrowserNewsMainView mNewsMainView;
	
	
	
//--------------------- 生命周期 -------------------------
	
	
	public NavPagerContainer() {
		initObserver();
	}
	
	/**
	 * Inflates only on the first call; later calls return the same view but still replace
	 * mContext, which the status bar and color lookups use.
	 */
	public View createView(Context context,FragmentActivity activity) {
		mContext = activity;
		if (mContentView == null) {
			mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_main_pager_stream, null);
			ButterKnife.bind(this, mContentView);
			// The center container looks up its block inside the just-inflated layout, so it must
			// be built after inflation.
			mNavPagerCenterContainer = new NavPagerCenterContainer(mContentView, context);
			initView(activity);
		}
		
		return mContentView;
	}

	public void initView(FragmentActivity activity) {
		mNewsMainView = new BrowserNewsMainView(activity);
		// The news view is appended as the last child of the content layout; its channel title and
		// channel pager are kept for the observers to move.
		mContentView.addView(mNewsMainView);
		mChannelTitle = mNewsMainView.getChannelTitle();
		mChannelContent = mNewsMainView.getChannelViewPager();
	}
	
	private ProcessViewChangedObserver mMainViewPagerChangedObserver = new ProcessViewChangedObserver() {

		@Override
		public void doProcess(float process) {
			Log.d(TAG, "mMainViewPagerChangedObserver" + process);
			// Same upward offset as the hot-site block, so the channel pager follows it as the
			// title collapses. Example: title 300 and blue parts 40 and 20 give y 300 at progress
			// 0 and y 240 at 1.
			mChannelContent.setY(NavPagerTopContainer.sTitleLayoutHeight
					- (NavPagerTopContainer.sTitleBuleTopHeight + NavPagerTopContainer.sTitleBuleBottomHeight)
					* process);
		}
	};

	private ProcessViewChangedObserver mStreamViewChangedObserver = new ProcessViewChangedObserver() {

		@Override
		public void doProcess(float process) {
			if (process < 0 || process > 1) {
				return;
			}
			Log.d(TAG, "mStreamViewChangedObserver" + process);
			// At progress 1 the pager sits at the news title height plus the channel title height,
			// right under the channel title. Example: title 300, news title 120 and a channel
			// title 50 high give pager y 170 and title y 120 at 1.
			mChannelContent.setY(NavPagerTopContainer.sTitleLayoutHeight
					- (NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight - mChannelTitle.getHeight())
					* process);
			// The channel title is hidden only at exactly 0; any other value shows it and moves
			// it.
			if (process == 0f) {
				mChannelTitle.setVisibility(View.GONE);
			} else {
				mChannelTitle.setVisibility(View.VISIBLE);
				mChannelTitle.setY(NavPagerTopContainer.sTitleLayoutHeight
						- (NavPagerTopContainer.sTitleLayoutHeight - NavPagerTopContainer.sNewsTitleLayoutHeight)
						* process);
			}
		}
	};
	private ViewPager.OnPageChangeListener mStreamPageChange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

//--------------------- 初始化观察者监听器 -------------------------
	
	private MainViewPager.OnViewPagerStreamToggledListener mOnViewPagerStreamToggledListener = new MainViewPager.OnViewPagerStreamToggledListener() {

		@Override
		public void onViewPagerStreamToggled(boolean isOverView) {
			Log.d(TAG, "onViewPagerStreamToggled : " + isOverView);
			// When isOverView is true the news view may scroll, the indicator is hidden and the
			// top-state status bar is used; false reverses all three.
			if (mNewsMainView != null){
				mNewsMainView.setAllowScorll(isOverView);
			}
			if(isOverView){
				Controller.getInstance().hideIndicator();
			}else{
				Controller.getInstance().showIndicator();
			}
			changeStatusBar(isOverView);
		}
	};

	public void bindMainViewPager(MainViewPager viewPager) {
		if (viewPager != null){
			viewPager.setStreamToggledListener(mOnViewPagerStreamToggledListener);
		}
	}
	
	public NavPagerCenterContainer getHotsiteLayout() {
		return mNavPagerCenterContainer;
	}
	
	//添加监听隐藏指示器的影响
    public void initObserver() {
		MainViewPagerChangedObservable mainChanged = ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class);
		mainChanged.addObserver(mMainViewPagerChangedObserver);

		StreamViewChangedObservable streamChanged = ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class);
		streamChanged.addObserver(mStreamViewChangedObserver);
	}

	public void recoverNewsSelection(){

	}

//--------------------- 通知处理函数 -------------------------

	public  void onActivityResult(int requestCode, int resultCode, Intent data){
		// Requires createView to have run, since mNewsMainView is only created there.
		mNewsMainView.onActivityResult(requestCode, resultCode, data);
	}
	public void setNotShowImages(boolean notshow) {

	}

	public void changeStatusBar(boolean isTopState){
		// Night mode is read from PreferanceUtil here; in night mode the opaque dark page color is
		// used whatever isTopState is.
		boolean isNightMode = PreferanceUtil.isNightModeOn();
		if (isNightMode){
			StatusBarUtil.setColorNoTranslucent(mContext,mContext.getResources().getColor(R.color.navigation_page_bg_dark));
		}else {
			if (isTopState){
				// The day top state uses gray through setColor with the extra value 20; otherwise
				// the opaque search background color is set.
				StatusBarUtil.setColor(mContext,mContext.getResources().getColor(R.color.gray),20);
			} else{
				StatusBarUtil.setColorNoTranslucent(mContext,mContext.getResources().getColor(R.color.search_bg));
			}
		}
	}

    public boolean closePopWindow() {
    	return false;
    }
    public void setKeepScreenOn(boolean enable) {
	}
    public void onDestroy() {
		ViewChangedObservableManager.getInstance(MainViewPagerChangedObservable.class).removeObserver(mMainViewPagerChangedObserver);
		ViewChangedObservableManager.getInstance(StreamViewChangedObservable.class).removeObserver(mStreamViewChangedObserver);
		// The center block exists only after createView, so it is unregistered only when present.
		if (mNavPagerCenterContainer != null) {
			mNavPagerCenterContainer.removeObserver();
		}
    }
	
    public void setLocation(BDLocation loction, String province, String city, String address) {
	}


    @Override
    public void changeTheme() {
    	mNavPagerCenterContainer.changeTheme();
    	mNewsMainView.changeTheme();
		// getResColorById returns a resolved color value, not a resource id, which is what
		// setBackgroundColor takes.
		int bgId = getResColorById(R.color.white);
    	if (isNightModOn()) {
			bgId = getResColorById(R.color.nomal_page_bg_dark);
		}
    	mContentView.setBackgroundColor(bgId);
    }
    
    private int getResColorById(int resId) {
		return mContext.getResources().getColor(resId);
	}
    private boolean isNightModOn() {
		return NightModeHolder.getInstance().isNightModeOn();
	}

}
