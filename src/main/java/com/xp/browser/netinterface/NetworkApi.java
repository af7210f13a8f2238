package com.xp.browser.netinterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.news.sdk.bean.AppUpItem;
import com.xp.browser.controller.ListenerRegistry;
import com.xp.browser.controller.LocationManager;
import com.xp.browser.controller.MainController;
import com.xp.browser.model.HotFixBean;
import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.model.SearchUtils;
import com.xp.browser.model.WeatherBean;
import com.xp.browser.upgrade.UpgradeCallBack;
import com.xp.browser.utils.LogUtils;

import java.util.List;

/**
 * What the screens ask of the app's server, handed on to NetInterfaceManager2's requests (which
 * store their results through the DAOs). The start-up calls keep the names the screens use; each
 * one's comment says which data it refreshes.
 */
public class NetworkApi {
    private static final String TAG = "NetworkApi";
    private static NetworkApi instance;

    /** the weather for the located place goes to the home page's header */
    private final Response.Listener<WeatherBean> weatherListener = new Response.Listener<WeatherBean>() {
        @Override
        public void onResponse(WeatherBean response) {
            MainController.getInstance().onWeatherUpdated(response);
        }
    };

    private final Response.ErrorListener weatherErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.debug(TAG, "weather request failed: " + error);
        }
    };

    public static synchronized NetworkApi getInstance() {
        if (instance == null) {
            instance = new NetworkApi();
        }
        return instance;
    }

    private NetInterfaceManager2 net() {
        return NetInterfaceManager2.getInstance();
    }

    /** Start-page ad and the home page's scenery picture; the stored ones are replaced. */
    public void clearCache() {
        net().requestSplashAd();
        net().requestScenery();
    }

    /** The home page's hot sites. */
    public void checkHotFix() {
        net().requestHotSite();
    }

    /** The site list under the hot sites and the online-app (shortcut) list. */
    public void fetchHotFix() {
        net().requestWebsite();
        net().requestOnlineApp();
    }

    /** Server switches, search engines and recommended sites. */
    public void cancelRequests() {
        net().requestSwitch();
        net().requestSearchEngine();
        net().requestRecommendUrlSet();
    }

    /** The weather for the located place. */
    public void stopWeather() {
        LocationManager location = LocationManager.getInstance();
        net().requestWeather(weatherListener, weatherErrorListener, location.getProvince(),
                location.getCity(), location.getDistrict(), location.getCityId());
    }

    /**
     * After a new location fix: the device is recorded again, the weather follows the place, and
     * the open pages hear of the change.
     */
    public void resetNetwork() {
        net().recordDevice();
        stopWeather();
        ListenerRegistry.getInstance().notifyNetworkChanged();
    }

    public void requestHotFix(Response.Listener<HotFixBean> listener) {
        net().requestHotFix(listener);
    }

    public void requestUpgradeInfo(UpgradeCallBack callBack, Response.Listener<AppUpItem> listener,
                                   Response.ErrorListener errorListener) {
        net().requestAppUpdate(callBack, listener, errorListener);
    }

    /** Apps matching the typed words. */
    public void fetchSuggestions(String keyword, Response.Listener<List<SearchUtils>> listener,
                                 Response.ErrorListener errorListener) {
        net().requestAssociateApp(keyword, listener, errorListener);
    }

    /** Search words matching the typed words. */
    public void requestRecommendSites(String keyword, Response.Listener<List<SearchRecommendation>> listener,
                                      Response.ErrorListener errorListener) {
        net().requestAssociateWord(keyword, listener, errorListener);
    }

    /** The weather for a place; the arguments are province, city, district and city id. */
    public void fetchWeather(Response.Listener<WeatherBean> listener, Response.ErrorListener errorListener,
                             String province, String city, String district, String cityId) {
        net().requestWeather(listener, errorListener, province, city, district, cityId);
    }

    /** The daily-active record; DauRequest stores when it was sent. */
    public void fetchWeatherCancel() {
        net().requestAudit();
    }
}
