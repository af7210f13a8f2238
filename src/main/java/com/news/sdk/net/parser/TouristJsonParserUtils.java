/*
 * Parses a guest-user response into a UserInfoBean. It unwraps the same envelope: it checks
 * "success", then decodes "data" when "encrypt" is 1. Only the open id and the user score are
 * copied into the bean. Other user fields are left as UserInfoBean sets them.
 */
package com.news.sdk.net.parser;

import android.text.TextUtils;

import com.news.sdk.bean.UserInfoBean;
import com.news.sdk.utils.AESEncryptUtil;
import com.news.sdk.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristJsonParserUtils {
    private final static String TAG = "TouristJsonParserUtils";
    private static TouristJsonParserUtils sInstance = new TouristJsonParserUtils();

    public static TouristJsonParserUtils getInstance() {
        return sInstance;
    }

    /**
     * Returns null for empty content or a false "success" flag. Otherwise the data text must parse
     * as a JSON object.
     */
    public UserInfoBean parseJson(String content) throws JSONException {
        Log.d(TAG, "content:" + content);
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
        Log.d(TAG,"base dataJsonString:" + dataJsonString);
        return creatBean(dataJsonString);
    }

    public UserInfoBean creatBean(String content) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        Log.v(TAG, "TouristJsonParserUtils jsonObject = " + jsonObject);
        UserInfoBean bean = new UserInfoBean();
        bean.setOpenId(jsonObject.optString("open_id"));
        // A missing "userScore" gives 0.
        bean.setUserSocre(jsonObject.optInt("userScore"));

        return bean;
    }
}
