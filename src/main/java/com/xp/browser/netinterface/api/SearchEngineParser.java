/*
 * Parses the hot search engine response into RecordModel objects, repeating BaseParser's envelope
 * checks inline so it can compare the incoming list with the records in HotSiteDao2 before the
 * result is built. Depending on that comparison the stored rows may be deleted; every path with a
 * non-empty list then returns super.parse(props), which parses the whole text again and sets
 * timestamp to the same value. persistTimestamp stores it under its own key.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.HotSiteDao2;
import com.xp.browser.model.data.RecordModel;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门搜索引擎的解析类
 */
public class SearchEngineParser extends BaseParser {
    private static final String TAG = "SearchEngineParse";
    private static SearchEngineParser INSTANCE = new SearchEngineParser();

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseSearchEngine(props);
    }

    public static SearchEngineParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<RecordModel> parse(String props) throws JSONException {
        LogUtils.debug(TAG, "content:" + props);

        // Empty text, a false success flag or an empty list return null here, where
        // BaseParser.parse would return an empty list.
        if (TextUtils.isEmpty(props)) {
            return null;
        }
        JSONObject originData = new JSONObject(props);
        boolean success = originData.optBoolean(JsonKeys.SUCCESS);

        if (!success){
            return null;
        }

        String dataJsonString = originData.optString(JsonKeys.DATA);
        int isEncrypted = originData.optInt(JsonKeys.ENCRYPT);
        if (1 == isEncrypted) {
            // 数据已加密
            dataJsonString = AesBase64Codec.decrypt(dataJsonString);
        }
        LogUtils.debug(TAG, "base dataJsonString:" + dataJsonString);
        JSONObject data = new JSONObject(dataJsonString);
        timestamp = data.optLong(JsonKeys.TIMESTAMP);
        JSONArray dataArray = data.optJSONArray(JsonKeys.LIST);
        if (dataArray != null && dataArray.length() > 0) {

            List<RecordModel> siteLists = HotSiteDao2.getInstance(
                    BrowserApplication.getInstance()).queryAll();
            // The comparison runs only when the table already holds records; otherwise the list is
            // parsed without touching the table.
            if (siteLists != null && siteLists.size() > 0) {
                // 判断热门站点是否有变更
                boolean hasChanged = true;
                int length = dataArray.length();
                if (siteLists.size() == length) {
                    for (int i = 0; i < length; i++) {
                        RecordModel tempRecord = null;

                        boolean isSame = false;
                        // Each incoming element is reparsed once per stored record and compared
                        // with RecordModel.equals, and isSame turns true if any stored record
                        // matches. With 3 stored and 3 incoming rows that is 9 parses.
                        for (RecordModel item : siteLists) {
                            tempRecord = parseSearchEngine(dataArray
                                    .getString(i).toString());
                            if (tempRecord.equals(item)) {
                                isSame = true;
                            }
                        }
                        if (!isSame) {
                            // 热门搜索引擎发生变化
                            hasChanged = false;
                            break;
                        }
                    }

                } else {
                    // 长度不同
                    hasChanged = false;
                }
                // Only the deleteAll differs between the branches; all of them return the same
                // super.parse result.
                if (!hasChanged) {
                    // 删除已有的热门站点
                    HotSiteDao2.getInstance(BrowserApplication.getInstance()).deleteAll();
                    return super.parse(props);
                }
                // 热门搜索引擎没有发生变化
                return super.parse(props);
            }
            return super.parse(props);
        }
        return null;
    }

    public RecordModel parseSearchEngine(String props) throws JSONException {
        JSONObject obj = new JSONObject(props);
        RecordModel item = new RecordModel();
        item.setId(obj.optInt(JsonKeys.ID));
        item.setName(obj.optString(JsonKeys.NAME));
        item.setUrl(obj.optString(JsonKeys.URL));
        item.setIconUrl(obj.optString(JsonKeys.ICON_URL));
        item.setType(obj.optInt(JsonKeys.TYPE));
        item.setSort(obj.optInt(JsonKeys.SORT));
        return item;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveLong("timestamp_search_engine",
                timestamp);
    }
}
