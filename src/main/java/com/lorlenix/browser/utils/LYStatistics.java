/*
 * Wraps the analytics agent in static helpers for lifecycle, event and error reporting. `init`
 * must run first: it turns automatic location off and debug mode on, then registers a preference
 * listener that can later turn location on. Every report method comes in two forms. One takes a
 * Context. The other fetches the application instance and silently drops the call when that
 * instance is null. The event and error forms that take a Context log the ids before forwarding
 * them.
 */
package com.lorlenix.browser.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.news.sdk.utils.Log;
import com.umeng.analytics.MobclickAgent;
import com.xp.browser.BrowserApplication;
import com.xp.browser.utils.BrowserSettings2;

import java.util.Map;

public class LYStatistics {
	private static final String TAG = "LYStatistics";
	private static final boolean DEBUG_UMENG = true;
	private static final boolean AGREE_LOCATION_DEFAULT = false;
	
	/**
	 * Kept in a static field because SharedPreferences holds registered listeners only weakly, so
	 * a listener referenced nowhere else could be collected and stop firing.
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener()
	{
		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences,
				String key) {
			if("key_agree_location".equals(key))
			{
				// Only the true case acts; a change back to false leaves the agent's location
				// setting as it was.
				if(BrowserSettings2.isAgreeLocation())
				{
					//修改定位统计
					MobclickAgent.setAutoLocation(true);
				}
			}
		}
	};

	/**
	 * Order matters: the default of false is applied before the listener exists. If consent is
	 * already true at startup, location stays off until the consent key changes again.
	 */
	public static void init()
	{
		initUmeng();
		initSharedPreferenceChangeListener();
	}
	
	private static void initUmeng()
	{
		MobclickAgent.setAutoLocation(AGREE_LOCATION_DEFAULT);
		MobclickAgent.setDebugMode(DEBUG_UMENG);
	}
	
	private static void initSharedPreferenceChangeListener()
	{
		BrowserSettings2.getPrefs().registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
	}
	
	public static void onResume(Context context)
	{
		MobclickAgent.onResume(context);
	}
	
	public static void onResume()
	{
		// The instance can be null, for example before the application object is created; the
		// report is then lost rather than throwing.
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onResume(context);
		}
	}
	
	public static void onPause(Context context)
	{
		MobclickAgent.onPause(context);
	}
	
	public static void onPause()
	{
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onPause(context);
		}
	}
	
	public static void onEvent(Context context, String eventId)
	{
		Log.d(TAG, "eventId = " + eventId);
		MobclickAgent.onEvent(context, eventId);
	}
	
	public static void onEvent(String eventId)
	{
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onEvent(context, eventId);
		}
	}

	public static void onEvent(Context context, String eventId, String eventLabel)
	{
		Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
		MobclickAgent.onEvent(context, eventId, eventLabel);
	}
	
	public static void onEvent(String eventId, String eventLabel)
	{
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onEvent(context, eventId, eventLabel);
		}
	}
	
	/**
	 * The map parameter is accepted only so callers can share one signature; the call below
	 * forwards just the id and label.
	 */
	public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map)
	{
		/**
		 * 默认不发送map的统计数据
		 */
		Log.d(TAG, "eventId = " + eventId + " , eventLabel = " + eventLabel);
		MobclickAgent.onEvent(context, eventId, eventLabel);
	}
	
	public static void onEvent(String eventId, String eventLabel, Map<String, Object> map)
	{
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onEvent(context, eventId, eventLabel, map);
		}
	}
	
	public static void onError(Context context, Throwable tr)
	{
		Log.d(TAG, "onError = " + tr);
		MobclickAgent.reportError(context, tr);
	}
	
	public static void onError(Throwable tr)
	{
		Context context = BrowserApplication.getInstance();
		if(context != null)
		{
			onError(context, tr);
		}
	}
}
