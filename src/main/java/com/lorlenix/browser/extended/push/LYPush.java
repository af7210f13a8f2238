/*
 * Wraps the Umeng PushAgent as a singleton. initPush configures the agent for the application,
 * installs a notification click handler, registers the device, then enables or disables push
 * according to the user's message switch. The click handler opens a notification's custom payload
 * as a URL in BrowserActivity, using the application stored by initPush.
 */
package com.lorlenix.browser.extended.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xp.browser.BrowserActivity;
import com.xp.browser.BrowserApplication;
import com.xp.browser.utils.BrowserSettings2;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 推送信息
 */
public class LYPush {
	
	private static LYPush mLYPush=new LYPush();
	
	/**
	 * Assigned in initPush before the click handler is installed, so the handler can start
	 * activities from the application context.
	 */
	private BrowserApplication mApp;
	
	private LYPush(){
		
	}
	
	public static LYPush getInstance(){
		return mLYPush;
	}
	
	public void initPush(BrowserApplication application){
		mApp=application;
		PushAgent mPushAgent = PushAgent.getInstance(application);
		mPushAgent.setDisplayNotificationNumber(3);
		mPushAgent.setDebugMode(false);
		handlerPush(mPushAgent);
		registerPush(mPushAgent);
		switchPush(mPushAgent);
	}
	
	public void registerPush(PushAgent mPushAgent){
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				
			}

			@Override
			public void onFailure(String errorCode, String errorDesc) {
				
			}
		});
	}
	
	public void switchPush(PushAgent mPushAgent){
		// Can be called again after the setting changes: it reads the switch each time and calls
		// enable or disable with the shared callback.
		boolean pushOpen = BrowserSettings2.isMessageSwitch();
        if (pushOpen) {
            mPushAgent.enable(iUmengCallback);
        } else {
            mPushAgent.disable(iUmengCallback);
        }
	}
	
	private IUmengCallback iUmengCallback = new IUmengCallback() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(String errorCode, String errorDesc) {

        }
    };
	
	private void handlerPush(PushAgent mPushAgent) {
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				
				String url = msg.custom;
				// Messages with an empty custom field are ignored; otherwise the field is parsed
				// as the URI to view.
				if(!TextUtils.isEmpty(url)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					// NEW_TASK is required because the activity is started from the application
					// context rather than from an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//启动网址
					Uri content_url = Uri.parse(url);
					
					intent.setData(content_url);
					intent.setClass(context, BrowserActivity.class);
					mApp.startActivity(intent);
			    }
			}
		};
		  
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	
	
}
