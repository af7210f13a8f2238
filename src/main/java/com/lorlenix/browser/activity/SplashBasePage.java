/*
 * Base for splash pages: it looks up the guide, ad and logo layouts in the activity's view tree
 * and forwards startBrowserActivity to the SplashCallBack. Subclasses override createPage, and the
 * public fields isNeedStartUpdateService and mSplashUri carry their results out of the page.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.net.Uri;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.lorlenix.browser.R;
import com.lorlenix.browser.view.SplashCallBack;
import com.xp.browser.view.adapter.ViewListPagerAdapter;

import java.util.ArrayList;

/**
 * 启动页面基类
 */
public class SplashBasePage {

	public boolean isNeedStartUpdateService;
	
	protected Activity mActivity;
	private SplashCallBack mSplashCallBack;
		
	protected View mSplashGuideLayout;// 完成引导页界面的布局
	protected View mSplashADLayout;// 启动页界面的布局
	protected View mSplashLogoLayout;// logo页界面的布局
	protected ViewListPagerAdapter mSplashGuideAdapter;
	protected ViewPager mSplashGuideViewPager;
	protected ArrayList<View> mSplashGuideView;
	public Uri mSplashUri = null;// 默认为空，点击广告后记录广告的跳转地址
	
	/**
	 * 闪屏界面创建
	 * @param activity
	 * @param splashCallBack
	 */
	public SplashBasePage(Activity activity, SplashCallBack splashCallBack) {
		mActivity = activity;
		mSplashCallBack = splashCallBack;
		
		// The activity's content view must already hold these ids; the view pager is searched
		// inside the guide layout, so that layout has to exist.
		mSplashGuideLayout = mActivity.findViewById(R.id.splash_guide_layout);// 完成引导页界面的布局
		mSplashADLayout = mActivity.findViewById(R.id.splash_ad_layout);// 启动页界面的布局
		mSplashLogoLayout = mActivity.findViewById(R.id.splash_logo_layout);// logo页界面的布局
		mSplashGuideViewPager = (ViewPager) mSplashGuideLayout.findViewById(R.id.splash_viewpager);
	}
	
	public void createPage() {
		// 各类页面处理不同的创建逻辑
	}
	
	public void startBrowserActivity() {
		// 广告页和引导页界面启动完，进入主界面
		if (mSplashCallBack != null) {
			mSplashCallBack.startBrowserActivity();// 进入主界面
		}
	}

}
