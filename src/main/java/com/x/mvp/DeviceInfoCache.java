/*
 * Caches the DeviceInfo from DeviceUtils behind a SoftReference, so the garbage collector may drop
 * it under memory pressure. create computes it once up front, and getDeviceInfo rebuilds it on
 * demand.
 */
package com.x.mvp;

import android.app.Application;

import com.x.mvp.entity.common.DeviceInfo;
import com.x.mvp.utils.DeviceUtils;

import java.lang.ref.SoftReference;

public final class DeviceInfoCache {
    private Application application;
    private SoftReference<DeviceInfo> deviceInfoRef;

    public static DeviceInfoCache create(Application application) {
        return new DeviceInfoCache(application).init();
    }

    private DeviceInfoCache(Application application) {
        this.application = application;
    }

    private DeviceInfoCache init() {
        deviceInfoRef = new SoftReference<>(DeviceUtils.getDeviceInfo(application));
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        DeviceInfo info = deviceInfoRef.get();
        // Null means the referent was reclaimed. The fresh value is wrapped in a new reference so
        // that later calls reuse it.
        if (info == null) {
            info = DeviceUtils.getDeviceInfo(application);
            deviceInfoRef = new SoftReference<>(info);
        }
        return info;
    }
}
