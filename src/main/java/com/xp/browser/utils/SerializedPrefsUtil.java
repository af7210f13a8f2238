/*
 * Stores objects as strings in BrowserSettings2. save serialises a value with ObjectOutputStream
 * and stores its Base64 text, without line breaks, under a fixed key; load reverses these steps.
 * The typed load methods drop anything that is not of the expected class. A null value is stored
 * as an empty string, which load reads back as null. isDaytime is a separate clock check against
 * the two hour constants.
 */
package com.xp.browser.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.news.sdk.bean.AppUpItem;
import com.xp.browser.model.WeatherBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;

/**
 * Whole objects kept in the browser's preferences (Java serialisation, Base64 text): the last
 * weather answer (shown before a refresh) and the last update offer.
 */
public class SerializedPrefsUtil {
    private static final String TAG = "SerializedPrefsUtil";
    private static final String KEY_WEATHER = "key_serialized_weather";
    private static final String KEY_APP_UP_ITEM = "key_serialized_app_up_item";
    /** the day's icons are shown from 6:00 until 18:00 */
    private static final int DAY_START_HOUR = 6;
    private static final int NIGHT_START_HOUR = 18;

    private SerializedPrefsUtil() {
    }

    public static void saveWeather(WeatherBean weather) {
        save(KEY_WEATHER, weather);
    }

    /** The last stored weather, or null. */
    public static WeatherBean loadWeather() {
        Object value = load(KEY_WEATHER);
        // A stored object of another class comes back as null rather than causing a
        // ClassCastException, and so does an unreadable one.
        return value instanceof WeatherBean ? (WeatherBean) value : null;
    }

    public static void saveAppUpItem(AppUpItem item) {
        save(KEY_APP_UP_ITEM, item);
    }

    public static AppUpItem loadAppUpItem() {
        Object value = load(KEY_APP_UP_ITEM);
        return value instanceof AppUpItem ? (AppUpItem) value : null;
    }

    /** Whether the local time is day (for the weather icons of day or night). */
    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 6 through 17 count as day. Hour 18, or hour 5, gives night.
        return hour >= DAY_START_HOUR && hour < NIGHT_START_HOUR;
    }

    private static void save(String key, Serializable value) {
        if (value == null) {
            BrowserSettings2.saveString(key, "");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object stream is closed before toByteArray is called, so its buffered bytes are
            // flushed into the array first.
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            BrowserSettings2.saveString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtils.error(TAG, "save " + key + " failed: " + e);
        }
    }

    private static Object load(String key) {
        String text = BrowserSettings2.getStringPref(key);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The NO_WRAP flag matches the encoding side. Corrupted text makes decode or readObject
        // throw, which is logged and answered with null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.error(TAG, "load " + key + " failed: " + e);
            return null;
        }
    }
}
