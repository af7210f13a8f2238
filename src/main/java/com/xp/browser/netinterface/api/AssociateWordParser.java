/*
 * Parses associated search words into SearchRecommendation items, each holding only a name and a
 * url, through BaseParser's list handling. One lazily created instance serves all callers, and its
 * timestamp is stored under timestamp_associate_word.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.SearchRecommendation;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociateWordParser extends BaseParser {
    private final static String TAG = "AssociateWordsParser";
    private static AssociateWordParser instance;

    private AssociateWordParser() {
        super();
    }

    public static AssociateWordParser getInstance() {
        if (instance == null) {
            instance = new AssociateWordParser();
        }
        return instance;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        // 保存时间戳
        BrowserSettings2.saveRecoveryLong("timestamp_associate_word", timestamp);
    }

    @Override
    public List<SearchRecommendation> parse(String content) throws JSONException {
        LogUtils.info(TAG, "content:" + content);
        return super.parse(content);
    }

    @Override
    public SearchRecommendation parseItem(String content) throws JSONException {
        // Content that is not a JSON object throws JSONException; missing name or url keys become
        // empty strings.
        final JSONObject object = new JSONObject(content);
        final SearchRecommendation item = new SearchRecommendation();
        item.setName(object.optString("name"));
        item.setUrl(object.optString("url"));
        return item;
    }
}
