/*
 * Shows the startup ad on the splash screen, then hands off to the main screen through the base
 * page's callback. createPage picks one source in order: a cached ad from the local splash table
 * whose file MD5 matches, then an ad object from BeanUtil whose image file can be read, otherwise
 * no ad and a one-second delay. While an ad shows, a worker thread advances the skip view's
 * progress and enters the main screen once it passes 100. A click on the image or the skip view
 * sets mUserSkip first and leaves at once; clicking the ad also stores a target in mSplashUri or
 * starts a download.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorlenix.browser.R;
import com.lorlenix.browser.controller.Controller;
import com.lorlenix.browser.db.DBFacade;
import com.lorlenix.browser.model.data.ADBean;
import com.lorlenix.browser.model.data.adbean.AdItem;
import com.lorlenix.browser.model.data.adbean.Banner;
import com.lorlenix.browser.model.data.adbean.Creative;
import com.lorlenix.browser.model.data.adbean.Event;
import com.lorlenix.browser.netinterface.GDTSplashAdImageDownloadThread;
import com.lorlenix.browser.netinterface.LYSplashAdImageDownloadThread;
import com.lorlenix.browser.netinterface.NetInterfaceFacade;
import com.lorlenix.browser.netinterface.NetInterfaceManager;
import com.lorlenix.browser.utils.BeanUtil;
import com.lorlenix.browser.utils.GDTAdUtil;
import com.lorlenix.browser.utils.ImageCacheUtil;
import com.lorlenix.browser.utils.LYStatistics;
import com.lorlenix.browser.view.LYSkipView;
import com.lorlenix.browser.view.SplashCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面广告显示和隐藏
 * 
 */
public class SplashADPage extends SplashBasePage {
	
	/**
	 * Source tags kept in mAdType, which stays 0 until initAdView runs, so clickAd does nothing on
	 * the no-ad path.
	 */
	private static final int mAdTypeLY = 1;
	private static final int mAdTypeGDT = 2;
	private int mAdType;
	
	// 网盟广告事件类型及广告形式
	public static final int GDT_SHOW_DETAIL = 1;
	/**
	 * GDT_SHOW_DETAIL and GDT_DOWNLOAD are matched against event_key in clickGDTAd; SPLASH and
	 * NATIVE are ad format values, and initGDTData uses NATIVE while matching the banner format by
	 * the literal 3.
	 */
	public static final int GDT_DOWNLOAD = 2;
	public static final int SPLASH = 3;
	public static final int NATIVE = 5;
	/**
	 * Key and value of the first event of the chosen creative, filled by initGDTData and read on
	 * click; event_value is replaced for download events.
	 */
	private int event_key;
	private String event_value;
	
	private Activity mActivity;
	private ImageView mAD;
	/**
	 * Wait before entering the main screen when no ad can be shown.
	 */
	public static final int DELAY_MILLIS = 1 * 1000;
	/**
	 * Countdown step, from 0 to 101; each step sleeps 30 ms, so a full run takes about 3 seconds.
	 */
	private int mProgress = 0;
	private Bitmap mADBipmap;

	private LYSkipView mSkipView;
	/**
	 * Set on the UI thread by clicks and read by mThread, hence volatile.
	 */
	private volatile boolean mUserSkip = false;
	// 有灵动广告ADBean
	private ADBean mLYAdBean;
	// 广点通广告AdItem
	private AdItem mGDTAdBean;

	/**
	 * Filled from the LY record or by initGDTData, then used to load the bitmap and, on the no-ad
	 * path, to retry the download.
	 */
	private String imageUrl = "";// 灵通、广点通都用这个参数
	
