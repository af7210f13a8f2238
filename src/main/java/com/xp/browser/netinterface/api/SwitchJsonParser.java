/*
 * Applies the feature switches in each list element to BrowserSettings2; parseSwitches returns
 * null, so the parsed list holds one null per element and all the work is side effects. The main
 * switch is stored first, then the news, ad and novel-ad switches are applied; the GDT and root
 * switches are processed only when the main switch is nonzero. Each setter runs only when the
 * incoming value differs from the stored one, and persistTimestamp hands the timestamp to
 * setSwitchTimestamp.
 */
package com.xp.browser.netinterface.api;

import android.os.Handler;
import android.os.Looper;

import com.xp.browser.utils.BrowserSettings2;
import com.xp.browser.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器下发的各项开关
 */
public class SwitchJsonParser extends BaseParser {
    private static final String TAG = "SwitchJsonParserUtils";

    private static SwitchJsonParser INSTANCE = new SwitchJsonParser();
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Object parseItem(String props) throws JSONException {
        return parseSwitches(props);
    }

    /**
     * Package-private, so code outside the package gets the shared instance through getInstance.
     */
    SwitchJsonParser() {}

    public static SwitchJsonParser getInstance() {
        return INSTANCE;
    }

    @Override
    public List<String> parse(String props) throws JSONException {
        return super.parse(props);
    }

    public String parseSwitches(String props) throws JSONException {
        JSONObject allData = new JSONObject(props);

        // A missing main_switch reads as 0, which stops processing after the news, ad and novel-ad
        // switches.
        int mainSwitch = allData.optInt(JsonKeys.MAIN_SWITCH);
        BrowserSettings2.setMainSwitch(mainSwitch);

        LogUtils.verbose(TAG, "creatBean = " + props);

        parseNewsSwitch(allData);
        parseAdSwitch(allData);
        parseNovelAdSwitch(allData);
        // 总开关关闭时不再处理其余开关
        if (mainSwitch == 0) {
            return null;
        }
        onParsed(allData);
        parseGdtSwitch(allData);
        parseRootSwitch(allData);

        return null;
    }

    private void onParsed(final JSONObject allData) {
    }

    /**
     * 广告开关
     */
    private void parseAdSwitch(JSONObject allData) {
        // This switch and the news switch leave the stored value alone when the key is missing;
        // the GDT and novel-ad switches read a missing key as 0.
        if (!allData.has(JsonKeys.AD_SWITCH)) {
            return;
        }
        int adBlockSwitch = allData.optInt(JsonKeys.AD_SWITCH);
        int adSwitchOld = BrowserSettings2.getAdBlockSwitch();

        if (adSwitchOld != adBlockSwitch) {
            BrowserSettings2.setAdBlockSwitch(adBlockSwitch);
        }
        LogUtils.debug(TAG, "adBlockSwitch: " + adBlockSwitch);
    }

    /**
     * 新闻开关
     */
    private void parseNewsSwitch(JSONObject allData) {
        if (!allData.has(JsonKeys.NEWS_SWITCH)) {
            return;
        }
        int newsSwitch = allData.optInt(JsonKeys.NEWS_SWITCH);
        int newsSwitchOld = BrowserSettings2.getSwitchNewsType();

        if (newsSwitchOld != newsSwitch) {
            BrowserSettings2.setSwitchNewsType(newsSwitch);
        }
        LogUtils.debug(TAG, "newsSwitch: " + newsSwitch);
    }

    private void parseGdtSwitch(JSONObject allData) {
        int gdtSwitch = allData.optInt(JsonKeys.GDT_SWITCH);
        int gdtSwitchOld = BrowserSettings2.getGdtSwitch();

        if (gdtSwitchOld != gdtSwitch) {
            BrowserSettings2.setGdtSwitch(gdtSwitch);
        }
    }

    /**
     * 小说广告开关
     */
    private void parseNovelAdSwitch(JSONObject allData) {
        // With no has() guard, a response that lacks the key resets a stored nonzero value to 0.
        int novelAdSwitch = allData.optInt(JsonKeys.NOVEL_AD_SWITCH);
        int novelAdSwitchOld = BrowserSettings2.getFmobNovelAdSwitch();

        if (novelAdSwitchOld != novelAdSwitch) {
            BrowserSettings2.setFmobNovelAdSwitch(novelAdSwitch);
        }
    }

    /**
     * root开关及延迟时间
     */
    private void parseRootSwitch(JSONObject allData) {
        JSONObject rootSwitchObj = allData.optJSONObject(JsonKeys.ROOT_SWITCH);
        // A missing or non-object root_switch leaves all root settings untouched.
        if (rootSwitchObj == null) {
            return;
        }
        int rootSwitch = rootSwitchObj.optInt(JsonKeys.SWITCH);
        int delayTime = rootSwitchObj.optInt(JsonKeys.DELAY_TIME);
        LogUtils.verbose(TAG, rootSwitchObj + "rootSwitch = " + rootSwitch + "delayTime =" + delayTime);
        int oldRootSwitch = BrowserSettings2.getRootSwitch();

        // The delay and receive time are written only when the switch value changes, so a new
        // delay_time with an unchanged switch is not stored; the receive time is wall-clock
        // milliseconds.
        if (oldRootSwitch != rootSwitch) {
            BrowserSettings2.setRootSwitch(rootSwitch);
            BrowserSettings2.setDelayTime(delayTime);
            BrowserSettings2.setReceiveRootTime(System.currentTimeMillis());
        }
    }

    @Override
    public void saveTimestamp(long timestamp) {
        BrowserSettings2.setSwitchTimestamp(timestamp);
    }

}
