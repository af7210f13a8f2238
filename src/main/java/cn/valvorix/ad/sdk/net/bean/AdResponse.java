package cn.valvorix.ad.sdk.net.bean;

import cn.valvorix.ad.sdk.AdItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of the ad server: bid groups (for the SDK's own views) and flat items (for web pages,
 * see JavaScriptAd). Both lists are empty when there is no ad.
 */
public class AdResponse {

    private final List<BidGroup> bidGroups = new ArrayList<>();
    private final List<AdItem> items = new ArrayList<>();

    public static AdResponse fromJson(JSONObject json) {
        AdResponse response = new AdResponse();
        JSONArray groups = json.optJSONArray("bidGroups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            if (group != null) {
                response.bidGroups.add(BidGroup.fromJson(group));
            }
        }
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                response.items.add(AdItem.fromJson(item));
            }
        }
        return response;
    }

    public List<BidGroup> getBidGroups() {
        return bidGroups;
    }

    public List<AdItem> getItems() {
        return items;
    }
}
