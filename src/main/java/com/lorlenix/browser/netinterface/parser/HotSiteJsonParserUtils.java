/*
 * Turns hot-site response JSON into HotSiteBean objects. parseJson is handed to the base class,
 * creatBean builds one bean from one JSON object string, and saveVersion records the response
 * version under the "timestamp_hotSite" key through BrowserSettings2. A single shared instance is
 * created eagerly.
 */
package com.lorlenix.browser.netinterface.parser;

import com.lorlenix.browser.model.data.HotSiteBean;
import com.news.sdk.net.parser.LYBaseJsonParserUtils;
import com.xp.browser.utils.BrowserSettings2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSiteJsonParserUtils extends LYBaseJsonParserUtils<HotSiteBean> {

    private static HotSiteJsonParserUtils sInstance = new HotSiteJsonParserUtils();

    public static HotSiteJsonParserUtils getInstance() {
        return sInstance;
    }

    @Override
    public List<HotSiteBean> parseJson(String content) throws JSONException {
        return super.parseJson(content);
    }

    @Override
    public HotSiteBean creatBean(String jsonString) throws JSONException {
        HotSiteBean item = new HotSiteBean();
        try {
            JSONObject object = new JSONObject(jsonString);
            // optString returns "" for a missing key, so a missing or non-numeric sort throws
            // NumberFormatException here. The catch below then returns the bean with none of its
            // setters applied.
            int sort = Integer.parseInt(object.optString(JsonConstants.SORT));
            // id 与排序值相同
            int id = sort;
            item.setId(id);
            item.setSort(sort);
            item.setName(object.optString(JsonConstants.NAME));
            item.setUrl(object.optString(JsonConstants.URL));
            item.setIconUrl(object.optString(JsonConstants.ICON));
            item.setNameColor(object.optString(JsonConstants.TEXT_COLOR));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void saveVersion(long version) {
        BrowserSettings2.saveRecoveryLong("timestamp_hotSite", version);
    }

}