	/**
	 * Both the image and the skip view end here, and any click leaves the splash; the flag is set
	 * before the interrupt so the woken thread sees it and returns instead of counting on.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.splash_ad_iamge:
				clickAd();
				break;
			case R.id.splash_ad_skip:
				LYStatistics.onEvent(mActivity, "startpagead_skip");
				break;
			default:
				break;
			}
			setUserSkip();
			mThread.interrupt();
			startBrowserActivity();
			
		}
	};

	/**
	 * Countdown worker started by initAdData; InterruptedException is swallowed and the loop
	 * resumes, so it stops only through mUserSkip or by passing 100.
	 */
	private Thread mThread = new Thread() {

		@Override
		public void run() {
			while (mProgress <= 100) {
				if(mUserSkip) {
					return;
				}else{
					mProgress++;
					mSkipView.setProgress(mProgress);
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (!mUserSkip) {
				// The flag is checked again on the UI thread because a click can land between the
				// loop ending and this runnable running; without the check the main screen would
				// be started twice.
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!mUserSkip) {
							startBrowserActivity();
						}
					}
				});
			}
		}

	};
	
	/**
	 * 闪屏界面创建
	 * @param activity
	 * @param splashCallBack
	 */
	public SplashADPage(Activity activity, SplashCallBack splashCallBack) {
		// The base constructor must look up the layouts first, since createPage uses them.
		super(activity, splashCallBack);
		mActivity = activity;
		
		createPage();
	}
	
	@Override
	public void createPage() {
		mSplashLogoLayout.setVisibility(View.VISIBLE);
		
			// The LY ad is tried first; the GDT ad is considered only when no LY record passes the
			// MD5 check.
			if (hasValidLYAdImage()) {// 灵通落地页
				initAdView(mAdTypeLY);
				// Re-reads the same first record that hasValidLYAdImage validated.
				mLYAdBean = (ADBean) DBFacade.getInstance(mActivity).getSplashADDBproxyHelper().selectAll().get(0);
				imageUrl = mLYAdBean.getImageUrl();
				initAdData(false);
				LYStatistics.onEvent(mActivity, "startpagead_show");
			} else {
				if (hasValidGDTAdImage()) {
					// 灵动广告无效则加载广点通广告
					initAdView(mAdTypeGDT);
					initAdData(true);
				} else {
					// 均无有效广告：重新下载图片，延时进入主界面
					isNeedStartUpdateService = false;// 不更新及检测新版本
					// imageUrl is set here only when GDT data existed but its image file could not
					// be read, in which case initGDTData already filled it.
					if (!TextUtils.isEmpty(imageUrl)) {
						downloadSplashADImageAgain(imageUrl);
					}
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							startBrowserActivity();
						}
					}, DELAY_MILLIS);
				}
			}
	}
	
	/**
	 * 判断是否存在有效的灵动闪屏广告(下载新的或已下载好的广告)
	 * @return
	 */
	private boolean hasValidLYAdImage() {
		// Uses only the first row. The stored MD5 is upper-cased before comparing; if reading the
		// file throws, md5Cache stays null, the comparison fails and the whole list is downloaded
		// again in the background for a later launch.
		boolean hasValid = false;
		Context context = Controller.getInstance().getContext();
		List<ADBean> list = DBFacade.getInstance(context).getSplashADDBproxyHelper().selectAll();
		if (list.size() > 0) {
			ADBean mADBean = list.get(0);
			String md5Cache = null;
			try {
				md5Cache = ImageCacheUtil.getFileMD5(ImageCacheUtil.getSplashADImagePath(mADBean.getImageUrl()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String md5Net = mADBean.getImageMd5().toUpperCase();
			if (md5Net.equals(md5Cache)) {
				hasValid = true;
			} else {
				// 缓存图片无效，重新下载灵动闪屏广告
				new LYSplashAdImageDownloadThread(list).start();
			}
		}
		return hasValid;
	}
	
	private void initAdView(int adType) {
		mAdType = adType;
		isNeedStartUpdateService = true;
		
		mAD = (ImageView) mSplashADLayout.findViewById(R.id.splash_ad_iamge);
		mSkipView = (LYSkipView) mSplashADLayout.findViewById(R.id.splash_ad_skip);
		mAD.setOnClickListener(mClickListener);
		mSkipView.setOnClickListener(mClickListener);
	}
	
	/**
	 * Returns false when there is no ad object or it has no creative. Otherwise initGDTData sets
	 * imageUrl, and the image counts as valid as soon as its MD5 can be computed, without
	 * comparing it to anything; if that throws, the image is fetched in the background for a later
	 * launch.
	 */
	private boolean hasValidGDTAdImage() {
		boolean hasValid = false;
		// 获取接口数据对象
		mGDTAdBean = (AdItem) BeanUtil.getInstance().getObject("ad");
		boolean isAdInvalid = (mGDTAdBean == null || mGDTAdBean.mAdspace == null
				|| mGDTAdBean.mAdspace.mCreative == null || mGDTAdBean.mAdspace.mCreative
				.size() <= 0) ? true : hasValid;
		if (isAdInvalid) {
			return hasValid;
		}else{
			initGDTData();
		}
		try {
			ImageCacheUtil.getFileMD5(ImageCacheUtil.getSplashADImagePath(imageUrl));
			hasValid = true;
		} catch (Exception e) {
			e.printStackTrace();
			hasValid = false;
			new GDTSplashAdImageDownloadThread(mGDTAdBean).start();
		}
		return hasValid;
	}

	/**
	 * 初始化网盟的ad数据
	 */
	private void initGDTData() {
		// 根据广告形式取不同的图片地址，并初始化点击事件参数
		Creative creative = mGDTAdBean.mAdspace.mCreative.get(0);
		// Format 3 takes the banner's creative_url, NATIVE asks GDTAdUtil for the image, and any
		// other format leaves imageUrl unchanged.
		int adformat = mGDTAdBean.mAdspace.adformat;
		switch (adformat) {
		case 3:// banner
			Banner banner = creative.banner;
			if (banner != null) {
				imageUrl = banner.creative_url;
			}
			break;
		case NATIVE:
			imageUrl = GDTAdUtil.getInstance().getImage(mGDTAdBean);
			break;
		default:
			break;
		}
		// event存储
		ArrayList<Event> event = creative.mEvent;
		// Only the first event is kept; with no events event_key stays 0 and a click sends only
		// click tracking.
		if (event != null && event.size() > 0) {
			event_key = event.get(0).event_key;
			event_value = event.get(0).event_value;
		}
	}

	private void clickAd() {
		switch (mAdType) {
		case mAdTypeLY:
			clickLYAd();
			break;
		case mAdTypeGDT:
			clickGDTAd();
			break;

		default:
			break;
		}
	}

	private void clickLYAd() {
		String lyAdUrl = mLYAdBean.getUrl();
		if (!TextUtils.isEmpty(lyAdUrl)) {
			// Not opened here; kept for the main screen, which the click listener starts right
			// after.
			mSplashUri = Uri.parse(lyAdUrl);// 记录到变量，进入主界面后打开
		}
		LYStatistics.onEvent(mActivity, "startpagead_click");
	}

	private void clickGDTAd() {
		// Click tracking is sent for every GDT click before the event is handled.
		GDTAdUtil.getInstance().adClickTrackingRequest(mGDTAdBean);
		// 根据不同的类型进行相应的操作
		switch (event_key) {
		case GDT_SHOW_DETAIL:
			String GDTAdUrl = event_value;
			if (!TextUtils.isEmpty(GDTAdUrl)) {
				mSplashUri = Uri.parse(GDTAdUrl);
			}
			break;
		case GDT_DOWNLOAD:
			// For a download event the stored value is replaced by GDTAdUtil's rewritten URL
			// before the download request starts.
			event_value = GDTAdUtil.getInstance().replaceActtypeUrl(mGDTAdBean);
			NetInterfaceManager.getInstance().adNativeDownloadRequest(mActivity, mGDTAdBean);
			break;
		default:
			break;
		}
	}
	
	public void setUserSkip() {
		mUserSkip = true;
	}
	
	private void initAdData(boolean isGDTAd) {
		// If the bitmap cannot be loaded the skip view is hidden, but the ad layout is still shown
		// and the countdown still runs, so the main screen opens after about 3 seconds either way.
		// Show tracking is sent only for GDT ads whose bitmap loaded.
		mADBipmap = ImageCacheUtil.getSplashADBitmap(imageUrl);
		if (mADBipmap != null) {
			try {
				mSkipView.setVisibility(View.VISIBLE);
				BitmapDrawable bitmapDraw = new BitmapDrawable(mADBipmap);
				mAD.setBackgroundDrawable(bitmapDraw);
				if (isGDTAd) {
					requestAdShowData();// 只针对于广点通广告
				}
			} catch (Exception e) {
				// 无容错操作
			}
		}else{
			mSkipView.setVisibility(View.GONE);
		}
		mSplashADLayout.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.gnsplash_bootpage_fade_in);
		mSplashGuideLayout.startAnimation(anim);
		
		// A Thread can be started only once, so this must run at most once per page.
		mThread.start();
	}
	
	private void requestAdShowData() {
		GDTAdUtil.getInstance().adShowTrackingRequest(mGDTAdBean, null);
	}
	
	/**
	 * 再次下载启动页广告图片
	 */
	private void downloadSplashADImageAgain(final String imageUrl) {
		String filePath = ImageCacheUtil.getSplashADImagePath(imageUrl);
		// mAdType is set only by initAdView, which the no-ad path in createPage skips, so isLY is
		// false from that caller.
		boolean isLY = mAdType == mAdTypeLY;
		NetInterfaceFacade.getInstance().requestDownloadImgFile(isLY, imageUrl, filePath, null);
	}

	public void onDestory() {
		// The null and isRecycled checks make repeat calls do nothing.
		if (mADBipmap != null && !mADBipmap.isRecycled()) {
			mADBipmap.recycle();
			mADBipmap = null;
		}
	}

}
