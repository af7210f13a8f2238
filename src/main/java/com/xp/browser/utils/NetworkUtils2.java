/*
 * Reports connectivity from the active network of the platform ConnectivityManager.
 * getActiveNetwork fetches it through the application context. isNetworkAvailable and
 * getNetworkType read whether that network is connected and what type it is, and isWifiConnected
 * and the no-argument getNetworkType both build on getNetworkType. The lazily created singleton
 * holds no state of its own.
 */
package com.xp.browser.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xp.browser.BrowserApplication;

/**
 * The device's network state. Types: NETWORK_NONE (0), NETWORK_WIFI (1), NETWORK_MOBILE (2).
 */
public class NetworkUtils2 {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static NetworkUtils2 instance;

    public static synchronized NetworkUtils2 getInstance() {
        if (instance == null) {
            instance = new NetworkUtils2();
        }
        return instance;
    }

    private NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    public int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A null context, a missing active network and a network that exists but is not connected
        // all count as NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet for example, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * The type for the application's own context.
     */
    public int getNetworkType() {
        return getNetworkType(BrowserApplication.getInstance());
    }
}
