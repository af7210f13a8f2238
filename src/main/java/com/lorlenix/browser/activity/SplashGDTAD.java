/*
 * Shows a GDT splash ad through the SDK's SplashAD and enters the main screen when it ends or
 * fails. The constructor inflates a detached layout that the caller gets from getView and must
 * attach; start then creates the SplashAD with the container, the skip view and mADGdtListener.
 * The listener reveals the skip view when the ad appears, rewrites its countdown on each tick, and
 * schedules the callback after 100 ms on dismiss or 400 ms when there is no ad.
 */
package com.lorlenix.browser.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenix.browser.R;
import com.news.sdk.utils.Log;
import com.lorlenix.browser.view.SplashCallBack;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * 闪屏界面展示，负责展示广告
 * 
 */
public class SplashGDTAD {

	public static final String APPID = "YOUR_GDT_APP_ID"; // 应用id
	public static final String SplashPosID = "YOUR_GDT_SPLASH_POS_ID"; // 广告位ID

	private static final String SKIP_TEXT = "点击跳过 %d";
	protected ViewGroup mSplashADLayout;
	private TextView mADGdtSkipView;
	private Activity mActivity;
	private SplashCallBack mSplashCallBack;
	private Handler mHnadler;
	private String TAG = "SplashGDTAD";
	private View mView;
	private LayoutInflater mInflater;

	public SplashGDTAD(Activity activity, SplashCallBack splashCallBack) {
		mHnadler = new Handler();
		mActivity = activity;
		mSplashCallBack = splashCallBack;

		mInflater = LayoutInflater.from(mActivity);
		// Inflated with no parent, so nothing appears until the caller adds getView's result to a
		// window.
		mView = mInflater.inflate(R.layout.splash_gdt, null);
		mSplashADLayout = (ViewGroup) mView.findViewById(R.id.splash_container);
		mADGdtSkipView = (TextView) mView.findViewById(R.id.skip_view);

		mADGdtSkipView.setVisibility(View.GONE);// 默认隐藏跳过按钮，广告展示后再显示
	}

	/**
	 * 获取闪屏图片视图
	 */
	public View getView() {
		return mView;
	}

	public void start() {
		// mSplashADLayout 开屏广告容器
		// mADGdtSkipView 跳过按钮
		new SplashAD(mActivity, mSplashADLayout, mADGdtSkipView, APPID, SplashPosID, mADGdtListener, 0);
	}

	/**
	 * 开屏事件监听器
	 */
	private SplashADListener mADGdtListener = new SplashADListener() {

		public void onADDismissed() {
			Log.v(TAG, "onADDismissed 1");
			enterBrowserActivity(100);
		}

		public void onADPresent() {
			Log.v(TAG, "onADPresent 2");
			mADGdtSkipView.setVisibility(View.VISIBLE); // 广告展示后一定要把SkipView显示出来
		}

		public void onNoAD(int errorCode) {
			Log.v(TAG, "onNoAD 3");
			enterBrowserActivity(400);
		}

		public void onADClicked() {
			Log.v(TAG, "onADClicked 4");
			// 广告被点击
		}

		@Override
		public void onADTick(long millisUntilFinished) {
			// Rounds to whole seconds: 4600 ms gives 4.6, shown as 5.
			String text = String.format(SKIP_TEXT, Math.round((millisUntilFinished / 1000f)));
			mADGdtSkipView.setText(text);
			// 显示倒计时
		}

	};

	private void enterBrowserActivity(long delayTIme) {
		// Posts on the Handler made in the constructor, which is bound to that thread's Looper.
		mHnadler.postDelayed(new Runnable() {
			public void run() {
				mSplashCallBack.startBrowserActivity(); // 进入主界面
			}
		}, delayTIme);
	}

}
