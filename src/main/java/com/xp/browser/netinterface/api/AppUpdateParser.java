/*
 * Parses the app-upgrade check response into AppUpItem entries and reports the outcome through an
 * optional UpgradeCallBack. parse first runs parseJsonArray, which unwraps the payload, decrypts
 * it when encrypt is 1, and records its timestamp and state on the shared instance. It then runs
 * parseArray, which reads that state: 1 fires HAS_NEW_VERSION and builds the items through
 * BaseParser, while 0 fires HAS_NOT_NEW_VERSION and returns null. Because the state lives in a
 * field, parseArray depends on parseJsonArray having run first for the same response. The
 * timestamp is stored under the timestamp_appup key.
 */
package com.xp.browser.netinterface.api;

import android.text.TextUtils;

import com.news.sdk.bean.AppUpItem;
import com.xp.browser.upgrade.UpgradeCallBack;
import com.xp.browser.utils.AesBase64Codec;
import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateParser extends BaseParser {
    private final static String TAG = "AppUpJsonParser";
    private UpgradeCallBack callBack;
    private int upgradeState;
    /**
     * Created eagerly when the class loads; there is no private constructor, so other instances
     * can still be made.
     */
    private static AppUpdateParser instance = new AppUpdateParser();

    public static AppUpdateParser getInstance() {

        return instance;
    }

    @Override
    public List<AppUpItem> parse(String content) throws JSONException {
        LogUtils.info(TAG, "content:" + content);
        //AppUp复用BaseParser
        final JSONArray array = parseJsonArray(content);
        return parseArray(array);
    }

    @Override
    protected JSONArray parseJsonArray(String content) throws JSONException {
        // Reset first so that an empty body or a false success flag leaves -1, which makes
        // parseArray return null without firing any callback.
        upgradeState = -1;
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
        LogUtils.debug(TAG, "appupgrade dataJsonString = " + dataJsonString);
        final JSONObject dataJsonObj = new JSONObject(dataJsonString);
        // Sets the timestamp field inherited from BaseParser; a missing key gives 0.
        timestamp = dataJsonObj.optLong("timestamp");
        upgradeState = dataJsonObj.optInt("state");
        final JSONArray array = dataJsonObj.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return null;
        }
        return array;
    }

    @Override
    protected List<AppUpItem> parseArray(JSONArray array) throws JSONException {
        // 若upgradeState为1，表示有新版本可供升级
        if (upgradeState == 1) {
            if (callBack != null)
                callBack.onStateChanged(UpgradeCallBack.UpgradeState.HAS_NEW_VERSION);
            return super.parseArray(array);
        } else if (upgradeState == 0) {
            if (callBack != null)
                callBack.onStateChanged(UpgradeCallBack.UpgradeState.HAS_NOT_NEW_VERSION);
            LogUtils.debug(TAG, "Request the AppUpdate has no new version");
        }
        // Any state other than 0 or 1 also ends here, with no callback.
        return null;
    }

    @Override
    public AppUpItem parseItem(String content) throws JSONException {
        AppUpItem upItem = new AppUpItem();
        try {
            final JSONObject object = new JSONObject(content);
            upItem.setAPkSize(object.optString("apk_size"));
            upItem.setVersionName(object.optString("versionname"));
            // A missing or non-numeric versioncode throws NumberFormatException, which is caught
            // below. The size and name already set are kept, but update_log, apk_url and md5 are
            // left unset.
            upItem.setVersionCode(Integer.parseInt(object.optString("versioncode")));
            upItem.setUpdateInfo(object.optString("update_log"));
            upItem.setApkUrl(object.optString("apk_url"));
            upItem.setMd5(object.optString("md5"));
        } catch (Exception e) {
            // Errors are only logged; the possibly partly filled item is still returned, never
            // null.
            e.printStackTrace();
        }
        return upItem;
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.saveRecoveryLong("timestamp_appup", timestamp);
    }

    public void setCallBack(UpgradeCallBack callBack){
        this.callBack = callBack;
    }
}
