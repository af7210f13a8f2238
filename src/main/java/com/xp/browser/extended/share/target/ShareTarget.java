/*
 * Base class for ShareSDK share targets. The constructor stores the content and then calls the
 * subclass's configure. configure creates params, fetches a platform and calls bindPlatform, which
 * copies the content into the params and attaches a result listener. share() sends only when both
 * params and platform are set. The listener records one statistics label per outcome (0 complete,
 * 1 error, 2 cancel). On error it posts the platform's action code to a Handler, which shows a
 * toast only for code 9 and only while MainController has an activity.
 */
package com.xp.browser.extended.share.target;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.xp.browser.R;
import com.xp.browser.controller.MainController;
import com.xp.browser.extended.share.ShareContent;
import com.xp.browser.utils.LogUtils;
import com.xp.browser.utils.Statistics2;

import java.io.File;
import java.util.HashMap;

/**
 * 第三方分享通用项
 * 
 * 
 */
public abstract class ShareTarget {
	protected Platform platform;// SDK平台
	protected Platform.ShareParams params;// 分享参数
	/**
	 * The handler shows a toast only when the message code is 9. onError forwards the platform's
	 * action code as that code, so other codes are logged and counted but show nothing.
	 */
	private final int errorWhat = 9;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread constructing this
	 * target, so construction needs a thread that has a Looper.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			MainController controller = MainController.getInstance();
			Activity context = controller.getActivity();
			if (what == errorWhat && context !=null) {
				try {					
					Toast.makeText(context, R.string.share_error_info, Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	};
	protected ShareContent content;// 分享内容定义
	private static final String TAG = "ShareBaseItem";

	public ShareTarget(ShareContent content) {
		// The content is assigned before configure runs, because each subclass's configure passes
		// this.content to bindPlatform.
		this.content = content;
		// 配置组件
		configure();// 初始化配置(子类实现)...
	}

	/** 子类实现组件配置方法 **/
	protected abstract void configure();

	/**
	 * 绑定 参数和平台以及内容
	 * 
	 * @param params
	 * @param platform
	 * @param content
	 */
	protected void bindPlatform(Platform.ShareParams params, Platform platform,
			ShareContent content) {
		fillParams(params, content);// 参数填充
		// 设置监听器
		PlatformActionListener listener = new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				// 失败的回调
				LogUtils.debug(TAG, "onError=" + arg2.getMessage() + "arg1 + " + arg1);
				// The SDK's action code becomes the message code that the handler compares with
				// errorWhat.
				handler.sendEmptyMessage(arg1);
				Statistics2.onEventWithLabel("share_state", "1");
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {
				// 成功的回调
				Statistics2.onEventWithLabel("share_state", "0");
				LogUtils.debug(TAG, "onComplete=" + arg2);
			}

			@Override
			public void onCancel(Platform platform, int arg1) {
				// 取消的回调
				Statistics2.onEventWithLabel("share_state", "2");
				LogUtils.debug(TAG, "onCancel=" + platform);
			}
		};
		
		platform.setPlatformActionListener(listener);
	}

	/**
	 * 填充参数
	 * 
	 * @param params
	 */
	protected void fillParams(Platform.ShareParams params,ShareContent content) {
		params.setTitle(content.getTitle());
		params.setText(content.getText());
		// The same URL serves as both the title link and the shared link.
		params.setTitleUrl(content.getUrl());
		params.setUrl(content.getUrl());
		// The image path is passed only when it is non-empty. The file existence check is only
		// logged and does not stop the path being set.
		if (!TextUtils.isEmpty(content.getImagePath())) {
			boolean mFileTag = (new File(content.getImagePath())).exists();
			LogUtils.verbose(TAG, "mFileTag=" + mFileTag);
			params.setImagePath(content.getImagePath());
			params.setImagePath(content.getImagePath());
		}
		// ShareContent type 1 maps to SDK share type 2; every other value, including 0, maps to 4.
		if (content.getShareType() == 1) {
			params.setShareType(2);// 分享图片
		}else{
			params.setShareType(4);// 文本
		}
	}

	/**
	 * 分享动作
	 */
	public void share() {
		// Does nothing when configure left the platform or params null, so no callbacks or
		// statistics fire.
		if (platform != null && params != null) {
			platform.share(this.params);
		}

	}
}
