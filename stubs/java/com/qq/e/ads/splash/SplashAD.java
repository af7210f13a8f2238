/* Stand-in for the Tencent GDT ads SDK (not served by any registry): only the members this app calls.
 * There is no ad service: the listener is told "no ad" on the main thread, and nothing is shown. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAD {

    /** The error code passed to onNoAD: no ad service. */
    private static final int NO_AD = -1;

    public SplashAD(Activity activity, ViewGroup container, View skipView, String appId,
            String posId, SplashADListener listener, int fetchDelay) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(NO_AD));
        }
    }
}
