/*
 * Builds HomeSiteModel entries for the home site list. parseItem is the per-item hook overridden
 * from BaseParser and routes each JSON string to parseWebsite. saveTimestamp keeps the server
 * timestamp under a website-specific key.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.data.HomeSiteModel;
import com.xp.browser.utils.BrowserSettings2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteParser extends BaseParser {
    private static WebsiteParser INSTANCE = new WebsiteParser();

    @Override
    public Object parseItem(String jsonString) throws JSONException {
        return parseWebsite(jsonString);
    }

    public static WebsiteParser getInstance() {
        return INSTANCE;
    }


    @Override
    public List<HomeSiteModel> parse(String content) throws JSONException {
        return super.parse(content);
    }

    /**
     * "sort" is read as text and parsed, and the same number sets both the current and the default
     * order. A missing or non-numeric value throws NumberFormatException, which is caught, so
     * name, url, icon and text colour stay unset. Malformed JSON throws JSONException to the
     * caller.
     */
    public HomeSiteModel parseWebsite(String content) throws JSONException {
        HomeSiteModel orderItem = new HomeSiteModel();
        try {
            JSONObject jsonObject = new JSONObject(content);
            orderItem.setSort(Integer.parseInt(jsonObject.optString("sort")));
            orderItem.setDefaultSort(Integer.parseInt(jsonObject.optString("sort")));
            orderItem.setName(jsonObject.optString("name"));
            orderItem.setUrl(jsonObject.optString("url"));
            orderItem.setIcon(jsonObject.optString("icon"));
            orderItem.setTextColor(jsonObject.optString("textcolor"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return orderItem;
    }

    /**
     * 持久化 时间戳
     */
    @Override
    public void saveTimestamp(long serverTimestamp) {
        // Saved with saveRecoveryLong under "timestamp_website".
        BrowserSettings2.saveRecoveryLong("timestamp_website", serverTimestamp);
    }
}
