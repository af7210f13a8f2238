/*
 * Parses hot-site entries into HotSiteItem objects through BaseParser's list handling, using a
 * single eagerly created instance, and saves the timestamp under timestamp_hotSite.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.data.HotSiteItem;
import com.xp.browser.utils.BrowserSettings2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSiteParser extends BaseParser {
    private static HotSiteParser instance = new HotSiteParser();

    public static HotSiteParser getInstance() {
        return instance;
    }

    @Override
    public List<HotSiteItem> parse(String content) throws JSONException {
        return super.parse(content);
    }

    @Override
    public HotSiteItem parseItem(String content) throws JSONException {
        final HotSiteItem item = new HotSiteItem();
        try {
            final JSONObject object = new JSONObject(content);
            // id and sort must be numeric strings. If id fails, nothing after it is set; if sort
            // fails, name, url, icon, text color and openType stay unset; either way the item is
            // still returned. Malformed JSON is not caught and throws.
            item.setId(Integer.parseInt(object.optString("id")));
            item.setSort(Integer.parseInt(object.optString("sort")));
            item.setName(object.optString("name"));
            item.setUrl(object.optString("url"));
            item.setIcon(object.optString("icon"));
            item.setTextColor(object.optString("textcolor"));
            item.setOpenType(object.optInt("openType"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return item;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveRecoveryLong("timestamp_hotSite", timestamp);
    }
}
