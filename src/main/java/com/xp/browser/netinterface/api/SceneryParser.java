/*
 * Parses the scenery list response into ItemModel objects using BaseParser's default envelope
 * handling and list order. Each element's plain fields are copied directly, and an optional
 * reportLinks object is flattened by joinArray, turning the show and click link arrays into
 * comma-separated strings. persistTimestamp stores the last parsed timestamp under its own key.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.data.ItemModel;
import com.xp.browser.utils.BrowserSettings2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风景
 * 
 */
public class SceneryParser extends BaseParser {

    private static SceneryParser INSTANCE = new SceneryParser();

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseScenery(props);
    }

    public static SceneryParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<ItemModel> parse(String props) throws JSONException {
        return super.parse(props);
    }

    /**
     * Invalid JSON in props still throws JSONException; only NumberFormatException is caught,
     * after which the partly filled item is returned.
     */
    public ItemModel parseScenery(String props) throws JSONException {
        JSONObject obj;
        ItemModel item = new ItemModel();
        try {
            obj = new JSONObject(props);
            item.setId(obj.optInt(JsonKeys.ID));
            item.setSort(obj.optInt(JsonKeys.SORT));
            item.setTitle(obj.optString(JsonKeys.TITLE));
            item.setUrl(obj.optString(JsonKeys.URL));

            item.setIconUrl(obj.optString(JsonKeys.ICON_URL));
            item.setTextColor(obj.optString(JsonKeys.TEXT_COLOR));
            item.setTheme(obj.optInt(JsonKeys.THEME));
            item.setOpenType(obj.optInt(JsonKeys.OPEN_TYPE));

            if (obj.has(JsonKeys.REPORT_LINKS)) {
                // A reportLinks value that is not an object gives null here, so both branches
                // below are skipped and the links stay unset.
                JSONObject reportLinksObj = obj.optJSONObject(JsonKeys.REPORT_LINKS);
                if (reportLinksObj != null && reportLinksObj.has(JsonKeys.REPORT_SHOW)) {
                    String show = joinArray(reportLinksObj, JsonKeys.REPORT_SHOW);
                    item.setShowReportLinks(show);
                }

                if (reportLinksObj != null && reportLinksObj.has(JsonKeys.REPORT_CLICK)) {
                    String click = joinArray(reportLinksObj, JsonKeys.REPORT_CLICK);
                    item.setClickReportLinks(click);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Returns null when the key is missing, its value is not an array, or the array is empty; the
     * JSONException for a non-array value is swallowed. Example: ["a","b","c"] gives "a,b,c", and
     * a one-element array gives no comma.
     */
    private String joinArray(JSONObject jsonObj, String tag) {
        String result = null;
        if (jsonObj.has(tag)) {
            try {
                JSONArray array = jsonObj.getJSONArray(tag);
                if (array != null && array.length() > 0) {
                    StringBuilder b = new StringBuilder();
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        b.append(array.get(i));
                        if (i < (length - 1)) {
                            b.append(",");
                        }
                    }
                    result = b.toString();
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveLong("timestamp_scenery", timestamp);
    }

}
