/*
 * Reads preset bookmark lists from JSON arrays obtained through PresetReader and turns each object
 * entry into an OnlineAppItem. The three public getters differ only in the file name they pass to
 * read, and a failure of PresetReader.read reaches the caller as IOException.
 */
package com.xp.browser.db;

import com.xp.browser.model.data.OnlineAppItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Preset sites: the default bookmarks, and the extra ones for devices of the operators OP01 and
 * OP02 (assets/presets/bookmarks*.json). They are shortcuts that the user may delete.
 */
public class BookmarkPresets {
    private static BookmarkPresets instance;

    public static synchronized BookmarkPresets getInstance() {
        if (instance == null) {
            instance = new BookmarkPresets();
        }
        return instance;
    }

    public List<OnlineAppItem> getDefaultBookmarks() throws IOException {
        return read("bookmarks.json");
    }

    public List<OnlineAppItem> getOp01Bookmarks() throws IOException {
        return read("bookmarks_op01.json");
    }

    public List<OnlineAppItem> getOp02Bookmarks() throws IOException {
        return read("bookmarks_op02.json");
    }

    private List<OnlineAppItem> read(String name) throws IOException {
        JSONArray array = PresetReader.read(name);
        List<OnlineAppItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, but the index still counts them.
            if (o == null) {
                continue;
            }
            OnlineAppItem item = new OnlineAppItem();
            item.setTitle(o.optString("title"));
            item.setUrl(o.optString("url"));
            item.setIconUrl(o.optString("icon"));
            // Priority is the array position, so [site, 5, site] gives priorities 0 and 2; a
            // missing title, url or icon key becomes an empty string through optString.
            item.setDisplayPriority(i);
            items.add(item);
        }
        return items;
    }
}
