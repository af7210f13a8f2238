/*
 * Acts on a connectivity broadcast only when NetworkState reports a change: it stores the new
 * state, refreshes screen brightness, checks for an upgrade when the network type is WLAN and then
 * asks the application to start its update service.
 */
package com.lorlenix.browser.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlenix.browser.BrowserApplication;
import com.lorlenix.browser.upgrade.UpgradeManager;
import com.lorlenix.browser.utils.LogUtil;
import com.lorlenix.browser.utils.NetworkManager;
import com.lorlenix.browser.utils.ScreenLightUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	private static final String TAG = "NetworkChangeReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkState.getInstance(context).hasChanged()) {
			LogUtil.log(TAG, "do onReceive");
			NetworkState.getInstance(context).update();
			ScreenLightUtils.getInstance().refresh(context);
			int networkType = NetworkManager.getInstance().getNetworkType(context);
			// 1 is the WLAN network type
			if (1 == networkType) {
				LogUtil.log(TAG, "do upgrade in wlan");
				// The upgrade check is handed the activity currently held by the BrowserController
				// singleton.
				UpgradeManager.getInstance().checkUpgrade(BrowserController.getInstance().getActivity());
			}
			BrowserApplication.getInstance().startUpdateService();
		}
	}
}
