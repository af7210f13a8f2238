package cn.valvorix.ad.sdk.net.bean;

import cn.valvorix.ad.sdk.util.Utils;

import org.json.JSONObject;

/**
 * What a bid shows and where it leads: the style `stype` (0 when not given), the image URLs
 * `aurl`, the landing URL `curl`, the exposure trackers `murl` and the click trackers `cmurl`.
 * Missing URL lists are empty arrays.
 */
public class BidExt {

    private int stype;
    private String[] aurl;
    private String curl;
    private String[] murl;
    private String[] cmurl;
    private String title;
    private String text;

    public static BidExt fromJson(JSONObject json) {
        BidExt ext = new BidExt();
        ext.stype = json.optInt("stype");
        ext.aurl = Utils.toStringArray(json.optJSONArray("aurl"));
        ext.curl = json.optString("curl", null);
        ext.murl = Utils.toStringArray(json.optJSONArray("murl"));
        ext.cmurl = Utils.toStringArray(json.optJSONArray("cmurl"));
        ext.title = json.optString("title", null);
        ext.text = json.optString("text", null);
        return ext;
    }

    public int getStype() {
        return stype;
    }

    public String[] getAurl() {
        return aurl;
    }

    public String getCurl() {
        return curl;
    }

    public String[] getMurl() {
        return murl;
    }

    public String[] getCmurl() {
        return cmurl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
