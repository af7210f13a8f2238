package cn.valvorix.ad.sdk.util;

import android.content.Context;

import org.json.JSONArray;

/**
 * Small helpers of the ad SDK.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The strings as a JSON array; null gives an empty array. */
    public static JSONArray parseStringArray(String[] strings) {
        JSONArray array = new JSONArray();
        if (strings != null) {
            for (String s : strings) {
                array.put(s);
            }
        }
        return array;
    }

    /** The strings of a JSON array; null gives an empty array. */
    public static String[] toStringArray(JSONArray array) {
        if (array == null) {
            return new String[0];
        }
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }
}
