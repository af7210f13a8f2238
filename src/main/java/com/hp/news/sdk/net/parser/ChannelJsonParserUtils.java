/*
 * Turns one channel entry's JSON text into a ChannelItem and stores the channel list's timestamp,
 * the two hooks this class overrides from the shared news parser. One instance is made when the
 * class loads and is handed out by getInstance.
 */
package com.hp.news.sdk.net.parser;

import com.hp.news.sdk.net.bean.ChannelItem;
import com.hp.news.sdk.utils.PreferanceUtil;
import com.news.sdk.net.parser.LYBaseJsonParserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the feed's channel list, in the news server's format: {"success":true,"encrypt":0|1,
 * "data":{"timestamp":..,"list":[{"cid","name","sort","isselect","istop","isnew"},..]}}.
 */
public class ChannelJsonParserUtils extends LYBaseJsonParserUtils<ChannelItem> {
    private static ChannelJsonParserUtils sInstance = new ChannelJsonParserUtils();

    public static ChannelJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public ChannelItem creatBean(String content) throws JSONException {
        // Malformed text throws JSONException; a missing key reads as 0 or an empty string, so an
        // entry without "istop" gets isTop 0.
        JSONObject json = new JSONObject(content);
        ChannelItem item = new ChannelItem();
        item.setId(json.optInt("cid"));
        item.setName(json.optString("name"));
        item.setOrder(json.optInt("sort"));
        item.setSelected(json.optInt("isselect"));
        item.setIsTop(json.optInt("istop"));
        item.setIsNew(json.optInt("isnew"));
        return item;
    }

    @Override
    public void saveVersion(long timestamp) {
        // Stored under KEY_TIMESTAMP_CHANNEL_LIST, a different key from the feed page's timestamp.
        PreferanceUtil.setNoRecoveryLong(PreferanceUtil.KEY_TIMESTAMP_CHANNEL_LIST, timestamp);
    }
}
