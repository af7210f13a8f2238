/* Stand-in for the MSA OAID SDK (not served by any registry): only the members this app calls.
 * No OAID is available: the listener is told at once that the device is not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    /** Returned by InitSdk: no identifier service on this device. */
    static final int NOT_SUPPORTED = -1;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
