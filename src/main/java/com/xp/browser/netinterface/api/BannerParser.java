/*
 * Parses the banner response into BannerItem entries and keeps local storage in step with the
 * server. parseJsonArray unwraps the payload, decrypts it when encrypt is 1, and stores its
 * timestamp and state in fields. parseArray then uses that state: when it is 1 it builds items
 * through BaseParser, and when it is 0 it deletes all rows of the DAO. The timestamp is saved
 * under timestamp_banner.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.BannerItem;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerParser extends BaseParser {
    private final static String TAG = "bannerparser";
    /**
     * Written by parseJsonArray and read by parseArray, so it only holds meaning after
     * parseJsonArray has run on the same response.
     */
    private int state;
    private static BannerParser instance = new BannerParser();

    public static BannerParser getInstance() {
        return instance;
    }

    @Override
    public List<BannerItem> parse(String content) throws JSONException {
        return super.parse(content);
    }

    @Override
    protected JSONArray parseJsonArray(String content) throws JSONException {
        if (TextUtils.isEmpty(content))
            return null;
        final JSONObject object = new JSONObject(content);
        if (!object.optBoolean("success"))
            return null;
        String dataJsonString = object.optString("data");
        int encrption = object.optInt("encrypt");

        // 若encrypt为1，表示数据需要解密
        if (1 == encrption) {
            dataJsonString = AesBase64Codec.decrypt(dataJsonString);
        }
        LogUtils.debug(TAG, "banner dataJsonString:" + dataJsonString);
        final JSONObject dataJsonObj = new JSONObject(dataJsonString);
        // These use get rather than opt, so a payload missing timestamp, state or list throws
        // JSONException instead of defaulting.
        timestamp = dataJsonObj.getLong("timestamp");
        state = dataJsonObj.getInt("state");
        final JSONArray array = dataJsonObj.getJSONArray("list");
        if (array == null || array.length() <= 0) {
            return null;
        }
        return array;
    }

    @Override
    protected List<BannerItem> parseArray(JSONArray array) throws JSONException {
        // 若state为1，表示有数据更新
        if (state == 1) {
            return super.parseArray(array);
        } else if (state == 0) {
            // 清除banner数据库内容
            DaoManager.getInstance(BrowserApplication.getInstance()).getWebsiteDao().deleteAll();
        }

        // Reached for state 0, and also for any state other than 0 or 1, which leaves storage
        // untouched.
        return null;
    }

    @Override
    public BannerItem parseItem(String content) throws JSONException {
        final BannerItem item = new BannerItem();
        try {
            final JSONObject object = new JSONObject(content);
            // Only NumberFormatException is caught. A non-numeric id leaves url, statisticsUrl and
            // image unset, while malformed JSON still throws to the caller.
            item.setId(Integer.parseInt(object.optString("id")));
            item.setUrl(object.optString("url"));
            item.setStatisticsUrl(object.optString("statisticsUrl"));
            item.setImage(object.optString("image"));

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveRecoveryLong("timestamp_banner", timestamp);
    }
}
