/*
 * Turns a server response envelope into a list of items: parse passes the text to parseJsonArray,
 * which checks the success flag, decrypts the data field when flagged, stores its timestamp and
 * returns the list array, and parseArray maps each element through the subclass's parseItem. The
 * stored timestamp is written out only when persistTimestamp is later called, through the
 * subclass's saveTimestamp.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
    public static final int RESULT_NONE = 0;
    private static final String TAG = "LYBaseParser";

    /**
     * Overwritten by each parse that reaches the decoded data object; a missing key gives 0.
     */
    protected long timestamp;

    public List<T> parse(String props) throws JSONException {
        JSONArray array = parseJsonArray(props);
        return parseArray(array);
    }

    /**
     * A null array yields an empty list, never null; the order follows the server array.
     */
    protected List<T> parseArray(JSONArray array) throws JSONException {
        List<T> contents = new ArrayList<T>();
        T content;
        if (array != null) {
            int N = array.length();
            for (int i = 0; i < N; i++) {
                content = parseItem(array.getString(i));
                contents.add(content);
            }
        }

        return contents;
    }

    protected JSONArray parseJsonArray(String props) throws JSONException {
        if (TextUtils.isEmpty(props)) {
            return null;
        }
        JSONObject originData = new JSONObject(props);
        boolean success = originData.optBoolean(JsonKeys.SUCCESS);
        if (!success){
            return null;
        }

        String dataJsonString = originData.optString(JsonKeys.DATA);

        // Only an encrypt value of exactly 1 decrypts; an absent or other value leaves the text
        // unchanged.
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
            return dataArray;
        }
        return null;
    }

    public abstract T parseItem(String props) throws JSONException;

    /**
     * 内部会调用saveTimestamp()保存时间戳
     */
    public void persistTimestamp() {
        saveTimestamp(timestamp);
    }

    public abstract void saveTimestamp(long timestamp);
}
