/*
 * A template for list responses. parseJson calls getData, which checks "success", decodes "data"
 * when "encrypt" is 1, stores "timestamp" and returns "list". parse then calls the subclass's
 * creatBean on each element. Instances are shared singletons, so mTimestamp holds whatever the
 * last getData stored. saveVersion() should follow parseJson on the same instance.
 */
package com.news.sdk.net.parser;

import android.text.TextUtils;

import com.news.sdk.utils.AESEncryptUtil;
import com.news.sdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LYBaseJsonParserUtils<T> {
    private static final String TAG = "LYBaseParser";
    public static final int COUNT_EMPTY = 0;
    /**
     * Set only when getData reaches the inner data object, so early returns keep the earlier
     * value.
     */
    protected long mTimestamp;

    public List<T> parseJson(String content) throws JSONException {
        JSONArray array = getData(content);
        return parse(array);

    }

    protected List<T> parse(JSONArray array) throws JSONException {
        List<T> list = new ArrayList<T>();
        T object = null;
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // getString gives each element's JSON text, which creatBean parses again.
                String content = array.getString(i);
                object = creatBean(content);
                list.add(object);
            }
        }
        return list;
    }

    /**
     * Returns null for empty content, a false flag, or an empty or missing list. For example, data
     * {"timestamp":5,"list":[]} sets mTimestamp to 5 and returns null, so parseJson returns an
     * empty list.
     */
    protected JSONArray getData(String content) throws JSONException {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        JSONObject jsonObject = new JSONObject(content);
        boolean result = jsonObject.optBoolean("success");
        if(!result){
            return null;
        }
        String data = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");
        if(1 == encrypt){
            data = AESEncryptUtil.decoderByDES(data);
        }
        Log.d(TAG,"base dataJsonString:" + data);
        // After any decoding, the data must be JSON object text, or this throws JSONException.
        jsonObject = new JSONObject(data);
        mTimestamp = jsonObject.optLong("timestamp");
        JSONArray array = jsonObject.optJSONArray("list");
        if (array != null && array.length() > 0) {
            return array;
        } else {
            return null;
        }
    }

    public abstract T creatBean(String content) throws JSONException;

    public void saveVersion() {
        saveVersion(mTimestamp);
    }

    public abstract void saveVersion(long timestamp);
}
