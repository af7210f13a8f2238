/*
 * One lazily created SDK client sits behind a singleton. addListener on the inner LocationClient
 * records the listener and calls start, which builds and registers the SDK client once and starts
 * it unless it is already running. Each SDK callback goes to onLocation, which updates the
 * remembered fields, saves city and code through LocationCache, then hands the result to every
 * listener. A field changes only on a non-empty value, so a partial fix keeps the earlier ones.
 */
package com.xp.browser.controller;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.xp.browser.BrowserApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's location from the Baidu location SDK. The first listener starts the SDK; every
 * result is remembered (province, city, city code, district) and handed to the listeners.
 * LocationCache keeps the last one across starts.
 */
public class LocationManager {

    /** Told about each location result. */
    public interface LocationListener {
        void onLocationReceived(BDLocation location);
    }

    /**
     * The SDK client as the browser uses it: listeners are added here, and the first one starts
     * the SDK.
     */
    public final class LocationClient {
        /**
         * start runs even for a null or repeated listener, so any call restarts the SDK if it has
         * stopped.
         */
        public void addListener(LocationListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            start();
        }

        public void removeListener(LocationListener listener) {
            listeners.remove(listener);
        }
    }

    private static LocationManager instance;

    private final CopyOnWriteArrayList<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationClient client = new LocationClient();
    private com.baidu.location.LocationClient sdkClient;

    private String province;
    private String city;
    private String cityId;
    private String district;

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public LocationClient getLocationClient() {
        return client;
    }

    private synchronized void start() {
        if (sdkClient != null && sdkClient.isStarted()) {
            return;
        }
        // Without an application instance nothing starts and sdkClient stays null, so a later
        // addListener tries again.
        Context context = BrowserApplication.getInstance();
        if (context == null) {
            return;
        }
        // The SDK listener is registered only when the client is made, so restarts add no
        // duplicate callbacks.
        if (sdkClient == null) {
            sdkClient = new com.baidu.location.LocationClient(context);
            sdkClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    onLocation(location);
                }
            });
        }
        sdkClient.start();
    }

    /**
     * Listeners are called even for a null location, and they get the SDK object as given rather
     * than the merged fields.
     */
    void onLocation(BDLocation location) {
        if (location != null) {
            if (!TextUtils.isEmpty(location.getProvince())) {
                province = location.getProvince();
            }
            if (!TextUtils.isEmpty(location.getCity())) {
                city = location.getCity();
            }
            if (!TextUtils.isEmpty(location.getCityCode())) {
                cityId = location.getCityCode();
            }
            if (!TextUtils.isEmpty(location.getDistrict())) {
                district = location.getDistrict();
            }
            // A TypeNone result leaves the cache alone; otherwise the merged city and code are
            // saved, which may come from an earlier fix if this one lacked them.
            if (location.getLocType() != BDLocation.TypeNone) {
                LocationCache.save(BrowserApplication.getInstance(), city, cityId);
            }
        }
        for (LocationListener listener : listeners) {
            listener.onLocationReceived(location);
        }
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getDistrict() {
        return district;
    }
}
