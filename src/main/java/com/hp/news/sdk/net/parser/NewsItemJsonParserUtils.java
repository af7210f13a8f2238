/*
 * Turns one feed entry's JSON text into a NewsItem and stores the page's timestamp, the two hooks
 * this class overrides from the shared news parser. Absent keys read as 0 or an empty string, and
 * image URLs are copied into a new list.
 */
package com.hp.news.sdk.net.parser;

import com.hp.news.sdk.bean.NewsItem;
import com.hp.news.sdk.utils.PreferanceUtil;
import com.news.sdk.net.parser.LYBaseJsonParserUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a feed page, in the news server's format: {"success":true,"encrypt":0|1,"data":
 * {"timestamp":..,"list":[..]}}, each entry holding a news item's fields under its column names
 * (nid, title, url, source, ctime, comment, imgs, imgcount, cid, ntype, provider).
 */
public class NewsItemJsonParserUtils extends LYBaseJsonParserUtils<NewsItem> {
    /**
     * Its own preference key, so a feed page's timestamp does not overwrite the channel list's.
     */
    public static final String KEY_TIMESTAMP_NEWS_LIST = "timestamp_news_list";
    private static NewsItemJsonParserUtils sInstance = new NewsItemJsonParserUtils();

    public static NewsItemJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public NewsItem creatBean(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        NewsItem item = new NewsItem();
        item.setNid(json.optLong("nid"));
        item.setTitle(json.optString("title"));
        item.setUrl(json.optString("url"));
        item.setSource(json.optString("source"));
        item.setCtime(json.optLong("ctime"));
        item.setComment(json.optInt("comment"));
        item.setChannel(json.optInt("cid"));
        item.setNtype(json.optInt("ntype"));
        item.setProvider(json.optString("provider"));
        ArrayList<String> imgs = new ArrayList<String>();
        // optJSONArray gives null for a missing or non-array "imgs"; the item then gets an empty
        // list rather than null.
        JSONArray array = json.optJSONArray("imgs");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                imgs.add(array.optString(i));
            }
        }
        item.setImgs(imgs);
        // The server's "imgcount" is used when it reads as a number; otherwise the list size is
        // used, e.g. no "imgcount" and three URLs gives 3.
        item.setImgcount(json.optInt("imgcount", imgs.size()));
        return item;
    }

    @Override
    public void saveVersion(long timestamp) {
        PreferanceUtil.setNoRecoveryLong(KEY_TIMESTAMP_NEWS_LIST, timestamp);
    }
}
