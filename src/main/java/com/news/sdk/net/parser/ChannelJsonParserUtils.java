/*
 * Parses the channel-list response by building on LYBaseJsonParserUtils. The base class unwraps
 * the envelope, reads the timestamp and loops over "list". This class turns each list element into
 * a ChannelItem. It stores the saved timestamp under "timestamp_channel_list".
 */
package com.news.sdk.net.parser;

import com.news.sdk.net.bean.ChannelItem;
import com.news.sdk.utils.Log;
import com.news.sdk.utils.PreferanceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelJsonParserUtils extends LYBaseJsonParserUtils<ChannelItem>{
    private final static String TAG = "ChannelJsonParserUtils";
    private static ChannelJsonParserUtils sInstance = new ChannelJsonParserUtils();

    public static ChannelJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<ChannelItem> parseJson(String content) throws JSONException {
        // Logs the raw response, then uses the base flow unchanged.
        Log.d(TAG, "content:" + content);
        return super.parseJson(content);
    }

    @Override
    public ChannelItem creatBean(String content) throws JSONException {
        // Maps server keys to item fields: "cid" to id, "sort" to order, and "isselect", "istop"
        // and "isnew" to integer flags. Any missing key becomes 0 or "".
        JSONObject jsonObject = new JSONObject(content);
        ChannelItem item = new ChannelItem();
        item.setId(jsonObject.optInt("cid"));
        item.setName(jsonObject.optString("name"));
        item.setOrder(jsonObject.optInt("sort"));
        item.setSelected(jsonObject.optInt("isselect"));
        item.setIsTop(jsonObject.optInt("istop"));
        item.setIsNew(jsonObject.optInt("isnew"));
        return item;
    }

    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.setNoRecoveryLong("timestamp_channel_list", timestamp);
    }
}
