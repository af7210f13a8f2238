package com.xp.browser.netinterface.request;

import com.xp.browser.BrowserApplication;
import com.xp.browser.locale.DeviceInfo2;
import com.xp.browser.netinterface.ApiConstants;
import com.xp.browser.utils.ChannelUtils2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app facts an ad request carries (NetInterfaceManager2.buildAdParams): the channel,
 * the device's id, the app version, and the impression, device and app objects of the request
 * body.
 */
public class AdRequestInfo {

    public String getChannel() {
        return ChannelUtils2.getChannel(BrowserApplication.getInstance());
    }

    /** The device's id (Android id). */
    public String getUuid() {
        return DeviceInfo2.getAndroidId();
    }

    public String getAppVersion() {
        return DeviceInfo2.getAppVersionName();
    }

    /** The value of fields the client leaves for the server to fill. */
    public String getEmptyValue() {
        return "";
    }

    /** One impression: the ad space asked for, with the screen's size. */
    public JSONArray buildAdParams() throws JSONException {
        JSONObject impression = new JSONObject();
        impression.put(ApiConstants.NUM_KEY, 1);
        impression.put("w", DeviceInfo2.getDisplayMetrics().widthPixels);
        impression.put("h", DeviceInfo2.getDisplayMetrics().heightPixels);
        JSONArray array = new JSONArray();
        array.put(impression);
        return array;
    }

    public JSONObject buildDeviceJson() throws JSONException {
        JSONObject device = new JSONObject();
        device.put(ApiConstants.IMEI_KEY, DeviceInfo2.getImei(BrowserApplication.getInstance()));
        device.put(ApiConstants.MAC_KEY, DeviceInfo2.getMacAddress(BrowserApplication.getInstance()));
        device.put(ApiConstants.AD_ID_KEY, DeviceInfo2.getAndroidId());
        device.put(ApiConstants.MODEL_KEY, DeviceInfo2.getDeviceModel());
        device.put(ApiConstants.OS_VERSION_KEY, DeviceInfo2.getOsRelease());
        device.put(ApiConstants.DENSITY_KEY, DeviceInfo2.getDisplayMetrics().density);
        return device;
    }

    public JSONObject buildAppVersionJson() throws JSONException {
        JSONObject app = new JSONObject();
        app.put(ApiConstants.PACKAGE_NAME_KEY, DeviceInfo2.getPackageName());
        app.put(ApiConstants.APP_VERSION_KEY, DeviceInfo2.getAppVersionName());
        app.put(ApiConstants.APP_VERSION_CODE_KEY, DeviceInfo2.getVersionCode());
        return app;
    }
}
