/*
 * Base for JS bridge handlers: keeps the Context given at construction and builds both
 * toJsonResult forms through JsResultUtils, with the one-argument form sending an empty data
 * string.
 */
package com.xp.browser.netinterface.jsbridge;

import android.content.Context;

/**
 * <p>@业务介绍: JsHandler基类</p>
 */

public abstract class BaseJsHandler implements JsHandler {

    protected Context context;

    public BaseJsHandler(Context context) {
        this.context = context;
    }

    @Override
    public String toJsonResult(int result, String data) {
        return JsResultUtils.buildResultJson(result, data);
    }

    @Override
    public String toJsonResult(int result) {
        return toJsonResult(result, NetConstants.EMPTY);
    }
}
