/*
 * Parses search hot words into HotWord items holding a keyword and a url, through BaseParser's
 * list handling. A single instance is created on first use, and its timestamp is stored under
 * timestamp_search_hot_words.
 */
package com.xp.browser.netinterface.api;

import com.xp.browser.model.data.HotWord;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsParser extends BaseParser {
    private final static String TAG = "HotWordsParser";
    private static HotWordsParser instance;

    private HotWordsParser() {
        super();
    }

    public static HotWordsParser getInstance() {
        if (instance == null) {
            instance = new HotWordsParser();
        }
        return instance;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        // 保存时间戳
        BrowserSettings2.saveRecoveryLong("timestamp_search_hot_words", timestamp);
    }

    @Override
    public List<HotWord> parse(String content) throws JSONException {
        LogUtils.info(TAG, "content:" + content);
        return super.parse(content);
    }

    @Override
    public HotWord parseItem(String content) throws JSONException {
        // Missing keyword or url keys become empty strings; content that is not a JSON object
        // throws JSONException.
        final JSONObject jsonObject = new JSONObject(content);
        final HotWord hotWord = new HotWord();
        hotWord.setKeyword(jsonObject.optString("keyword"));
        hotWord.setUrl(jsonObject.optString("url"));
        return hotWord;
    }
}
