/*
 * Parses a token-refresh response into a UserTokenInfo. It handles the same envelope as the list
 * parsers: it checks "success", and decodes "data" when "encrypt" is 1. It then reads the access
 * token, the expiry and the refresh token from the data object.
 */
package com.news.sdk.net.parser;

import android.text.TextUtils;

import com.news.sdk.bean.UserTokenInfo;
import com.news.sdk.utils.AESEncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshTokenJsonParserUtils {
    private static RefreshTokenJsonParserUtils sInstance = new RefreshTokenJsonParserUtils();

    public static RefreshTokenJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Returns null for empty content or when "success" is false or absent. Bad JSON throws
     * JSONException.
     */
    public UserTokenInfo parseJson(String content) throws JSONException {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        JSONObject jsonObject = new JSONObject(content);
        boolean result = jsonObject.optBoolean("success");
        if(!result){
            return null;
        }
        String data = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");
        if(1 == encrypt){
            data = AESEncryptUtil.decoderByDES(data);
        }
        return creatBean(data);
    }

    public UserTokenInfo creatBean(String content) throws JSONException {
        UserTokenInfo bean = new UserTokenInfo();
        JSONObject object = new JSONObject(content);

        bean.setAccess_token(object.optString("access_token"));
        // The expiry is kept as a string. A missing key gives "", not 0.
        bean.setExpires_in(object.optString("expires_in"));
        bean.setRefresh_token(object.optString("refresh_token"));
        return bean;
    }
}
