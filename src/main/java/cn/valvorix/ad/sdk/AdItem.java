/*
 * Parses one ad object from JSON into a value that is only read through getters afterwards. Absent
 * numbers become 0, absent strings stay null, and absent or non-array URL lists become empty
 * arrays through Utils.toStringArray.
 */
package cn.valvorix.ad.sdk;

import cn.valvorix.ad.sdk.util.Utils;

import org.json.JSONObject;

/**
 * One ad of a response in the flat form handed to web pages: style, size, texts, image URLs,
 * landing URL and trackers. Missing URL lists are empty arrays.
 */
public class AdItem {

    private int stype;
    private int w;
    private int h;
    private String title;
    private String text;
    private String[] aurl;
    /**
     * Filled from the JSON key "curl"; its getter is getcUrl.
     */
    private String cUrl;
    private String[] murl;
    private String[] cmurl;

    public static AdItem fromJson(JSONObject json) {
        AdItem item = new AdItem();
        item.stype = json.optInt("stype");
        item.w = json.optInt("w");
        item.h = json.optInt("h");
        // The null fallback keeps an absent title null rather than an empty string; text and curl
        // follow the same rule.
        item.title = json.optString("title", null);
        item.text = json.optString("text", null);
        item.aurl = Utils.toStringArray(json.optJSONArray("aurl"));
        item.cUrl = json.optString("curl", null);
        item.murl = Utils.toStringArray(json.optJSONArray("murl"));
        item.cmurl = Utils.toStringArray(json.optJSONArray("cmurl"));
        return item;
    }

    public int getStype() {
        return stype;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String[] getAurl() {
        return aurl;
    }

    public String getcUrl() {
        return cUrl;
    }

    public String[] getMurl() {
        return murl;
    }

    public String[] getCmurl() {
        return cmurl;
    }
}
