package cn.valvorix.ad.sdk.util;

import cn.valvorix.ad.sdk.net.bean.Macros;

/**
 * Fills the macros of a tracking or landing URL: __DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__
 * (touch points in whole pixels, -1 without a touch) and __LAT__, __LON__ (empty while no
 * location is known).
 */
public class StringUtils {

    public static String replaceMacros(String url, Macros macros) {
        if (url == null || macros == null) {
            return url;
        }
        return url.replace("__DOWN_X__", String.valueOf(Math.round(macros.getDown_x())))
                .replace("__DOWN_Y__", String.valueOf(Math.round(macros.getDown_y())))
                .replace("__UP_X__", String.valueOf(Math.round(macros.getUp_x())))
                .replace("__UP_Y__", String.valueOf(Math.round(macros.getUp_y())))
                .replace("__LAT__", macros.getLat() == null ? "" : String.valueOf(macros.getLat()))
                .replace("__LON__", macros.getLon() == null ? "" : String.valueOf(macros.getLon()));
    }
}
