/*
 * Posts a token refresh and delivers the parsed UserTokenInfo to the listener at Volley's default
 * priority. The form body is RequestParams' post map, returned from getParams. Nothing is saved
 * locally: updateDB and updateCache stay as the base no-ops and saveTimeStamp is empty.
 */
package com.news.sdk.net.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.news.sdk.bean.UserTokenInfo;
import com.news.sdk.net.parser.RefreshTokenJsonParserUtils;

import java.util.Map;

import org.json.JSONException;

public class RefreshTokenRequest extends LYBaseRequest<UserTokenInfo> {
    private Response.Listener<UserTokenInfo> mListener;
    private RequestParams mParams;

    public RefreshTokenRequest(RequestParams params,
                               Response.Listener<UserTokenInfo> listener,
                               Response.ErrorListener errorListener){
        super(Method.POST, params.getUrl(), errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected UserTokenInfo parse(String jsonData) {
        UserTokenInfo userTokenInfo = null;
        try {
            // A JSONException yields null, so the error listener receives a ParseError.
            userTokenInfo = RefreshTokenJsonParserUtils.getInstance().parseJson(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userTokenInfo;
    }

    @Override
    protected Response.Listener<UserTokenInfo> getListener() {
        return mListener;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (mParams == null) {
            return super.getParams();
        }
        // Returns the params' own map, so fields added after construction but before sending are
        // included.
        return mParams.getPostParams();
    }

    @Override
    protected void saveTimeStamp() {

    }
}
