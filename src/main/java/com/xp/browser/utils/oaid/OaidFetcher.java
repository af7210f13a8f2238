/*
 * Gets the device's OAID advertising identifier and hands it to the callback given at
 * construction. initOaid starts the mdid SDK through MdidSdkHelper and registers this object as
 * its listener, and the SDK then reports through OnSupport. When support is reported, the ID is
 * read from the supplier, which is then shut down. When it is not, the code calls a system getOAID
 * by reflection with the application context.
 */
package com.xp.browser.utils.oaid;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.xp.browser.BrowserApplication;

import java.lang.reflect.Method;

public class OaidFetcher implements IIdentifierListener {

    private OaidCallback callback;

    public interface OaidCallback {
        void onOaidResult(@NonNull String oaid);
    }

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }

    public void initOaid(Context content) {
        System.currentTimeMillis();
        int res = initWithHelper(content);
        System.currentTimeMillis();
        Log.d(getClass().getSimpleName(),"return value: " + String.valueOf(res));
    }

    private int initWithHelper(Context context) {
        // The returned int is only logged by initOaid. The ID itself reaches the callback through
        // OnSupport, not through this value.
        int ret = MdidSdkHelper.InitSdk(context, true, this);
        return ret;
    }

    private int initWithSdk(Context context) {
        MdidSdk sdk = new MdidSdk();
        int ret = sdk.InitSdk(context, this);
        return ret;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (!isSupport) {
            // SDK 不支持时，通过反射调用系统接口获取 OAID
            try {
                // Any failure here is caught and ignored, and so is a null result, so in those
                // cases the callback is not invoked at all. Examples are the class or method being
                // absent on the device, or the invocation throwing.
                Method getOAID = Class.forName("com.android.id.IdentifierManager").getMethod("getOAID", Context.class);
                Object result = getOAID.invoke(null, BrowserApplication.getInstance());

                if (result != null) {
                    Log.d(getClass().getSimpleName(), "return value: " + "oaid " + result);
                    if (callback != null) {
                        callback.onOaidResult(result.toString());
                    }
                }
            } catch (Exception e) {
            }
            return;
        }
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        Log.d(getClass().getSimpleName(), "return value: " + "oaid " + oaid);
        // The supplier is shut down only after getOAID has been read from it.
        _supplier.shutDown();
        if (callback != null) {
            callback.onOaidResult(oaid);
        }
    }

}
