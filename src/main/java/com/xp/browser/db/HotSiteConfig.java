/*
 * Builds the preset hot-site list from the JSON array PresetReader returns, turning each object
 * entry into a HotSiteItem and passing any read failure on as IOException.
 */
package com.xp.browser.db;

import com.xp.browser.model.data.HotSiteItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The hot sites the home page starts with, before the server has sent its own
 * (assets/presets/hotsites.json).
 */
public class HotSiteConfig {
    private static HotSiteConfig instance;

    public static synchronized HotSiteConfig getInstance() {
        if (instance == null) {
            instance = new HotSiteConfig();
        }
        return instance;
    }

    public List<HotSiteItem> getHotSites() throws IOException {
        JSONArray array = PresetReader.read("hotsites.json");
        List<HotSiteItem> sites = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Non-object entries are dropped. The list keeps the array's order, and the sort value
            // is copied from the entry rather than from the index.
            if (o == null) {
                continue;
            }
            HotSiteItem item = new HotSiteItem();
            // optInt gives 0 and optString an empty string when a key is missing, so an entry
            // without id or sort still appears, with 0 in that field.
            item.setId(o.optInt("id"));
            item.setSort(o.optInt("sort"));
            item.setName(o.optString("name"));
            item.setUrl(o.optString("url"));
            item.setIcon(o.optString("icon"));
            item.setTextColor(o.optString("textcolor"));
            item.setOpenType(o.optInt("openType"));
            sites.add(item);
        }
        return sites;
    }
}
