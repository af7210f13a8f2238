/*
 * Builds the JSON text that the JS bridge returns to pages: an object with the integer result code
 * under "result" and the message under "data".
 */
package com.xp.browser.netinterface.jsbridge;

import com.xp.browser.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>@业务介绍: JS返回数据处理</p>
 */
public class JsResultUtils {

    private static final String TAG = "JSHandlerUtils";

    /**
     * 构建JSON返回数据
     *
     * @param result
     * @param msg
     * @return
     */
    public static String buildResultJson(int result, String msg) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put(NetConstants.KEY_RESULT, result);
            // String.valueOf turns a null message into the text "null", so the data key is always
            // present.
            jsObj.put(NetConstants.KEY_DATA, String.valueOf(msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtils.debug(TAG, "jsObj = " + jsObj.toString());
        return jsObj.toString();
    }


}
