/*
 * Parses the recommended URL set response into CategoryModel objects using BaseParser's default
 * envelope handling and list order, adding a debug log of the raw text and the per-element field
 * mapping. The timestamp from the last parse is stored under its own key when persistTimestamp is
 * called.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.data.CategoryModel;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐网址集合的解析类
 */
public class RecommendUrlSetParser extends BaseParser {
    private static final String TAG = "RecommendUrlSetParser";
    private static RecommendUrlSetParser INSTANCE = new RecommendUrlSetParser();

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseUrlSet(props);
    }

    public static RecommendUrlSetParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<CategoryModel> parse(String props) throws JSONException {
        LogUtils.debug(TAG, "content:" + props);
        return super.parse(props);
    }

    public CategoryModel parseUrlSet(String props) throws JSONException {
        // Missing keys become empty strings through optString; an element that is not a valid JSON
        // object throws and fails the whole parse.
        JSONObject obj = new JSONObject(props);
        CategoryModel item = new CategoryModel();
        item.setName(obj.optString(JsonKeys.NAME));
        item.setRealUrl(obj.optString(JsonKeys.REAL_URL));
        item.setIconUrl(obj.optString(JsonKeys.ICON_URL));
        item.setShowUrl(obj.optString(JsonKeys.SHOW_URL));
        item.setFinalUrl(obj.optString(JsonKeys.FINAL_URL));

        return item;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveLong("timestamp_recommond_url_set", timestamp);
    }
}
