/*
 * Turns an ad-service JSON response into a list of AdItem objects. parseJson checks the "success"
 * flag and the "state" value, takes the "adspace" array from the "ad_fmobi" object, and passes
 * each element through creatBean to parseAdItem. parseAdItem builds the creatives with their
 * banner, tracking URLs, events and native fields. A failed response or state 0 gives null, and
 * state 0 also stores an empty AdItem through BeanUtil. saveVersion is separate, and the caller
 * must pass the timestamp to it.
 */
package com.news.sdk.net.parser;

import androidx.annotation.NonNull;

import com.news.sdk.net.bean.adbean.AdItem;
import com.news.sdk.net.bean.adbean.Ad_native;
import com.news.sdk.net.bean.adbean.Creative;
import com.news.sdk.net.bean.adbean.Event;
import com.news.sdk.net.bean.adbean.Tracking;
import com.news.sdk.utils.BeanUtil;
import com.news.sdk.utils.PreferanceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonParserUtils {
    private static AdJsonParserUtils sInstance = new AdJsonParserUtils();

    public static AdJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Returns null when "success" is false or absent, or when state is 0. Returns an empty list
     * when "ad_fmobi" or its "adspace" array is missing. Otherwise the list holds one AdItem per
     * adspace element, in array order.
     */
    public List<AdItem> parseJson(String jsonContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonContent);
        List<AdItem> list = new ArrayList<>();
        boolean result = jsonObject.optBoolean("success");
        if (!result) {
            return null;
        } else {
            int state = jsonObject.optInt("state");
            // optInt gives 0 for a missing "state" as well, so a response with no state takes this
            // branch too.
            if (state == 0) {
                AdItem adItem = new AdItem();
                // An empty AdItem is written under the key "ad" before returning, so the saved
                // "ad" object is empty for this response.
                BeanUtil.getInstance().saveObject(adItem, "ad");
                return null;
            } else {
                JSONObject adObject = jsonObject.optJSONObject("ad_fmobi");
                // The ad object is turned back into text so getData can read its "adspace" array.
                // getData returns null when that array is absent, which leaves the list empty.
                JSONArray array = adObject == null ? null : getData(adObject.toString());
                if (array != null) {
                    int length = array.length();
                    AdItem item = null;
                    for (int i = 0; i < length; i++) {
                        // optString gives each element's JSON text, and parseAdItem parses that
                        // text again into an object.
                        String content = array.optString(i);
                        item = creatBean(content);
                        list.add(item);
                    }
                }
                return list;
            }
        }
    }

    /**
     * Reads only the "adspace" array. Unlike the base-class getData, it does no envelope, decoding
     * or timestamp handling.
     */
    protected JSONArray getData(String jsonContent) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonContent);
        return jsonObject.optJSONArray("adspace");
    }

    public AdItem creatBean(String content) throws JSONException {

        return parseAdItem(content);
    }

    @NonNull
    public AdItem parseAdItem(String jsonContent) throws JSONException {
        // The opt getters fill missing keys with "" or 0, so an element with only "aid" still
        // gives an AdItem with no creatives.
        JSONObject jsonObject = new JSONObject(jsonContent);
        AdItem item = new AdItem();
        item.mAdspace.aid = jsonObject.optString("aid");
        item.mAdspace.adformat = jsonObject.optInt("adformat");

        JSONArray array = jsonObject.optJSONArray("creative");
        // The null check sits in the loop condition, so a missing "creative" array skips the loop
        // and leaves mCreative empty.
        for (int i = 0; array != null && i < array.length(); i++) {
            Creative creative = new Creative();
            JSONObject object = array.optJSONObject(i);
            creative.cid = object.optString("cid");
            creative.index = object.optInt("index");
            JSONObject banner = object.optJSONObject("banner");
            // Without a "banner" object, creative.banner keeps whatever values Creative set for
            // it.
            if (banner != null) {
                creative.banner.height = banner.optInt("height");
                creative.banner.width = banner.optInt("width");
                creative.banner.type = banner.optString("type");
                creative.banner.creative_url = banner.optString("creative_url");
            }

            // Impression and click URL strings are appended in their array order.
            JSONArray impression = object.optJSONArray("impression");
            if (impression != null) {
                for (int j = 0; j < impression.length(); j++) {
                    creative.mImpression.add(impression.optString(j));
                }
            }

            JSONArray clicks = object.optJSONArray("click");
            if (clicks != null) {
                for (int j = 0; j < clicks.length(); j++) {
                    creative.mClick.add(clicks.optString(j));
                }
            }

            JSONArray events = object.optJSONArray("event");
            if (events != null) {
                for (int j = 0; j < events.length(); j++) {
                    Event event = new Event();
                    JSONObject eventObject = events.optJSONObject(j);
                    event.event_key = eventObject.optInt("event_key");
                    event.event_value = eventObject.optString("event_value");
                    creative.mEvent.add(event);
                }
            }

            // Each tracking entry pairs a numeric "tracking_key" with its own list of strings from
            // "tracking_value".
            JSONArray trackings = object.optJSONArray("tracking");
            if (trackings != null) {
                for (int j = 0; j < trackings.length(); j++) {
                    Tracking tracking = new Tracking();
                    JSONObject eventObject = trackings.optJSONObject(j);
                    tracking.tracking_key = eventObject.optInt("tracking_key");
                    JSONArray trackingValue = eventObject.optJSONArray("tracking_value");
                    if (trackingValue != null) {
                        for (int k = 0; k < trackingValue.length(); k++) {
                            tracking.tracking_value.add(trackingValue.optString(k));
                        }
                    }
                    creative.mTracking.add(tracking);
                }
            }

            creative.admark = object.optString("admark");
            // Each native field entry is copied field by field. Missing ints become 0 and missing
            // strings become "".
            JSONArray ad_natives = object.optJSONArray("ad_native");
            if (ad_natives != null) {
                for (int j = 0; j < ad_natives.length(); j++) {
                    JSONObject eventObject = ad_natives.optJSONObject(j);
                    Ad_native ad_native = new Ad_native();
                    ad_native.index = eventObject.optInt("index");
                    ad_native.action_type = eventObject.optInt("action_type");
                    ad_native.type = eventObject.optString("type");
                    ad_native.template_id = eventObject.optString("template_id");
                    ad_native.index_value = eventObject.optString("index_value");
                    ad_native.required_field = eventObject.optInt("required_field");
                    ad_native.required_value = eventObject.optString("required_value");
                    creative.mAd_native.add(ad_native);
                }
            }
            item.mAdspace.mCreative.add(creative);
        }
        return item;
    }

    /**
     * Stores the timestamp under "timestamp_splash_ad". Nothing in this class calls it.
     */
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_splash_ad", timestamp);
    }
}
