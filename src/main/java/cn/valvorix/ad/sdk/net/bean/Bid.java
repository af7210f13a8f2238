package cn.valvorix.ad.sdk.net.bean;

import cn.valvorix.ad.sdk.net.AdRequest;
import cn.valvorix.ad.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bid of an ad response; its ext (null when the bid has none) says what to show.
 * The static methods report an ad that a web page shows itself (JavaScriptAd): the page's ad
 * object carries the trackers and the touch points.
 */
public class Bid {

    private BidExt ext;

    public static Bid fromJson(JSONObject json) {
        Bid bid = new Bid();
        JSONObject ext = json.optJSONObject("ext");
        bid.ext = ext == null ? null : BidExt.fromJson(ext);
        return bid;
    }

    public BidExt getExt() {
        return ext;
    }

    /** Reports the exposure trackers `murl` of the page's ad object. */
    public static void onExposure(JSONObject ad, AdRequest.Callback callback) throws JSONException {
        AdRequest.report(Utils.toStringArray(ad.getJSONArray("murl")), macrosOf(ad));
        callback.onSuccess(null);
    }

    /** Reports the click trackers `cmurl` of the page's ad object. */
    public static void handleClick(JSONObject ad, AdRequest.Callback callback) throws JSONException {
        AdRequest.report(Utils.toStringArray(ad.getJSONArray("cmurl")), macrosOf(ad));
        callback.onSuccess(null);
    }

    private static Macros macrosOf(JSONObject ad) {
        Macros macros = new Macros();
        macros.setDown_x((float) ad.optDouble("downX", -1));
        macros.setDown_y((float) ad.optDouble("downY", -1));
        macros.setUp_x((float) ad.optDouble("upX", -1));
        macros.setUp_y((float) ad.optDouble("upY", -1));
        return macros;
    }
}
