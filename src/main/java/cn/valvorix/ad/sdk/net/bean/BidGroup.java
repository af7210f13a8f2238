/*
 * Parses a group's "bids" array into Bid objects, kept in array order. A missing array yields an
 * empty list, and entries that are not objects are skipped.
 */
package cn.valvorix.ad.sdk.net.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bids of one group of an ad response, in the server's order.
 */
public class BidGroup {

    private final List<Bid> bids = new ArrayList<>();

    public static BidGroup fromJson(JSONObject json) {
        BidGroup group = new BidGroup();
        JSONArray array = json.optJSONArray("bids");
        // The null check in the loop condition makes a missing "bids" array run zero times.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject bid = array.optJSONObject(i);
            if (bid != null) {
                group.bids.add(Bid.fromJson(bid));
            }
        }
        return group;
    }

    /**
     * Returns the group's own list, not a copy, so changes made by callers alter the group.
     */
    public List<Bid> getBids() {
        return bids;
    }
}
