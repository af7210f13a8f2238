/* Stand-in for the Umeng push SDK (not served by any registry): only the members this app calls.
 * There is no push service: registering and enabling report failure, disabling reports success,
 * and no message ever arrives. */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final String NO_SERVICE_CODE = "-1";
    private static final String NO_SERVICE = "no push service";

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_SERVICE_CODE, NO_SERVICE);
        }
    }

    public void enable(IUmengCallback callback) {
        if (callback != null) {
            callback.onFailure(NO_SERVICE_CODE, NO_SERVICE);
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
