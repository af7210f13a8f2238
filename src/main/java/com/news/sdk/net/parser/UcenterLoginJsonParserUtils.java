/*
 * Parses a login response into a UserInfoBean. After the usual envelope check and decoding,
 * creatBean reads token fields from "tokenInfo" and profile fields from "userInfo".
 * handlerOtherInfo then scans the "otherInfo" array for one key. The bean is marked TYPE_USER only
 * after every earlier step has finished. Logs show lengths only, never the payload.
 */
package com.news.sdk.net.parser;

import android.text.TextUtils;

import com.news.sdk.bean.UserInfoBean;
import com.news.sdk.bean.UserTokenInfo;
import com.news.sdk.utils.AESEncryptUtil;
import com.news.sdk.utils.Log;
import com.news.sdk.utils.PreferanceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcenterLoginJsonParserUtils {
    private static final String TAG = "UcenterLoginJsonParserUtils";
    private static UcenterLoginJsonParserUtils sInstance = new UcenterLoginJsonParserUtils();

    public static UcenterLoginJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Returns null for empty content or a false "success" flag.
     */
    public UserInfoBean parseJson(String content) throws JSONException {
        // The payload carries tokens and keys, so only its size is logged
        Log.d(TAG, "content length:" + (content == null ? 0 : content.length()));
        if(TextUtils.isEmpty(content)){
            return null;
        }
        JSONObject jsonObject = new JSONObject(content);
        boolean result = jsonObject.optBoolean("success");
        if(!result){
            return null;
        }
        String dataJsonString = jsonObject.optString("data");
        int encrypt = jsonObject.optInt("encrypt");
        if(1 == encrypt){
            dataJsonString = AESEncryptUtil.decoderByDES(dataJsonString);
        }
        Log.d(TAG,"base dataJsonString length:" + (dataJsonString == null ? 0 : dataJsonString.length()));
        return creatBean(dataJsonString);
    }

    public UserInfoBean creatBean(String content) throws JSONException {
        UserInfoBean userInfo = new UserInfoBean();
        UserTokenInfo tokenInfo = new UserTokenInfo();
        Log.d(TAG, "createBean UcenterLoginJsonParserUtils length:" + (content == null ? 0 : content.length()));
        // Only NumberFormatException is caught here. JSONException still reaches the caller.
        try {
            JSONObject result = new JSONObject(content);
            JSONObject jsonObject = result.optJSONObject("tokenInfo");


            tokenInfo.setAccess_token(jsonObject.optString("access_token"));
            tokenInfo.setExpires_in(jsonObject.optString("expires_in"));
            tokenInfo.setRefresh_token(jsonObject.optString("refresh_token"));
            //获取用户token信息
            userInfo.setmUserTokenInfo(tokenInfo);

            // The profile is filled from the "userInfo" object, with missing strings as "" and a
            // missing score as 0.
            jsonObject = result.optJSONObject("userInfo");
            userInfo.setIconUrl(jsonObject.optString("head_image"));
            userInfo.setGender(jsonObject.optString("sex"));
            userInfo.setNickName(jsonObject.optString("nick_name"));
            userInfo.setOpenId(jsonObject.optString("open_id"));
            userInfo.setUserId(jsonObject.optString("user_id"));
            userInfo.setUserSocre(jsonObject.optInt("userScore"));

            JSONArray array = result.optJSONArray("otherInfo");
            // A missing "otherInfo" array is passed as null, and handlerOtherInfo then does
            // nothing.
            handlerOtherInfo(userInfo, array);

            //表示获取token成功
            userInfo.setIsFormal(UserInfoBean.TYPE_USER);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // If the catch ran, this bean may be only partly filled and is not marked TYPE_USER.
        return userInfo;
    }

    /**
     * 处理其他信息
     */
    protected void handlerOtherInfo(UserInfoBean userInfo, JSONArray otherInfoArray) throws JSONException {
        if (otherInfoArray != null) {
            int length = otherInfoArray.length();
            for (int i = 0; i < length; i++) {
                // Each element's JSON text is parsed again into an object.
                String content = otherInfoArray.getString(i);
                JSONObject jsonObject = new JSONObject(content);
                String keyName = jsonObject.optString("keyname");
                // Entries with an empty or missing "keyname" are skipped. Only "baidu_secretkey"
                // is copied. If it appears more than once, the last value wins.
                if (!TextUtils.isEmpty(keyName)) {
                    if (keyName.equals("baidu_secretkey")) {
                        userInfo.setBaiduReadKey(jsonObject.optString("keyvalue"));
                    }
                }
            }
        }
    }

    /**
     * Stores the timestamp under "timestamp_ucenter_third_login". This class does not call it
     * itself.
     */
    public void saveVersion(long timestamp) {
        PreferanceUtil.saveNoRecoveryLong("timestamp_ucenter_third_login", timestamp);
    }
}
