package cn.valvorix.ad.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Base of the SDK's ad types.
 */
public abstract class BaseAD {

    protected static final String TAG = "ValvorixAD";

    /** Whether the app holds the permissions the SDK's requests need. */
    public static boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
