/*
 * Deletes the cached splash ad images, then posts the ad item to a handler that takes the image
 * URL from the item's first creative and queues its download into the splash image cache. The
 * handler is built with the no-argument constructor while this object is constructed, so it runs
 * on the constructing thread's looper, after the cleanup.
 */
package com.lorlenix.browser.netinterface;

import android.os.Handler;
import android.os.Message;

import com.lorlenix.browser.model.data.adbean.AdItem;
import com.lorlenix.browser.model.data.adbean.Banner;
import com.lorlenix.browser.model.data.adbean.Creative;
import com.lorlenix.browser.utils.GDTAdUtil;
import com.lorlenix.browser.utils.ImageCacheUtil;

/**
 * 启动页广告下载图片线程
 * 
 */
public class GDTSplashAdImageDownloadThread extends Thread {

	/**
	 * 开始下载启动页广告图片
	 */
	private static final int MSG_SPLASH_AD_IMAGE_DOWNLOAD = 300;

	/** 广点通AD实体 */
	private AdItem mADBean;

	/**
	 * Keeps its earlier value, which is null on a new instance, when adformat is neither 3 nor 5.
	 */
	private String imageUrl;

	public GDTSplashAdImageDownloadThread(AdItem bean) {
		this.mADBean = bean;
	}

	@Override
	public void run() {
		cleanOldImgCache();

		Message msg = mHandler.obtainMessage();
		msg.what = MSG_SPLASH_AD_IMAGE_DOWNLOAD;
		msg.obj = mADBean;
		mHandler.sendMessage(msg);
	}

	/**
	 * 清空过期的广告图片
	 */
	private void cleanOldImgCache() {
		ImageCacheUtil.deleteSplashADImageFolder();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SPLASH_AD_IMAGE_DOWNLOAD:
				downloadImage(mADBean);
				break;
			default:
				break;
			}
		}
	};

	private void downloadImage(AdItem mADBean) {
		try {
			// A null item or an empty creative list skips the download, and any exception here
			// ends it silently.
			if (mADBean != null && mADBean.mAdspace.mCreative.size() != 0) {
				Creative item = mADBean.mAdspace.mCreative.get(0);

				switch (mADBean.mAdspace.adformat) {

				case 3:
					Banner banner = item.banner;
					// banner中的creative_url为图片网址
					if (banner != null) {
						imageUrl = banner.creative_url;
					}
					break;
				case 5:
					imageUrl = GDTAdUtil.getInstance().getImage(mADBean);

					break;

				default:
					break;
				}

				// Sends false for isLYAd and no listener, so no callback reports the result.
				String filePath = ImageCacheUtil.getSplashADImagePath(imageUrl);
				NetInterfaceFacade.getInstance().requestDownloadImgFile(false, imageUrl, filePath, null);
			}
		} catch (Exception e) {
		}

	}
}
