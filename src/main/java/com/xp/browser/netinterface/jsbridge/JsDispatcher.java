/*
 * Routes a call from a web page to a JsHandler. dispatch strips the first five characters of the
 * function name, splits the rest on "/" into an API name and an action, picks a handler for the
 * API and returns that handler's JSON string. Too few segments, no handler for the API, or an
 * exception inside the handler each return a failure JSON from JsResultUtils instead.
 */
package com.xp.browser.netinterface.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.xp.browser.utils.LogUtils;

/**
 * <p>@业务介绍: JS函数处理管理类</p>
 */

public class JsDispatcher {

    private static final String TAG = "JSHandlerManager";

    private Context context;

    public JsDispatcher(Context context) {
        this.context = context;
    }

    /**
     * @param functionName
     * @param values       json 格式数组
     */
    public String dispatch(String securityUrl, String functionName, String values) {
        LogUtils.debug(TAG, "securityUrl = " + securityUrl + " , functionName = " + functionName + " , values = " + values);

        String[] functions = splitFunctionName(functionName);

        // A name with no "/" after the prefix yields one segment and is rejected as invalid
        // parameters.
        if (functions.length < 2) {
            return JsResultUtils.buildResultJson(NetConstants.RESULT_FAILURE, NetConstants.ERR_INVALID_PARAMS);
        }

        String api = functions[0];
        String action = functions[1];
        JsHandler handler = findHandler(api);

        if (handler == null) {
            return JsResultUtils.buildResultJson(NetConstants.RESULT_FAILURE, NetConstants.ERR_GET_DATA);
        }

        try {
            // 执行结果
            String resultData = handler.handle(action, values);
            LogUtils.debug(TAG, "execute result = " + resultData);
            return resultData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return JsResultUtils.buildResultJson(NetConstants.RESULT_FAILURE, NetConstants.ERR_GET_DATA);
    }

    /**
     * 判断是否是合法
     *
     * @param url
     * @return
     */
    public boolean isInvalidUrl(String url) {
        // True when the text is empty or lacks the bridge prefix, whose five characters are the
        // ones splitFunctionName skips.
        return TextUtils.isEmpty(url) || !url.startsWith(NetConstants.JS_BRIDGE_PREFIX);
    }

    /**
     * 提取API和操作方法
     *
     * @param functionName
     * @return
     */
    private String[] splitFunctionName(String functionName) {
        // 跳过前5个字符
        int startIndex = 5;
        String url = functionName.substring(startIndex);
        String splitRegex = "/";

        String[] urls = url.split(splitRegex);
        return urls;
    }

    /**
     * 根据api名称寻找对应的Handler
     * @param api
     * @return
     */
    private JsHandler findHandler(String api) {
        // Only the nav-site API name is matched, and a new handler is created on every call; any
        // other name gives null.
        JsHandler handler = null;
        if (api.equals(NetConstants.API_NAV_SITE_DATA)) {
            handler = new OnlineAppJsHandler(context);
        }
        return handler;
    }
}
