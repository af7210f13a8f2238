/*
 * Posts a daily-active report whose form fields come from the RequestParams. A body with "data"
 * true records the current time under "key_request_dau_timestamp". There is no listener, so the
 * result goes nowhere else. The error listener is the one shared from BaseRequest.
 */
package com.xp.browser.netinterface.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.xp.browser.netinterface.RequestParams;
import com.xp.browser.utils.BrowserSettings2;

import java.util.Map;

import org.json.JSONObject;

public class DauRequest extends BaseRequest {

    private RequestParams config;

    public DauRequest(RequestParams reqConfig) {
        super(Request.Method.POST, reqConfig.buildUrl(), errorListener);
        this.config = reqConfig;
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    protected Boolean parseBody(String body) {
        // Stays false when the body is not JSON, or when "data" is absent or not true.
        Boolean success = false;

        try {
            JSONObject jo = new JSONObject(body);
            success = jo.optBoolean("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (success) {
            BrowserSettings2.saveLong("key_request_dau_timestamp", Long.valueOf(System.currentTimeMillis()));
        }

        return success;
    }

    @Override
    protected void clearParser() {

    }

    @Override
    protected Response.Listener<Boolean> getListener() {
        return null;
    }

    protected void onDau(Boolean success) {

    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Without a config, this falls back to Volley's default, which sends no form parameters.
        if (null == config) {
            return super.getParams();
        }
        return config.getExtraParams();
    }
}
