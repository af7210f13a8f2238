/*
 * Builds the preset home-page site list by reading the navsites JSON array through PresetReader
 * and turning each object in it into a HomeSiteModel. The single shared instance keeps no state,
 * so every call reads the asset again.
 */
package com.xp.browser.db;

import com.xp.browser.model.data.HomeSiteModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The site list the home page starts with, before the server has sent its own
 * (assets/presets/navsites.json).
 */
public class NavSiteConfig {
    private static NavSiteConfig instance;

    public static synchronized NavSiteConfig getInstance() {
        if (instance == null) {
            instance = new NavSiteConfig();
        }
        return instance;
    }

    public List<HomeSiteModel> getNavSites() throws IOException {
        JSONArray array = PresetReader.read("navsites.json");
        List<HomeSiteModel> sites = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not JSON objects come back as null here and are skipped, so the
            // list can be shorter than the array.
            JSONObject o = array.optJSONObject(i);
            if (o == null) {
                continue;
            }
            HomeSiteModel site = new HomeSiteModel();
            // Missing numbers read as 0 and missing strings as empty text, as org.json's opt
            // getters give them; the preset sort also seeds the default sort.
            site.setId(o.optInt("id"));
            site.setSort(o.optInt("sort"));
            site.setDefaultSort(o.optInt("sort"));
            site.setName(o.optString("name"));
            site.setUrl(o.optString("url"));
            site.setIcon(o.optString("icon"));
            site.setTextColor(o.optString("textcolor"));
            sites.add(site);
        }
        return sites;
    }
}
