/*
 * Parses the online app list response into OnlineAppItem objects, using BaseParser's envelope
 * handling but building the list in reverse server order. Parsing an item has a settings side
 * effect: an item with operation 0 or 2 whose name isSaved does not find gets the current auto
 * display priority cardinal from BrowserSettings2. persistTimestamp stores the last parsed
 * timestamp under its own preference key.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.OnlineAppItem;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线APP解析类
 */
public class OnlineAppParser extends BaseParser {
    private static final String TAG = "OnlineAppParse";
    /**
     * One eager instance shared by all callers, so the inherited timestamp field is shared too.
     */
    private static OnlineAppParser INSTANCE = new OnlineAppParser();

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseApp(props);
    }

    public static OnlineAppParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<OnlineAppItem> parse(String props) throws JSONException {
        LogUtils.debug(TAG, "content:" + props);
        return super.parse(props);
    }

    @Override
    protected List<OnlineAppItem> parseArray(JSONArray array) throws JSONException {
        List<OnlineAppItem> contents = new ArrayList<OnlineAppItem>();
        OnlineAppItem content;
        if (array != null && array.length() > 0) {
            // Walks from last to first, so a server list [a, b, c] becomes [c, b, a]; parseApp is
            // called directly instead of parseItem.
            for (int i = array.length() - 1; i >= 0; i--) {
                content = parseApp(array.getString(i));
                contents.add(content);
            }
        }

        return contents;
    }

    public OnlineAppItem parseApp(String props) throws JSONException {
        JSONObject data = new JSONObject(props);
        OnlineAppItem item = new OnlineAppItem();
        item.setId(data.optInt(JsonKeys.ID));
        item.setName(data.optString(JsonKeys.NAME));
        item.setUrl(data.optString(JsonKeys.URL));
        item.setFinalUrl(data.optString(JsonKeys.FINAL_URL));
        item.setIconUrl(data.optString(JsonKeys.ICON_URL));
        item.setDeleteable(data.optInt(JsonKeys.DELETEABLE));
        item.setOperation(data.optInt(JsonKeys.OPERATION));

        int operation = data.optInt(JsonKeys.OPERATION);
        // Items with any other operation, or ones already saved, keep OnlineAppItem's own default
        // display priority.
        if (operation == 0 || operation == 2) {
            if (!isSaved(item)) {
                int index = BrowserSettings2.getAutoDisplayPriorityCardinal();
                item.setDisplayPriority(index);
                BrowserSettings2.setAutoDisplayPriorityCardinal(index);
            }
        }
        return item;
    }

    private boolean isSaved(OnlineAppItem item) {
        // True when the search history DAO reports an entry with the item's name.
        boolean exist = DaoManager.getInstance(BrowserApplication.getInstance())
                .getSearchHistoryDao().contains(item.getName());
        return exist ? true : false;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveLong("timestamp_onlineapp", timestamp);
    }
}
