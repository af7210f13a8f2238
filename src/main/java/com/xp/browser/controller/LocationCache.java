package com.xp.browser.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last located place, kept in preferences so the weather screens have it before a new fix:
 * city name, city (district) id and latitude. load fills the fields; a value never saved stays
 * null.
 */
public final class LocationCache {
    private static final String PREFS = "location_cache";
    private static final String KEY_CITY = "city_name";
    private static final String KEY_DISTRICT_ID = "district_id";
    private static final String KEY_LATITUDE = "latitude";

    public static String cityName;
    public static String districtId;
    public static String latitude;

    private LocationCache() {
    }

    public static void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        cityName = prefs.getString(KEY_CITY, null);
        districtId = prefs.getString(KEY_DISTRICT_ID, null);
        latitude = prefs.getString(KEY_LATITUDE, null);
    }

    static void save(Context context, String city, String cityId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (city != null) {
            editor.putString(KEY_CITY, city);
        }
        if (cityId != null) {
            editor.putString(KEY_DISTRICT_ID, cityId);
        }
        editor.apply();
        load(context);
    }
}
