/*
 * Turns the server's active-push response into PushData items, using one lazily created instance
 * on top of BaseParser. parseJsonArray checks the envelope's success flag and decrypts the data
 * payload when encrypt is 1. It reads the decrypted list only to decide whether the server still
 * has pushes; when it has none, pending notifications are cancelled and the stored push ids are
 * cleared before the response goes on to BaseParser. parseItem maps one list entry and joins any
 * show and click report URLs into comma-separated strings. No timestamp is stored for this parser.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.model.data.PushData;
import com.xp.browser.notification.PushNotifier;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.AppPreferences;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivePushParser extends BaseParser {
    private final static String TAG = "ActivePushParser";
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ActivePushParser instance;

    private ActivePushParser() {
        super();
    }

    @Override
    protected JSONArray parseJsonArray(String content) throws JSONException {
        if (TextUtils.isEmpty(content))
            return null;
        final JSONObject object = new JSONObject(content);
        // A missing or false success flag yields null, so neither the cleanup below nor the base
        // parsing runs.
        if (!object.optBoolean("success"))
            return null;
        String dataJsonString = object.optString("data");
        int encrption = object.optInt("encrypt");

        // 若encrypt为1，表示数据需要解密
        if (1 == encrption) {
            dataJsonString = AesBase64Codec.decrypt(dataJsonString);
        }
        LogUtils.debug(TAG, "base dataJsonString:" + dataJsonString);
        // A decrypted payload that is not a JSON object throws JSONException to the caller.
        final JSONArray array = new JSONObject(dataJsonString).optJSONArray("list");
        if (array == null || array.length() <= 0) {
            // 服务器已经没有有效的推送内容了，清空本地的积压推送内容
            PushNotifier.getInstance().cancelAll();
            AppPreferences.clearActivePushExpenseIds();
        }
        // The original response string is passed on, not the decrypted dataJsonString; the result
        // is whatever BaseParser's parseJsonArray makes of it.
        return super.parseJsonArray(content);
    }

    @Override
    public void saveTimestamp(long timestamp) {
    }

    @Override
    public List<PushData> parse(String content) throws JSONException {
        LogUtils.info(TAG, "content:" + content);
        return super.parse(content);
    }

    public static ActivePushParser getInstance() {
        if (instance == null) {
            instance = new ActivePushParser();
        }
        return instance;
    }

    @Override
    public PushData parseItem(String content) throws JSONException {
        final JSONObject object = new JSONObject(content);
        final PushData pushData = new PushData();
        pushData.setId(object.optString("id"));
        pushData.setContent(object.optString("content"));
        pushData.setUrl(object.optString("url"));
        pushData.setImageUrl(object.optString("imageUrl"));
        pushData.setOpenType(object.optInt("openType"));
        // Unlike the opt calls around it, getInt throws JSONException when publishType is missing
        // or not numeric, which rejects the whole entry.
        pushData.setPublishType(object.getInt("publishType"));
        pushData.setTitle(object.optString("title"));
        if (object.has("reportLinks")) {
            final JSONObject reportLinks = object.optJSONObject("reportLinks");
            if (reportLinks != null && reportLinks.has("show")) {
                pushData.setShowReportLinks(joinLinks(reportLinks, "show"));
            }
            if (reportLinks != null && reportLinks.has("click")) {
                pushData.setClickReportLinks(joinLinks(reportLinks, "click"));
            }
        }
        return pushData;
    }

    /**
     * Joins the array under linkKey into one string, so ["a","b"] becomes "a,b". It returns null
     * when the key is absent, the array is empty or the value is not an array.
     */
    private String joinLinks(JSONObject object, String linkKey) {
        if (object.has(linkKey)) {
            JSONArray links = null;
            try {
                links = object.getJSONArray(linkKey);
                if (links != null && links.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    int size = links.length();
                    for (int i = 0; i < size; i++) {
                        sb.append(links.get(i));
                        if (i < size - 1) {
                            sb.append(",");
                        }
                    }
                    return sb.toString();
                }
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
