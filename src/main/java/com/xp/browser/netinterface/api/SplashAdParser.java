/*
 * Parses the splash ad response into ArticleModel objects with stricter envelope rules than
 * BaseParser: success, timestamp, state and list are required, and a missing one throws
 * JSONException. parseJsonArray stores state in a field that parseArray then reads, so within one
 * call they must run in that order, as super.parse does. A state of 0 clears stored splash data,
 * the splash image cache and the display counters before new items are built. parseSplashAd copies
 * each element's optional fields, display and click counts and report link arrays.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.xp.browser.BrowserApplication;
import com.xp.browser.db.DaoManager;
import com.xp.browser.model.data.ArticleModel;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.ImageFileCache;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏广告解析类
 */
public class SplashAdParser extends BaseParser {
    private static final String TAG = "SplashADParser";
    private static SplashAdParser INSTANCE = new SplashAdParser();
    /**
     * Set by parseJsonArray; an early return for empty text or a false success keeps the previous
     * value, and parseArray still runs with a null array and acts on that value.
     */
    private int state;

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseSplashAd(props);
    }

    public static SplashAdParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<ArticleModel> parse(String props) throws JSONException {
        LogUtils.debug(TAG, "content:" + props);
        return super.parse(props);
    }

    @Override
    protected JSONArray parseJsonArray(String props) throws JSONException {
        if (TextUtils.isEmpty(props)) {
            return null;
        }
        JSONObject originData = new JSONObject(props);
        // getBoolean throws when success is missing or not convertible, where the base class reads
        // that case as false.
        boolean success = originData.getBoolean(JsonKeys.SUCCESS);
        if (!success) {
            return null;
        }
        String dataJsonString = originData.optString(JsonKeys.DATA);

        int isEncrypted = originData.optInt(JsonKeys.ENCRYPT);
        if (1 == isEncrypted) {
            // 数据已加密
            dataJsonString = AesBase64Codec.decrypt(dataJsonString);
        }

        LogUtils.debug(TAG, "splashad dataJsonString = " + dataJsonString);
        JSONObject data = new JSONObject(dataJsonString);
        // These lookups throw on a missing key or a wrong type instead of falling back to
        // defaults.
        timestamp = data.getLong(JsonKeys.TIMESTAMP);
        state = data.getInt(JsonKeys.STATE);
        JSONArray dataArray = data.getJSONArray(JsonKeys.LIST);
        if (dataArray != null && dataArray.length() > 0) {
            return dataArray;
        }
        return null;
    }

    // state 为 0 时清空已保存的闪屏广告、缓存以及展示状态
    @Override
    protected List<ArticleModel> parseArray(JSONArray array) throws JSONException {
        // Both paths end in the same super.parseArray call, so a state 0 response with a non-empty
        // list still returns its items after the clearing; any state other than 0 skips the
        // clearing.
        if (state == 1) {
            return super.parseArray(array);
        } else if (state == 0) {
            DaoManager daoManager = DaoManager.getInstance(
                    BrowserApplication.getInstance());
            daoManager.getHistoryDao().deleteAll();
            ImageFileCache.clearSplashCache();
            BrowserSettings2.setSplashAdClose(false);
            BrowserSettings2.setSplashDisplayTimes(0);
        }
        return super.parseArray(array);
    }

    /**
     * Every exception inside is caught and dropped, so invalid JSON or a bad field returns the
     * ArticleModel with only the fields set before the failure.
     */
    public ArticleModel parseSplashAd(String props) throws JSONException {
        ArticleModel splashAd = new ArticleModel();
        try {
            JSONObject splashadObject = new JSONObject(props);
            splashadObject.has(JsonKeys.ID);
            splashAd.setId(splashadObject.optString(JsonKeys.ID));
            if (splashadObject.has(JsonKeys.NAME)) {
                splashAd.setName(splashadObject.optString(JsonKeys.NAME));
            }
            if (splashadObject.has(JsonKeys.IMAGE)) {
                splashAd.setImage(splashadObject.optString(JsonKeys.IMAGE));
            }

            if (splashadObject.has(JsonKeys.URL)) {
                splashAd.setUrl(splashadObject.optString(JsonKeys.URL));
            }

            if (splashadObject.has(JsonKeys.STATISTICS_URL)) {
                splashAd.setStatisticsUrl(splashadObject.optString(JsonKeys.STATISTICS_URL));
            }

            if (splashadObject.has(JsonKeys.MD5)) {
                splashAd.setMd5(splashadObject.optString(JsonKeys.MD5));
            }


            if (splashadObject.has(JsonKeys.OPEN_TYPE)) {
                splashAd.setOpenType(splashadObject.optInt(JsonKeys.OPEN_TYPE));
            }

            if (splashadObject.has(JsonKeys.SHOW_AFTER_CLICK)) {
                splashAd.setShowAfterClick(splashadObject.optInt(JsonKeys.SHOW_AFTER_CLICK));
            }

            // optString gives an empty string for a missing key and the text "null" for a JSON
            // null, and both are skipped. Example: "5,2" sets display count 5 and click count 2; a
            // value without a comma or with non-numeric parts throws, and the catch below ends
            // parsing there.
            String disPlayCounts = splashadObject.optString(JsonKeys.DISPLAY_COUNTS);
            if (!TextUtils.isEmpty(disPlayCounts) && !"null".equals(disPlayCounts)) {
                String[] numberCounts = disPlayCounts.split("\\,");
                splashAd.setDisplayCount(Integer.valueOf(numberCounts[0]));
                splashAd.setClickCount(Integer.valueOf(numberCounts[1]));
            }

            if (splashadObject.has(JsonKeys.DSP_NAME)) {
                splashAd.setDspName(splashadObject.optString(JsonKeys.DSP_NAME));
            }

            if (splashadObject.has(JsonKeys.REPORT_LINKS)) {
                // A reportLinks value that is not an object gives null, and the has call below
                // then throws into the catch, leaving the remaining links unset.
                JSONObject reportLinksObj = splashadObject.optJSONObject(JsonKeys.REPORT_LINKS);
                if (reportLinksObj.has(JsonKeys.REPORT_SHOW)) {
                    String show = joinArray(reportLinksObj, JsonKeys.REPORT_SHOW);
                    splashAd.setShowReportLinks(show);
                }

                if (reportLinksObj.has(JsonKeys.REPORT_CLICK)) {
                    String click = joinArray(reportLinksObj, JsonKeys.REPORT_CLICK);
                    splashAd.setClickReportLinks(click);
                }

                if (reportLinksObj.has(JsonKeys.REPORT_DOWNLOAD)) {
                    String download = joinArray(reportLinksObj, JsonKeys.REPORT_DOWNLOAD);
                    splashAd.setDownloadReportLinks(download);
                }

                if (reportLinksObj.has(JsonKeys.REPORT_INSTALL)) {
                    String install = joinArray(reportLinksObj, JsonKeys.REPORT_INSTALL);
                    splashAd.setInstallReportLinks(install);
                }
            }

        } catch (Exception e) {

        }
        return splashAd;
    }

    /**
     * Joins the same way as SceneryParser's version, but a non-array value throws JSONException to
     * the caller. Example: ["u1","u2"] gives "u1,u2"; an empty array gives null.
     */
    private String joinArray(JSONObject jsonObj, String tag) throws JSONException {
        String result = null;
        if (jsonObj.has(tag)) {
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
        }
        return result;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveLong("timestamp_splash_ad", timestamp);
    }
}
