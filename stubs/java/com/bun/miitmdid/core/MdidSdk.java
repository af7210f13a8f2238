/* Stand-in for the MSA OAID SDK (not served by any registry): only the members this app calls.
 * No OAID is available: the listener is told at once that the device is not supported. */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {

    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, false, listener);
    }
}
